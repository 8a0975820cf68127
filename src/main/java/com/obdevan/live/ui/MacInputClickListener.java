/*
 * Stores the typed text as the player's enteredSerial. Only while macFlagValue is the string
 * "false", it requests mytv.xml through a DownloadThread, logs the request URL, shows
 * progressDialog and sets isInput.
 */
package com.obdevan.live.ui;

import android.view.View;
import android.widget.EditText;

import com.obdevan.live.util.Logger;

class MacInputClickListener implements View.OnClickListener {

		final WbLivePalyer player;
		private final EditText input;

		MacInputClickListener(WbLivePalyer player, EditText text) {
			this.player = player;
			this.input = text;
		}

		public void onClick(View v) {
			// Unlike the custom channel input, this text is not trimmed, so surrounding spaces go
			// into the request.
			player.enteredSerial = input.getText().toString();
			if (player.macFlagValue.equals("false")) {
				// Builds the request from mytvUrl, then "mac=" and "&cpu=", and saves the result
				// as mytv.xml with code 35.
				new DownloadThread(player, player.mytvUrl + "mac=" + player.enteredSerial + "&cpu="
						+ player.cpuFlag, "mytv.xml", 35).start();
				Logger.d("WbLivePalyer", "url=>" + player.mytvUrl + "mac=" + player.enteredSerial
						+ "&cpu=" + player.cpuFlag);
				player.progressDialog.show();
				player.isInput = true;
			}

		}
	}
