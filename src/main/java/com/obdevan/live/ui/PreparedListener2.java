package com.obdevan.live.ui;

import android.media.MediaPlayer;
import android.view.View;

class PreparedListener2 implements MediaPlayer.OnPreparedListener {
	final WbLivePalyer player;

	PreparedListener2(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		player.videoView.start();
		if ((player.isNormal || player.isP2)
				&& player.progressBar.getVisibility() == View.VISIBLE) {
			player.epgLayout.setVisibility(View.VISIBLE);
		}
		player.stopSwitching();
		player.mainHandler.removeMessages(7);
		player.mainHandler.removeMessages(15);
		player.isSendNext = false;
	}
}
