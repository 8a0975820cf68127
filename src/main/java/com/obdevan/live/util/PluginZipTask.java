package com.obdevan.live.util;

/**
 * livePlugs 插件包：与 PluginUnzipTask 同样解压，版本记在 "plugs"，完成后发送消息 0xff。
 */
class PluginZipTask extends PluginUnzipTask {

	PluginZipTask(PluginDownloader owner, String link, String version) {
		super(owner, link, version);
		// Both fields are set after super(...), so they replace the values PluginUnzipTask gave
		// them.
		versionKey = "plugs";
		doneMessage = 0xff;
	}
}
