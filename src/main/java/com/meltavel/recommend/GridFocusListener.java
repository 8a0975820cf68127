/*
 * When the app grid gains focus with nothing selected, selects its first item.
 */
package com.meltavel.recommend;

import android.view.View;
import android.widget.GridView;

/**
 * 网格获得焦点时选中第一个应用。
 */
class GridFocusListener implements View.OnFocusChangeListener {
	final AppRecommendDialog owner;

	GridFocusListener(AppRecommendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		GridView grid = (GridView) v;
		// getSelectedItemPosition is negative when no item is selected. So only the first focus
		// selects item 0, and later focus keeps the earlier choice.
		if (hasFocus && grid.getSelectedItemPosition() < 0) {
			grid.setSelection(0);
		}
	}
}
