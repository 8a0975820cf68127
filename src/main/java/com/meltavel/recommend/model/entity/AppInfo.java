/*
 * Values are fixed at construction; icon may be null when its download failed.
 */
package com.meltavel.recommend.model.entity;

import android.graphics.Bitmap;

/**
 * 一个推荐应用：名称、apk 地址与图标。
 */
public class AppInfo {
	public final String name;
	public final String url;
	public final Bitmap icon;

	public AppInfo(String name, String url, Bitmap icon) {
		this.name = name;
		this.url = url;
		this.icon = icon;
	}
}
