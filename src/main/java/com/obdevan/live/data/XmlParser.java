/*
 * Reads a flat XML file into a ChannelHolder of name and text pairs. The items follow the order of
 * the root's direct child elements, and any failure gives null.
 */
package com.obdevan.live.data;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析配置 XML：根元素下每个子元素为一项（名称、文本）。
 */
public class XmlParser {

	public ChannelHolder parse(File file) {
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getDocumentElement().getChildNodes();
			ChannelHolder holder = new ChannelHolder();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				// Skips whitespace text, comments and other non-element nodes between the
				// elements.
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					// getTextContent joins all descendant text, and trim removes the surrounding
					// whitespace. Repeated element names are kept as separate items.
					holder.getChannels().add(new XmlItem(node.getNodeName(), node.getTextContent().trim()));
				}
			}
			return holder;
		} catch (Exception e) {
			return null;
		}
	}
}
