/*
 * On a boot-completed broadcast, starts PlugsService and then decides from the stored start flag
 * whether to open the player. startLength is the flag plus 10: flag 0 gives 10 and only logs, flag
 * 1 gives 11 and starts WbLivePalyer, and any other value only logs.
 */
package com.obdevan.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obdevan.live.ui.WbLivePalyer;

public class StartAutoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		int startLength = MyApplication.getStartFlag()+10;
		Log.e("keykey", "startLength===" + startLength);

		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {

			Intent updateService = new Intent(context, PlugsService.class);
			context.startService(updateService);
			
			if (startLength == 10) {
				Log.e("keykey", "关闭启动");
			}else if (startLength == 11) {
				Log.e("keykey", "开启自启动");
				Intent intent2 = new Intent(context, WbLivePalyer.class);
				// A receiver's context has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed
				// to start an activity from it.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}else {
				Log.e("keykey", "没有操作");
			}

		}

	}

}
