/*
 * Builds a cancelable, title-less dialog that shows app categories, each as a text heading above a
 * five-column grid of apps, stacked in one scrolling column. Callers set the background, URL,
 * title and theme with setConfig, then call buildDialog. That call creates the views and fills
 * them from the current categories list, which is still empty at first. It then starts an
 * AppListLoader with a LoadCallback and the shared handler. RecommendHandler later replaces
 * categories and appends their grids to the same contentLayout, so buildDialog must run before any
 * such message is handled.
 */
package com.meltavel.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meltavel.recommend.adapter.AppGridAdapter;
import com.meltavel.recommend.model.entity.AppCategory;
import com.meltavel.recommend.loader.AppListLoader;
import com.meltavel.recommend.loader.DataCallback;
import com.meltavel.recommend.util.AppGridView;
import com.obdevan.live.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AppRecommendDialog {

	protected static final String TAG = null;
	Context context = null;

	private Dialog dialog = null;
	private RelativeLayout rootLayout = null;
	private LinearLayout contentLayout = null;
	private Drawable background = null;
	private ScrollView scrollView = null;
	List categories = null;
	private String requestUrl = null;
	private int backgroundResId = 0;
	String title = null;
	private int themeResId = 0;
	DataCallback callback = null;
	/**
	 * Created with the object, so it is bound to the looper of the constructing thread. Its
	 * messages build views there, so the dialog should be constructed on the UI thread.
	 */
	private Handler handler = new RecommendHandler(this);



	public AppRecommendDialog(Context context) {
		this.context = context;
		// Starts empty, so the populateAppGrids call inside buildDialog adds no views.
		categories = new ArrayList();
	}

	private View createTitleView(String title) {
		TextView view = new TextView(this.context);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setText(title);
		view.setTextSize(28);
		view.setPadding(10, 0, 0, 0);
		view.setFocusable(false);
		return view;
	}

	/**
	 * Appends one heading and one grid for each category and never removes earlier views.
	 * contentLayout must already exist, so buildDialog must run first. Every element must be an
	 * AppCategory, and an empty list adds nothing.
	 */
	void populateAppGrids(List listData) {
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setFocusable(true);

		Logger.debug("AppRecommend", "右半部分初始化....");
		// One title and one grid of apps per category
		for (int i = 0; i < listData.size(); i++) {
			List folder = ((AppCategory) listData.get(i)).getApps();
			Logger.debug("AppRecommend",
					"appDao.size()=>" + folder.size());
			GridView gridView = createAppGrid();
			// All grids share the one background drawable, which is null if loading it failed.
			gridView.setAdapter(new AppGridAdapter(this.context, folder,
					this.background));
			gridView.setOnItemClickListener(new AppItemClickListener(this,
					folder));
			gridView.setOnFocusChangeListener(new GridFocusListener(this));

			contentLayout.addView(createTitleView(((AppCategory) listData
					.get(i)).getName()));
			contentLayout.addView(gridView);
		}
	}

	private void layoutViews() {
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(contentLayoutParams);

		RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(scrollView, scrollViewParams);
	}

	private GridView createAppGrid() {
		GridView gridview = new AppGridView(this.context);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		gridview.setLayoutParams(params);
		gridview.setGravity(Gravity.CENTER);
		// With five columns, a category of 12 apps fills rows of 5, 5 and 2.
		gridview.setNumColumns(5);
		gridview.setPadding(20, 25, 5, 10);
		gridview.setVerticalSpacing(30);
		gridview.setHorizontalSpacing(10);
		gridview.setFocusable(true);
		return gridview;
	}

	/**
	 * Any exception, such as a missing raw resource for backgroundResId, is logged, and null is
	 * returned instead of a drawable.
	 */
	private Drawable loadBackground() {
		Drawable d = null;
		Resources res = this.context.getResources();
		try {
			InputStream in = res.openRawResource(this.backgroundResId);
			d = Drawable.createFromStream(in, null);
			in.close();
		} catch (Exception e) {
			Logger.error("AppRecommend", "bitmapException=>"
					+ e.toString());
		}
		return d;
	}

	public Dialog buildDialog() {
		// A theme id of 0 selects the default Dialog theme.
		if (this.themeResId == 0) {
			this.dialog = new Dialog(this.context);
		} else {
			this.dialog = new Dialog(this.context, this.themeResId);
		}
		// Window features must be requested before setContentView, which comes later in this
		// method.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.dialog.setCancelable(true);

		this.rootLayout = new RelativeLayout(this.context);
		this.contentLayout = new LinearLayout(this.context);
		this.background = loadBackground();

		this.scrollView = new ScrollView(this.context);
		// The scroll view takes no focus or clicks, so focus goes to the grids inside it.
		this.scrollView.setFocusable(false);
		this.scrollView.setClickable(false);
		// A ScrollView holds a single child, so every heading and grid goes into contentLayout and
		// scrolls together.
		this.scrollView.addView(contentLayout);

		populateAppGrids(this.categories);

		// Runs after scrollView is created, because layoutViews adds it to rootLayout.
		layoutViews();

		this.dialog.setContentView(rootLayout);

		// Loads the app list in the background; results arrive through the handler
		AppListLoader loader = new AppListLoader(new LoadCallback(this),
				this.requestUrl, this.handler);
		loader.start();
		// Returned without being shown; the grids for the loaded data are appended later through
		// the handler.
		return this.dialog;
	}

	/**
	 * These values are read only by buildDialog, so they take effect only if this is called first.
	 */
	public void setConfig(int backgroundResId, String url, String title,
			int themeResId) {
		this.backgroundResId = backgroundResId;
		this.requestUrl = url;
		this.title = title;
		this.themeResId = themeResId;
	}
}
