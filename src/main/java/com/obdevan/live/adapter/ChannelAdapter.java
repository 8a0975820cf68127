/*
 * Adapts a list of Channel objects to rows of text showing the channel number and name, reusing a
 * recycled TextView when one is passed in.
 */
package com.obdevan.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdevan.live.data.Channel;

import java.util.List;

/**
 * 频道列表：每行为频道号与频道名。
 */
public class ChannelAdapter extends BaseAdapter {
	private List channels;
	private Context context;

	public ChannelAdapter(List channels, Context context) {
		this.channels = channels;
		this.context = context;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it is a TextView; every property is set again below, so
		// no old state remains.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Items must be Channel; any other type fails this cast.
		Channel channel = (Channel) channels.get(position);
		// setTextSize with one argument is in sp, while the padding values are raw pixels.
		view.setTextSize(22);
		view.setPadding(16, 8, 16, 8);
		view.setTextColor(Color.WHITE);
		// Number and name joined by two spaces: number 3 with name "News" shows "3  News".
		view.setText(channel.getNumber() + "  " + channel.getName());
		return view;
	}
}
