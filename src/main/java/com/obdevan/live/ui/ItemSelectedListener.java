/*
 * Calls the player's refreshMenuTimer each time an item becomes selected in the list it is
 * attached to. Losing the selection triggers nothing.
 */
package com.obdevan.live.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		final WbLivePalyer player;

		ItemSelectedListener(WbLivePalyer player) {
			this.player = player;
		}

		public void onItemSelected(AdapterView parentView, View childView, int position, long id) {
			player.refreshMenuTimer();
		}

		public void onNothingSelected(AdapterView parentView) {
		}
	}
