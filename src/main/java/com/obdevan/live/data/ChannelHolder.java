/*
 * An ordered list of XmlItem name and value pairs, filled by XmlParser.parse.
 */
package com.obdevan.live.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置文件的各项，按文件中的顺序。
 */
public class ChannelHolder {
	private List<XmlItem> channels = new ArrayList<XmlItem>();

	public List<XmlItem> getChannels() {
		return channels;
	}
}
