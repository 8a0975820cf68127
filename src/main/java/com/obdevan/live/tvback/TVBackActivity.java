/*
 * On back, goes to WbLivePalyer with a "tvBack" extra, then finishes this page so it leaves the
 * back stack.
 */
package com.obdevan.live.tvback;

import android.app.Activity;
import android.content.Intent;

import com.obdevan.live.ui.WbLivePalyer;

/**
 * 电视回看页面；返回键回到直播，直播不再显示启动画面。
 */
public class TVBackActivity extends Activity {

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, WbLivePalyer.class);
		intent.putExtra("tvBack", "tvBack");
		startActivity(intent);
		finish();
	}
}
