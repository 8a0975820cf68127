/*
 * Handler on the player that reacts to two message codes. Code 0 shows the zoom option name at the
 * index carried in msg.obj on screenSizeValue, and code 2 closes the menu. Other codes go only to
 * the base Handler.
 */
package com.obdevan.live.ui;

import android.os.Handler;
import android.os.Message;

class IndexHandler extends Handler {
		final WbLivePalyer player;

		IndexHandler(WbLivePalyer player) {
			this.player = player;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj must be an Integer within zoomOptionNames, or this throws.
				int aspectRatioIndex = ((Integer) msg.obj).intValue();
				player.screenSizeValue
						.setText(PlayerConfig.zoomOptionNames[aspectRatioIndex]);
				break;
			case 2:
				player.dismissMenu();
				break;
			}
			super.handleMessage(msg);
		}

	}
