/*
 * A single-line TextView that scrolls as a marquee. Call init once, then show and hide to start
 * and stop it.
 */
package com.obdevan.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 滚动公告：单行跑马灯文字。
 */
public class AutoScrollTextView extends TextView {
	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WindowManager windowManager) {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee forever.
		setMarqueeRepeatLimit(-1);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// The marquee moves only while the view is selected, so show sets it and hide clears it.
		setSelected(true);
	}

	public void hide() {
		setSelected(false);
		setVisibility(View.GONE);
	}
}
