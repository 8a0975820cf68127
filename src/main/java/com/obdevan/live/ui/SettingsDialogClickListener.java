/*
 * Dialog click handler that opens the system Settings screen through the android.settings.SETTINGS
 * action, then dismisses the network error dialog and finishes the player activity.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {
	final WbLivePalyer player;

	SettingsDialogClickListener(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent();
		intent.setAction("android.settings.SETTINGS");
		player.startActivity(intent);
		player.netErrorDialog.dismiss();
		player.finish();
	}
}
