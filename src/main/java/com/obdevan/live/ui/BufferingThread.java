/*
 * Background thread that stops the player's video view playback away from the thread that starts
 * it.
 */
package com.obdevan.live.ui;

class BufferingThread extends Thread {
	final WbLivePalyer player;

	BufferingThread(WbLivePalyer wbPlayer) {
		player = wbPlayer;
	}

	@Override
	public void run() {
		super.run();
		player.videoView.stopPlayback();
	}
}
