/*
 * Receives the category list from AppListLoader and only logs how many categories arrived.
 */
package com.meltavel.recommend;

import com.meltavel.recommend.loader.DataCallback;
import com.obdevan.live.util.Logger;

import java.util.List;

class LoadCallback implements DataCallback {
	final AppRecommendDialog owner;

	LoadCallback(AppRecommendDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onLoaded(List categories) {
		// AppListLoader always passes its own new list here, never null, though it may be empty.
		Logger.debug("AppRecommend", "categories=>" + categories.size());
	}
}
