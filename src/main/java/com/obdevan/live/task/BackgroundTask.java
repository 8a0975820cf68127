/*
 * A thread whose run checks shouldRun once on the new thread. If true, it calls prepare and then
 * execute; otherwise it calls onCancel.
 */
package com.obdevan.live.task;

/**
 * 后台任务：shouldRun() 为真时在线程中执行 execute()。
 */
public abstract class BackgroundTask extends Thread {

	public abstract boolean shouldRun();

	public void prepare() {
	}

	public void execute() {
	}

	public void onCancel() {
	}

	@Override
	public void run() {
		if (shouldRun()) {
			prepare();
			execute();
		} else {
			onCancel();
		}
	}
}
