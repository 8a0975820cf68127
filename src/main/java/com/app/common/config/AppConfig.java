/*
 * Holds preference key names that other code stores versions and flags under, plus static values
 * set at run time. The buffer picture time starts at 10 seconds, and the user id starts empty,
 * until code elsewhere assigns them.
 */
package com.app.common.config;

/**
 * 全局配置：偏好设置的键与服务器下发的值。
 */
public class AppConfig {
	public static final String TV_LOGO_VERSION = "tv_logo_version";
	public static final String CACHE_PIC_VERSION = "cache_pic_version";
	public static final String START_LOGO_VERSION = "start_logo_version";
	public static final String START_LOGO_FLAG = "start_logo_flag";
	// 播放地址在下载服务器上时的标记
	public static final String downloadHostMarker = "download.example";
	// 缓冲图片显示秒数，由服务器设置
	public static int showTime = 10;
	public static String USER_ID = "";
}
