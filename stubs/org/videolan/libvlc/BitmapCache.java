/*
 * Stand-in for LibVLC's BitmapCache (org.videolan.libvlc): thumbnails kept by key.
 */
package org.videolan.libvlc;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class BitmapCache {
	private static final BitmapCache instance = new BitmapCache();
	private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static BitmapCache getInstance() {
		return instance;
	}

	public synchronized void addBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	public synchronized Bitmap getBitmap(String key) {
		return bitmaps.get(key);
	}

	public synchronized void clear() {
		bitmaps.clear();
	}
}
