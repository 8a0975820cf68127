/*
 * Click listener that dismisses the dialog given to its constructor, whichever view it is attached
 * to.
 */
package com.obdevan.live.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
		final WbLivePalyer player;
		private final Dialog dialog;

		DialogDismissClickListener(WbLivePalyer player, Dialog dialog) {
			this.player = player;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			dialog.dismiss();
		}
	}
