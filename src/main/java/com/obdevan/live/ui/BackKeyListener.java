/*
 * Handles keys on a dialog. Releasing Back closes the player's menu when wheelList is visible and
 * opens it otherwise, and the key is consumed.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements DialogInterface.OnKeyListener {
		final WbLivePalyer player;

		BackKeyListener(WbLivePalyer player) {
			this.player = player;
		}

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if ((event.getAction() == KeyEvent.ACTION_UP)
					&& (keyCode == KeyEvent.KEYCODE_BACK)) {
				if (player.wheelList.getVisibility() == View.VISIBLE) {
					player.dismissMenu();
				} else {
					player.showMenuList(true);
				}
				return true;
			}
			// Other keys, and every key-down event, return false so the dialog handles them as
			// usual.
			return false;
		}
	}
