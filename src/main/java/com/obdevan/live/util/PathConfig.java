/*
 * Groups four directory fields, null until assigned, with a reference back to its
 * PluginDownloader.
 */
package com.obdevan.live.util;

import java.io.File;

/**
 * PluginDownloader 下载图片用到的目录。
 */
class PathConfig {
	final PluginDownloader owner;
	File sdcardDir;
	File appDir;
	File tvLogoDir;
	File cacheDir;

	PathConfig(PluginDownloader owner) {
		this.owner = owner;
	}
}
