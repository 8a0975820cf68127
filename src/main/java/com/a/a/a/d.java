package com.a.a.a;

/**
 * 运行网速测量的线程。
 */
public class d extends Thread {
	public d(c task) {
		super(task);
		setDaemon(true);
	}
}
