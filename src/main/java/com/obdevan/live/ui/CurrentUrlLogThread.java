/*
 * Logs the player's currentPlayUrl on a background thread, then sends empty message 238 to the
 * player's listHandler.
 */
package com.obdevan.live.ui;

import com.obdevan.live.util.Logger;

class CurrentUrlLogThread extends Thread {
		final WbLivePalyer player;

		CurrentUrlLogThread(WbLivePalyer player) {
			this.player = player;
		}

		public void run() {
			super.run();
			Logger.d("WbLivePalyer", "currentUrl=>" + player.currentPlayUrl);
			player.listHandler.sendEmptyMessage(238);
		}

	}
