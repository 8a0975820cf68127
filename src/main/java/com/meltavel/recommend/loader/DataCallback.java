/*
 * Called by AppListLoader on its own thread with the list of AppCategory objects.
 */
package com.meltavel.recommend.loader;

import java.util.List;

/**
 * 应用列表加载完成的回调。
 */
public interface DataCallback {
	void onLoaded(List categories);
}
