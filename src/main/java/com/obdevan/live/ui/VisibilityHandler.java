/*
 * Handler that changes view state on the player by message code. Code 19 makes the player the item
 * selection listener of programList while leftLayout is not gone, 236 hides shishangLogo and 237
 * shows it. The visibility checks make a repeated hide or show message do nothing.
 */
package com.obdevan.live.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VisibilityHandler extends Handler {
		final WbLivePalyer player;

		VisibilityHandler(WbLivePalyer player) {
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 19:

				if (player.leftLayout.getVisibility() != View.GONE)
					player.programList.setOnItemSelectedListener(player);
				break;
			case 236:
				if (player.shishangLogo.getVisibility() == View.VISIBLE) {
					player.shishangLogo.setVisibility(View.GONE);
				}
				break;
			case 237:
				if (player.shishangLogo.getVisibility() == View.GONE) {
					player.shishangLogo.setVisibility(View.VISIBLE);
				}
				break;

			}
		}
	}
