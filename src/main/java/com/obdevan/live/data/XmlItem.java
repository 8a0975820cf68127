/*
 * Holds one fixed name and text pair as produced by XmlParser.
 */
package com.obdevan.live.data;

/**
 * 配置文件的一项：元素名与其文本。
 */
public class XmlItem {
	private String name;
	private String value;

	public XmlItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
