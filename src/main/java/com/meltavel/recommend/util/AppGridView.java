/*
 * A GridView that measures its full height so that every row is laid out instead of scrolling.
 */
package com.meltavel.recommend.util;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

/**
 * 在 ScrollView 中显示全部行的 GridView。
 */
public class AppGridView extends GridView {

	public AppGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size the 30-bit size field of a MeasureSpec can
		// hold. With AT_MOST, the grid grows to the height of all its rows.
		super.onMeasure(widthMeasureSpec,
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
