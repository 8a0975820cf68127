/*
 * Handler that drives playback and the overlay views by message code. It hides or shows the EPG
 * area and a random cached picture, sets the favorite button label, shows an up-to-date toast, and
 * on 238 starts playback of currentPlayUrl. Message 253 delays channel switches: each 253 cancels
 * any pending 252 and reposts it after 500 ms. Only the last of a quick series therefore reaches
 * playChannel, which receives the sourceIndex current at that time.
 */
package com.obdevan.live.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.common.config.AppConfig;
import com.obdevan.duoduoTV.R;
import com.obdevan.live.util.Logger;

import java.util.Random;

class PlayerHandler extends Handler {
		final WbLivePalyer player;

		PlayerHandler(WbLivePalyer player) {
			this.player = player;
		}

		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				player.epgLayout.setVisibility(View.INVISIBLE);
				break;
			case 102:
				// The label reads favor_channel while a favorite can still be added, and
				// unfavor_channel otherwise.
				if (PlayerConfig.canAddFavorite) {

					player.favoriteText
							.setText(player.getString(R.string.favor_channel));

				} else
					player.favoriteText
							.setText(player.getString(R.string.unfavor_channel));
				break;

			case 238:
				// In full-screen mode playback goes to libVlc, pending messages 15 and 7 on
				// mainHandler are dropped, and the break skips the isSendNext step below.
				if (player.fullScreenFlag) {
					player.mainHandler.removeMessages(15);
					player.mainHandler.removeMessages(7);
					player.libVlc.playMRL(player.currentPlayUrl);
					break;
				} else {
					// A null URL is replaced with a fixed address before it is parsed.
					if (player.currentPlayUrl == null)
						player.currentPlayUrl = "http://acme.example";
					if (player.proxyHeaders != null) {
						// hlsProxyServer rewrites the URL only when proxyHeaders is set, which happens for
						// download-host URLs.
						if (player.hlsProxyServer != null) {
							player.videoView.setVideoURI(Uri.parse(player.hlsProxyServer
									.buildProxyUrl(player.currentPlayUrl)));
						} else {
							player.videoView.setVideoURI(Uri.parse(player.currentPlayUrl));
						}

					} else
						player.videoView.setVideoURI(Uri.parse(player.currentPlayUrl));
				}

				// While isSendNext is false, message 15 is scheduled once and the flag is set. The
				// delay is the current channel's child count times switchDelay; for example, 4
				// children and a switchDelay of 5000 give 20000 ms.
				if (!player.isSendNext) {
					player.mainHandler.removeMessages(15);
					player.mainHandler
							.sendEmptyMessageDelayed(15, player.currentChannel.getChildren()
									.size()
									* player.switchDelay);
					Logger.e("WbLivePalyer", "isSendNext=>" + player.isSendNext);

					player.isSendNext = true;
				}

				break;
			case 249:
				player.toastMessage = "当前为最新版本";
				player.toastHandler.show(player.toastMessage);

				break;
			case 250:
				player.cachePicView.setVisibility(View.GONE);
				player.epgLayout.setVisibility(View.GONE);
				break;
			case 251:
				// cachePicList must not be empty, since nextInt(0) throws.
				int i = new Random().nextInt(player.cachePicList.size());
				player.cacheDrawable = new BitmapDrawable((Bitmap) player.cachePicList.get(i));
				player.cachePicView.setImageDrawable(player.cacheDrawable);
				player.cachePicView.setVisibility(View.VISIBLE);
				player.epgLayout.setVisibility(View.VISIBLE);
				// Removing and reposting 250 restarts the countdown that hides the picture and the
				// EPG area. For example, a showTime of 5 gives 5000 ms.
				player.listHandler.removeMessages(250);
				player.listHandler.sendEmptyMessageDelayed(250,
						AppConfig.showTime * 1000);
				Logger.info("WbLivePalyer", "time=>" + AppConfig.showTime);
				break;

			case 252:
				player.playChannel(player.sourceIndex);
				break;
			case 253:
				removeMessages(252);
				sendEmptyMessageDelayed(252, 500);
				break;
			}
			super.handleMessage(msg);
		}

	}
