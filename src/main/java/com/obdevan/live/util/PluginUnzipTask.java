/*
 * Downloads the plugin ZIP at link and writes each file entry, under its last name segment, into
 * the app's private files directory, where PluginClassLoader looks for play.jar and letv.jar.
 * Entries that look like native libraries are also copied into the private libs directory. After
 * every entry is written, it saves version under letv_plugs and sends message 210 to the owner's
 * handler.
 */
package com.obdevan.live.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.obdevan.live.task.BackgroundTask;

class PluginUnzipTask extends BackgroundTask {
	final PluginDownloader owner;
	String link = null;
	String version = null;
	String versionKey = "letv_plugs";
	int doneMessage = 210;

	PluginUnzipTask(PluginDownloader owner, String link, String version) {
		super();
		this.owner = owner;
		this.link = link;
		this.version = version;
	}

	@Override
	public boolean shouldRun() {
		return true;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void execute() {
		try {
			// A failed download gives a null stream, so the constructor throws and nothing is
			// written or saved.
			ZipInputStream zippedis = new ZipInputStream(
					owner.openStreamOrNull(link));
			Logger.debug(PluginDownloader.downloadTag, "开始解压....." + zippedis.available());
			while (true) {
				ZipEntry zipEntry = zippedis.getNextEntry();
				if (zipEntry == null) {
					break;
				}
				if (zipEntry.isDirectory()) {
					continue;
				}

				// 开始解压资源包
				String zipName = zipEntry.getName();
				String[] strs = zipName.split("/");
				String filename = strs[strs.length - 1];
				Logger.verbose(PluginDownloader.downloadTag, "解压的filename->"
						+ filename);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int num = -1;
				while ((num = zippedis.read(buf)) != -1) {
					baos.write(buf, 0, num);
				}
				byte[] strMedia = baos.toByteArray();
				baos.close();
				
				// MODE_PRIVATE replaces any existing file of the same name; files from an earlier
				// package that are absent from this one stay.
				FileOutputStream fos = owner.context.openFileOutput(filename,
						Context.MODE_PRIVATE);
				fos.write(strMedia);
				// Names containing libutp or libletvp2p, or ending in .so, match; each match
				// overwrites soName, so with several matches the last one read is kept.
				if (filename.contains("libutp") || filename.contains("libletvp2p") || filename.endsWith(".so")) {
					Logger.verbose(PluginDownloader.downloadTag, "so库..." + filename);

					File dexDir = owner.context.getDir("libs", Context.MODE_PRIVATE);
					File soFile = new File(dexDir + File.separator, filename);
					FileOutputStream soFos = new FileOutputStream(soFile);
					soFos.write(strMedia);
					soFos.close();
					PlayPrefs.getInstance(owner.context).putString("soName", filename);
				}
				
				fos.close();
			}
			zippedis.close();
			Logger.info(PluginDownloader.downloadTag, "数据写入成功....");
			PlayPrefs.getInstance(owner.context).putString(versionKey,
					"" + version);
			owner.handler.sendEmptyMessage(doneMessage);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(PluginDownloader.downloadTag, "解压文件异常->"
					+ e.toString());
		}
	}
}
