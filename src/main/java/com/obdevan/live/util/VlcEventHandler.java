/*
 * Handler that reads the integer "event" from each message's data bundle and calls the matching
 * callback on the manager's listener, so the listener must be set before events arrive.
 */
package com.obdevan.live.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class VlcEventHandler extends Handler {
	final VlcPlayerManager manager;
	VlcEventHandler(VlcPlayerManager manager){
		this.manager = manager;
	}
	@Override
	public void handleMessage(Message msg) {
		Log.d("VLCListener","Event = " + msg.getData().getInt("event"));

		// 事件编号为 libvlc EventHandler 的取值
		switch (msg.getData().getInt("event")) {
		case 260:
			manager.listener.onPlaying();
			break;
		case 261:
			manager.listener.onPaused();
			break;
		case 262:
			manager.listener.onStopped();
			break;
		// Event 265 gets no callback and no log line, unlike unrecognised events, which are
		// logged.
		case 265:
			break;
		case 266:
			manager.listener.onError();
			break;
		case 268:
			manager.listener.onPositionChanged();
			break;
		case 274:
			// Only this event passes the whole message on to the listener.
			manager.listener.onVideoOutput(msg);
			break;
		default:
			Log.d("VLCListener","Event not handled ");
			break;
		}
	}
}
