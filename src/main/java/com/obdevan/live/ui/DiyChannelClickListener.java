/*
 * Reads a custom channel number from an input field. When the number is accepted, it starts a
 * download for it, closes the dialog, logs the link and sets the player's customLoaded flag. The
 * number is stored on the player as diyNumber before any check, so diyNumber changes even when the
 * input is rejected.
 */
package com.obdevan.live.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obdevan.live.util.Logger;

class DiyChannelClickListener implements View.OnClickListener {
		final WbLivePalyer player;
		private final EditText input;
		private final Dialog dialog;

		DiyChannelClickListener(WbLivePalyer player, EditText text, Dialog dialog) {
			this.player = player;
			this.input = text;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			// Trimming makes input of only spaces count as empty.
			player.diyNumber = input.getText().toString().trim();
			if (!player.diyNumber.equals("")) {
				// These two numbers are refused with a toast, and the dialog stays open.
				if (player.diyNumber.equals("10086") || player.diyNumber.equals("10087")) {
					Toast.makeText(player, "此直播号无法使用", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Download URL is diyUrlPrefix followed by the entered number, saved as diy.xml
					// with code 36.
					new DownloadThread(player, player.diyUrlPrefix + player.diyNumber, "diy.xml",
							36).start();
					dialog.dismiss();
					Logger.info("WbLivePalyer", "diyLink=>" + player.diyUrlPrefix + player.diyNumber);
					player.customLoaded = true;
				}
			} else {
				Toast.makeText(player, "请输入你的直播号",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
