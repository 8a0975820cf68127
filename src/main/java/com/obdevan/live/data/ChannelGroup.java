/*
 * An ordered list of group-level Channel nodes, filled by ChannelList.parse.
 */
package com.obdevan.live.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一份频道列表：按顺序的分组。
 */
public class ChannelGroup {
	private List<Channel> channels = new ArrayList<Channel>();

	public List<Channel> getChannels() {
		return channels;
	}
}
