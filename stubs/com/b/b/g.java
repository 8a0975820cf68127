/*
 * Stand-in for the analytics SDK (com.b.b.g) called on resume, pause and exit.
 * It sends nothing; it only logs each call.
 */
package com.b.b;

import android.content.Context;
import android.util.Log;

public class g {
	private static void log(String call, Context context) {
		Log.d("Analytics", call + " " + context.getClass().getSimpleName());
	}

	public static void a(Context context) {
		log("pause", context);
	}

	public static void b(Context context) {
		log("resume", context);
	}

	public static void c(Context context) {
		log("flush", context);
	}

	public static void d(Context context) {
		log("start", context);
	}

	public static void e(Context context) {
		log("exit", context);
	}
}
