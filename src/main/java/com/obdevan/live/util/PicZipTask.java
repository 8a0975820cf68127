/*
 * Downloads a ZIP from picLink and writes each file entry, under its last name segment, into the
 * owner's cacheDir. It then stores version under CACHE_PIC_VERSION and sends message 40 to the
 * owner's handler. downloadCache creates and empties cacheDir before starting it.
 */
package com.obdevan.live.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.app.common.config.AppConfig;
import com.obdevan.live.task.BackgroundTask;

class PicZipTask extends BackgroundTask {
	final PluginDownloader owner;
	String picLink = null;
	String version = null;

	PicZipTask(PluginDownloader owner, String link, String version) {
		super();
		this.owner = owner;
		this.picLink = link;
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
		ZipInputStream zippedis = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;

		try {
			Logger.debug(PluginDownloader.downloadTag, "picLink=>" + picLink);
			is = owner.openStreamOrNull(picLink);
			// If the download failed the stream is null, the ZipInputStream constructor throws,
			// and neither the version nor the message is sent.
			zippedis = new ZipInputStream(is);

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
				// Folders are dropped, so entries with the same file name in different folders
				// overwrite each other and the last one wins.
				String[] strs = zipName.split("/");
				String filename = strs[strs.length - 1];
				baos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int num = -1;
				while ((num = zippedis.read(buf)) != -1) {
					baos.write(buf, 0, num);
				}
				byte[] strMedia = baos.toByteArray();
				baos.close();

				File f = new File(owner.paths.cacheDir + File.separator, filename);
				if (f.isDirectory()) {
					if (!f.exists()) {
						f.mkdirs();
					}
				} else {
					if (!f.exists()) {
						f.createNewFile();
					}
				}
				if (!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(f);
				fos.write(strMedia);
				fos.close();
			}
			zippedis.close();
			is.close();
			
			// Reached only after every entry is written; an exception midway leaves the earlier
			// files in place and keeps the old version.
			PlayPrefs.getInstance(owner.context).putString(AppConfig.CACHE_PIC_VERSION,
					"" + version);
			owner.handler.sendEmptyMessage(40);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(PluginDownloader.downloadTag, "picException=>"
					+ e.toString());
		}
	}
}
