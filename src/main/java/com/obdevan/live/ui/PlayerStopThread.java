/*
 * Stops libVlc playback on a separate thread instead of the caller's thread.
 */
package com.obdevan.live.ui;

class PlayerStopThread extends Thread {
		final WbLivePalyer player;

		PlayerStopThread(WbLivePalyer player) {
			this.player = player;
		}

		public void run() {
			super.run();
			player.libVlc.stop();
		}
	}
