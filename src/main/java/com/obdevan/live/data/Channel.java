/*
 * One node type for all three levels of the tree built by ChannelList.parse. A group sets title,
 * index and children. A channel sets name, id, epgUrl, title, index, number and children. A source
 * sets only url. Fields a level does not use stay null or 0.
 */
package com.obdevan.live.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中的一项：分组（title、children 为频道）、频道（name、number、id、epgUrl、children 为播放源）或播放源（url）。
 */
public class Channel {
	private String name;
	private String title;
	private String url;
	private String epgUrl;
	private String id;
	/**
	 * 1-based and running across groups; 0 for groups and sources.
	 */
	private int number;
	/**
	 * Position within the parent's children, counted from 0.
	 */
	private int index;
	/**
	 * Starts as an empty list; setChildren swaps in the given list itself.
	 */
	private List children = new ArrayList();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEpgUrl() {
		return epgUrl;
	}

	public void setEpgUrl(String epgUrl) {
		this.epgUrl = epgUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List getChildren() {
		return children;
	}

	public void setChildren(List children) {
		this.children = children;
	}
}
