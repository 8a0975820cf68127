package com.obdevan.live.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class UsbImportClickListener implements View.OnClickListener {
		final WbLivePalyer player;
		private final Dialog dialog;

		UsbImportClickListener(WbLivePalyer player, Dialog dialog) {
			this.player = player;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			// A null or empty usbPath means no USB drive is known, so only a toast is shown.
			if (player.usbPath == null || player.usbPath.equals("")) {
				Toast.makeText(player, "请插入U盘 ", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				File file1 = new File(player.usbPath);
				// Uses the single-argument parseXmlRunnable, not the two-argument form used for
				// internal files.
				player.scanCustomFiles(file1);
				dialog.dismiss();
			}
		}
	}
