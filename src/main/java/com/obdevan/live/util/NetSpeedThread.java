/*
 * Runs a NetSpeedMeter as a daemon thread, so the thread does not keep the JVM alive.
 */
package com.obdevan.live.util;

/**
 * 运行网速测量的线程。
 */
public class NetSpeedThread extends Thread {
	public NetSpeedThread(NetSpeedMeter task) {
		super(task);
		setDaemon(true);
	}
}
