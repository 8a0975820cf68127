/*
 * Starts an apk download when an item in the recommended app list is clicked.
 */
package com.meltavel.recommend;

import android.view.View;
import android.widget.AdapterView;

import com.meltavel.recommend.model.entity.AppInfo;

import java.util.List;

/**
 * 点击应用：下载其 apk 并提示安装。
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	final AppRecommendDialog owner;
	private final List apps;

	AppItemClickListener(AppRecommendDialog owner, List apps) {
		this.owner = owner;
		this.apps = apps;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the grid shows. The item's url is fetched, and the
		// owner's title is used as the storage folder name.
		new AppDownloader(owner.context).downloadApp(((AppInfo) apps.get(position)).url, owner.title);
	}
}
