/*
 * Routes item clicks from two list views to the player's handleMenuItem. On wheelView the clicked
 * position is passed with true. On child_wheel the current selection of wheelList is passed with
 * false, so the child's clicked position is not used.
 */
package com.obdevan.live.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdevan.duoduoTV.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
		final WbLivePalyer player;

		ItemClickListener(WbLivePalyer player) {
			this.player = player;
		}

		public void onItemClick(AdapterView parentView, View view,
				int position, long rowid) {
			switch (parentView.getId()) {
			case R.id.wheelView:
				player.handleMenuItem(position, true);
				break;
			case R.id.child_wheel:
				player.handleMenuItem(player.wheelList.getSelectedItemPosition(), false);
				// Clicks from any other list view are ignored.
				break;

			}

		}
	}
