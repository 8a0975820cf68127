/*
 * Dialog key listener for remote-control key releases: up and down set a direction and switch
 * channel, while enter closes the main dialog and toggles the channel list or the EPG layout.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

class RemoteKeyListener implements DialogInterface.OnKeyListener {
	final WbLivePalyer player;

	RemoteKeyListener(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only key-up events for these three keys are consumed; presses and all other keys return
		// false so the dialog handles them itself.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			player.pendingDirection = "up";
			player.switchChannel();
			result = true;
		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			player.pendingDirection = "down";
			player.switchChannel();
			result = true;
		} else if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_ENTER) {
			player.mainDialog.dismiss();
			// The list opens only while hidden and not covered by the loading screen, and its
			// auto-hide (code 8) is re-armed for 10 s.
			if ((player.leftLayout.getVisibility() == View.GONE)
					&& (player.loadingBackground.getVisibility() != View.VISIBLE)) {
				player.showLeftList();
				player.focusList();
				player.mainHandler.removeMessages(8);
				player.mainHandler.sendEmptyMessageDelayed(8, 10000);
			} else if (player.epgLayout.getVisibility() == View.VISIBLE) {
				player.listHandler.removeMessages(8);
				player.epgLayout.setVisibility(View.INVISIBLE);
			}
			result = true;
		}
		return result;
	}
}
