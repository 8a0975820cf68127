/*
 * Dialog key listener that restarts the player's menu timer on every key release. When Menu is
 * pressed while screenDialog is showing, it removes pending message 2 from vlcHandler, closes
 * screenDialog and consumes the key.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyDismissListener implements DialogInterface.OnKeyListener {
		final WbLivePalyer player;

		MenuKeyDismissListener(WbLivePalyer player) {
			this.player = player;
		}

		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				player.restartMenuTimer();
			}

			if (event.getAction() == KeyEvent.ACTION_UP) {
			}

			if (event.getAction() == KeyEvent.ACTION_UP) {
			}

			if (event.getAction() == KeyEvent.ACTION_UP) {
			}

			if (event.getAction() == KeyEvent.ACTION_UP) {
			}

			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_MENU)
					&& (player.screenDialog.isShowing())) {
				player.vlcHandler.removeMessages(2);
				player.screenDialog.cancel();
				player.screenDialog.dismiss();
				return true;
			}
			// All other keys return false, including the releases that restarted the timer.
			return false;
		}
	}
