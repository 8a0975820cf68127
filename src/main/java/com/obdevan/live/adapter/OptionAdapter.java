/*
 * Adapts a string array to menu rows. The row at selectedIndex is drawn in yellow with a trailing
 * "√"; all others are white. setSelectedIndex moves the mark and redraws the list.
 */
package com.obdevan.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 菜单选项列表；当前选中的一项以 "√" 标出。
 */
public class OptionAdapter extends BaseAdapter {
	private Context context;
	private String[] options;
	/**
	 * A value outside 0..length-1, such as -1, simply marks no row.
	 */
	private int selectedIndex;

	public OptionAdapter(Context context, String[] options, int selectedIndex) {
		this.context = context;
		this.options = options;
		this.selectedIndex = selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		// Without this, the visible rows would keep the old mark until the list redraws for some
		// other reason.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setTextSize(24);
		view.setPadding(20, 10, 20, 10);
		// Color and text are set on both branches, because a recycled view may still carry the
		// yellow mark of another row.
		view.setTextColor(position == selectedIndex ? Color.YELLOW : Color.WHITE);
		// For options {"A","B"} with selectedIndex 1, the rows read "A" and "B  √".
		view.setText(position == selectedIndex ? options[position] + "  √" : options[position]);
		return view;
	}
}
