/*
 * Handles messages on the handler's thread: what 1 carries a List of AppCategory that replaces the
 * dialog's categories and appends their grids. All other codes go only to the base Handler.
 */
package com.meltavel.recommend;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class RecommendHandler extends Handler {
	final AppRecommendDialog owner;

	RecommendHandler(AppRecommendDialog appRecommendDialog) {
		this.owner = appRecommendDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Loaded categories: store them and build their grids
			this.owner.categories = ((List) msg.obj);
			this.owner.populateAppGrids(this.owner.categories);
			break;
		}
		super.handleMessage(msg);
	}
}
