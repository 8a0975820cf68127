/*
 * MediaPlayer error listener that logs the failure and restarts the source-switch retry cycle
 * through message 7 on mainHandler.
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;

import com.obdevan.live.util.Logger;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final WbLivePalyer player;

	PlayerErrorListener(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		Logger.error("WbLivePalyer", "play erro..");
		// Removing before sending keeps a single code 7 in the queue, not one per error.
		player.mainHandler.removeMessages(7);
		player.mainHandler.sendEmptyMessage(7);
		return false;
	}
}
