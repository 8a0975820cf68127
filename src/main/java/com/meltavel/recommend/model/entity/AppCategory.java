/*
 * getApps returns the live list, and AppListLoader appends to it directly after construction.
 */
package com.meltavel.recommend.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个推荐分类：名称与其中的应用。
 */
public class AppCategory {
	private String name;
	private List<AppInfo> apps = new ArrayList<AppInfo>();

	public AppCategory(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<AppInfo> getApps() {
		return apps;
	}
}
