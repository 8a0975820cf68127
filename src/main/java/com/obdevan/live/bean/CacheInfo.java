/*
 * A plain holder for four string attributes. Every field stays null until its setter is called, so
 * readers must allow for null.
 */
package com.obdevan.live.bean;

/**
 * 服务器 XML 中一个 url 节点：link、version、description、flag。
 */
public class CacheInfo {
	private String link;
	private String version;
	private String description;
	private String flag;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
