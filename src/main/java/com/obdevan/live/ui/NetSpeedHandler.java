/*
 * Handler that, for message 100, shows the speed string carried in msg.obj on the loading label
 * and keeps a localized summary in netSpeedText; other codes go straight to the base Handler.
 */
package com.obdevan.live.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdevan.duoduoTV.R;

class NetSpeedHandler extends Handler {
	final WbLivePalyer player;

	NetSpeedHandler(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			String totalSpeed = (String) msg.obj;
			player.loadSpeedText.setVisibility(View.VISIBLE);
			player.loadSpeedText.setText(totalSpeed);
			// For example, obj "120" gives the current_net_speed text followed by ":120kb/s".
			player.netSpeedText = player
					.getString(R.string.current_net_speed) + ":"
					+ totalSpeed + "kb/s";
			break;
		}
		super.handleMessage(msg);
	}
}
