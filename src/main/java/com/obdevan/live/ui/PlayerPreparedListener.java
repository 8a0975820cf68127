/*
 * On MediaPlayer prepare, starts playback, shows the EPG layout when the progress bar is visible
 * in normal or group-two mode, then ends switching and cancels pending source retries (7) and
 * auto-advance (15).
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;
import android.view.View;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final WbLivePalyer player;

	PlayerPreparedListener(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		player.videoView.start();
		if ((player.isNormal || player.isGroupTwo)
				&& player.progressBar.getVisibility() == View.VISIBLE) {
			player.epgLayout.setVisibility(View.VISIBLE);
		}
		player.stopSwitching();
		player.mainHandler.removeMessages(7);
		player.mainHandler.removeMessages(15);
		player.isSendNext = false;
	}
}
