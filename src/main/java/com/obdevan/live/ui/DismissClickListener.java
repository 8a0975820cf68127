/*
 * Click listener that dismisses the player's numberDialog, whichever view it is attached to.
 */
package com.obdevan.live.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
		final WbLivePalyer player;

		DismissClickListener(WbLivePalyer player) {
			this.player = player;
		}

		public void onClick(View v) {
			player.numberDialog.dismiss();
		}
	}
