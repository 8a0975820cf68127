/*
 * Contract for the plug-in: a load call given a library name and context, then start and stop.
 */
package com.meltavel.live.parser;

import android.content.Context;

/**
 * 乐视插件（letv.jar）实现的接口。
 */
public interface ILetv {
	void loadLetv(String soName, Context context);

	void start();

	void stop();
}
