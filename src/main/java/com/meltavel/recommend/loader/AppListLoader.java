/*
 * Runs on its own thread. It downloads the app list XML and builds AppCategory objects with their
 * AppInfo entries, fetching each icon one at a time on this same thread. On success it hands the
 * list first to the callback and then to the handler as message 1. On any failure it logs the
 * error and returns without notifying either one.
 */
package com.meltavel.recommend.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.meltavel.recommend.model.entity.AppCategory;
import com.meltavel.recommend.model.entity.AppInfo;
import com.obdevan.live.util.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 从地址加载应用列表 XML：category(name) → app(name, icon, url)，
 * 下载图标，交给回调，再以消息 1 把分类列表交给 handler。
 */
public class AppListLoader extends Thread {
	private final DataCallback callback;
	private final String url;
	private final Handler handler;

	public AppListLoader(DataCallback callback, String url, Handler handler) {
		this.callback = callback;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Filled in document order; a document with no category elements still succeeds and
		// delivers an empty list.
		List<AppCategory> categories = new ArrayList<AppCategory>();
		try {
			InputStream in = new URL(url).openStream();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getDocumentElement();
			in.close();
			// getElementsByTagName searches all descendants, not only direct children of the root.
			NodeList categoryNodes = root.getElementsByTagName("category");
			for (int i = 0; i < categoryNodes.getLength(); i++) {
				Element categoryNode = (Element) categoryNodes.item(i);
				AppCategory category = new AppCategory(categoryNode.getAttribute("name"));
				// This also searches all descendants of the category, so every app element below
				// it is counted.
				NodeList appNodes = categoryNode.getElementsByTagName("app");
				for (int j = 0; j < appNodes.getLength(); j++) {
					Element app = (Element) appNodes.item(j);
					// DOM getAttribute returns "" for a missing attribute. A missing icon
					// attribute then makes loadIcon fail, and the icon is null.
					category.getApps().add(new AppInfo(app.getAttribute("name"), app.getAttribute("url"),
							loadIcon(app.getAttribute("icon"))));
				}
				categories.add(category);
			}
		} catch (Exception e) {
			Logger.error("AppRecommend", "loadException=>" + e.toString());
			return;
		}
		// The callback runs on this loader thread, not the UI thread, before the handler message
		// is sent.
		callback.onLoaded(categories);
		handler.sendMessage(handler.obtainMessage(1, categories));
	}

	/**
	 * Returns null on any exception. It also returns whatever decodeStream gives, which is null
	 * when the bytes are not an image.
	 */
	private Bitmap loadIcon(String iconUrl) {
		try {
			InputStream in = new URL(iconUrl).openStream();
			Bitmap icon = BitmapFactory.decodeStream(in);
			in.close();
			return icon;
		} catch (Exception e) {
			return null;
		}
	}
}
