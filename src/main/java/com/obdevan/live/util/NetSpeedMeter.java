/*
 * Measures download speed once a second from device-wide received bytes. Each value goes to the
 * handler as message 100 holding a whole-number KB/s string, until the callback returns false or
 * the thread is interrupted.
 */
package com.obdevan.live.util;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import com.library.common.callback.BooleanCallback;

/**
 * 网速测量：每秒读取收到的字节数，以消息 100 把 kb/s 数值（字符串）发给 handler，
 * 回调返回 false 时停止。
 */
public class NetSpeedMeter implements Runnable {
	private final Handler handler;
	private final BooleanCallback callback;

	public NetSpeedMeter(Handler handler, BooleanCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The baseline is taken before the first sleep, so the first value covers the first
		// second.
		long lastBytes = TrafficStats.getTotalRxBytes();
		// Checked before each sample; after it turns false, the loop ends within about one second.
		while (callback.check()) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt during sleep ends the loop without sending a last value.
				return;
			}
			long bytes = TrafficStats.getTotalRxBytes();
			// max keeps a counter that went backwards from showing as negative. Integer division
			// truncates: 512000 bytes in a second gives "500", and under 1024 bytes gives "0".
			Message msg = handler.obtainMessage(100, String.valueOf(Math.max(0, bytes - lastBytes) / 1024));
			handler.sendMessage(msg);
			// Each interval is measured from the previous sample, not from the start.
			lastBytes = bytes;
		}
	}
}
