package com.obdevan.live.ui;

import com.obdevan.live.util.Logger;
import com.app.common.config.AppConfig;

import java.util.HashMap;

class ResolvePlayUrlThread extends Thread {
		final WbLivePalyer player;

		ResolvePlayUrlThread(WbLivePalyer player) {
			this.player = player;
		}

		public void run() {
			super.run();

			// Extra request headers are only set for URLs on the download host.
			if (player.currentPlayUrl.contains(AppConfig.downloadHostMarker)) {
				player.proxyHeaders = new HashMap<String, String>();
				player.proxyHeaders.put("User-Agent", "SuperNode Downloader/0.9.50");
				player.proxyHeaders.put("User-Ver", "acmeStream");
				player.proxyHeaders.put("User-Key", "");
			} else {
				player.proxyHeaders = null;
			}

			// currentPlayUrl is replaced by the resolved URL before message 238 reads it.
			player.currentPlayUrl = player.ipPlayer.returnPlayUrl(player.currentPlayUrl);
			Logger.d("WbLivePalyer", "currentUrl=>" + player.currentPlayUrl);
			// Message 238 is sent only after proxyHeaders and currentPlayUrl are set, since the
			// handler branches on both.
			player.listHandler.sendEmptyMessage(238);
		}

	}
