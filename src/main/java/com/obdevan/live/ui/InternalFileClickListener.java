/*
 * Click listener that loads the custom channel list from the file named customFileName in the
 * app's internal files directory, passing false to loadCustomList, and then dismisses the dialog.
 */
package com.obdevan.live.ui;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class InternalFileClickListener implements View.OnClickListener {
		final WbLivePalyer player;
		private final Dialog dialog;

		InternalFileClickListener(WbLivePalyer player, Dialog dialog) {
			this.player = player;
			this.dialog = dialog;
		}

		public void onClick(View v) {

			File file2 = new File(player.getFilesDir() + File.separator
					+ player.customFileName);

			player.loadCustomList(file2, false);
			dialog.dismiss();

		}
	}
