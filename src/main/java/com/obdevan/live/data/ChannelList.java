/*
 * Reads a channel list file into a ChannelGroup of group nodes, each holding channel nodes that
 * hold source nodes. Channel numbers run on across groups. Any parse or read failure gives null
 * instead of a partial result.
 */
package com.obdevan.live.data;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 解析频道列表 XML：group(title) → channel(name, id, epg) → source(url)。
 * 频道号按出现顺序从 1 起连续编号。
 */
public class ChannelList {

	/**
	 * Returns null if the file is missing or the XML is malformed; callers must check for it.
	 */
	public ChannelGroup parse(File file) {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getDocumentElement();
			ChannelGroup result = new ChannelGroup();
			// Declared outside the group loop, so numbering does not restart per group.
			int number = 0;
			NodeList groups = root.getElementsByTagName("group");
			for (int i = 0; i < groups.getLength(); i++) {
				Element groupNode = (Element) groups.item(i);
				Channel group = new Channel();
				group.setTitle(groupNode.getAttribute("title"));
				// Group index is its position among all group elements, counted from 0.
				group.setIndex(i);
				NodeList channels = groupNode.getElementsByTagName("channel");
				for (int j = 0; j < channels.getLength(); j++) {
					Element channelNode = (Element) channels.item(j);
					Channel channel = new Channel();
					channel.setName(channelNode.getAttribute("name"));
					channel.setId(channelNode.getAttribute("id"));
					channel.setEpgUrl(channelNode.getAttribute("epg"));
					// Each channel keeps its group's title, so a lookup does not need the parent.
					channel.setTitle(group.getTitle());
					// Index restarts at 0 in each group, while number does not.
					channel.setIndex(j);
					// Pre-increment makes the first channel 1. With two channels in the first
					// group, the second group's first channel gets 3.
					channel.setNumber(++number);
					NodeList sources = channelNode.getElementsByTagName("source");
					for (int k = 0; k < sources.getLength(); k++) {
						Channel source = new Channel();
						// A source without a url attribute gets "", following DOM getAttribute.
						source.setUrl(((Element) sources.item(k)).getAttribute("url"));
						channel.getChildren().add(source);
					}
					group.getChildren().add(channel);
				}
				result.getChannels().add(group);
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
