/*
 * Adapts a list of AppInfo to a grid. Each cell is a centered white-text TextView with the app
 * name, the shared background, and the icon above the text when there is one.
 */
package com.meltavel.recommend.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltavel.recommend.model.entity.AppInfo;

import java.util.List;

/**
 * 应用网格：每格为图标与名称，铺在给定背景上。
 */
public class AppGridAdapter extends BaseAdapter {
	private final Context context;
	private final List apps;
	private final Drawable background;

	public AppGridAdapter(Context context, List apps, Drawable background) {
		this.context = context;
		this.apps = apps;
		this.background = background;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo app = (AppInfo) apps.get(position);
		// convertView is not reused; every call builds a fresh cell.
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setText(app.name);
		// The same Drawable instance is set on every cell.
		view.setBackground(background);
		// icon is null when AppListLoader.loadIcon failed or could not decode the image; such
		// cells show only text.
		if (app.icon != null) {
			// Only the top slot is filled, placing the icon above the name.
			view.setCompoundDrawablesWithIntrinsicBounds(null,
					new BitmapDrawable(context.getResources(), app.icon), null, null);
		}
		return view;
	}
}
