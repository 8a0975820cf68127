/*
 * Thin static wrappers over android.util.Log. The long-named methods call the short ones, and log
 * writes at info level.
 */
package com.obdevan.live.util;

import android.util.Log;

/**
 * 日志工具，封装 android.util.Log。
 */
public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		d(tag, msg);
	}

	public static void info(String tag, String msg) {
		i(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		v(tag, msg);
	}

	public static void error(String tag, String msg) {
		e(tag, msg);
	}

	/**
	 * The only wrapper that passes a Throwable, so the stack trace is logged too.
	 */
	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	/**
	 * Writes at info level, the same as info and i.
	 */
	public static void log(String tag, String msg) {
		i(tag, msg);
	}
}
