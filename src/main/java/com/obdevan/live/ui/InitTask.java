/*
 * Creating an instance registers a MediaMountReceiver for mount and removal broadcasts.
 */
package com.obdevan.live.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 注册 U 盘插拔的广播接收器，记下 U 盘路径。
 */
class InitTask {
	final WbLivePalyer player;

	InitTask(WbLivePalyer player, Context context) {
		this.player = player;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// These media broadcasts carry file: URIs; without this data scheme the filter would not
		// match them.
		filter.addDataScheme("file");
		context.registerReceiver(new MediaMountReceiver(this), filter);
	}
}
