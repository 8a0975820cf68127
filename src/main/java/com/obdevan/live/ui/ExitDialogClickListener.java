/*
 * Dialog click handler that finishes the WbLivePalyer activity and then dismisses its network
 * error dialog, whichever button was pressed.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final WbLivePalyer player;

	ExitDialogClickListener(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		player.finish();
		player.netErrorDialog.dismiss();
	}
}
