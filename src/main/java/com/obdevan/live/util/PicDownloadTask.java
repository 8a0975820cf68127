/*
 * Background task that streams a zip archive from the given URL and writes each non-directory
 * entry into the owner's TV logo directory under the entry's base name. It then saves the version
 * in PlayPrefs and posts code 0x2a to the owner's handler. Any exception is logged and leaves the
 * stored version as it was.
 */
package com.obdevan.live.util;

import com.app.common.config.AppConfig;
import com.obdevan.live.task.BackgroundTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class PicDownloadTask extends BackgroundTask {
	final PluginDownloader owner;
	String url = null;
	String version = null;

	public PicDownloadTask(PluginDownloader owner,String url, String version) {
		this.owner = owner;
		this.url = url;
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
	public void run() {
		try {
			// down pic url
			Logger.v(PluginDownloader.downloadTag, "picLink=>" + url);
			InputStream is = owner.openStreamOrNull(url);
			ZipInputStream zis = new ZipInputStream(is);
			ZipEntry ze = null;
			while ((ze = zis.getNextEntry()) != null) {
				if (!ze.isDirectory()) {
					String fileName = ze.getName();
					// Only the last path segment is kept: "logos/hd/a.png" becomes "a.png", so
					// entries sharing a base name in different folders overwrite each other.
					String[] filename = fileName.split("/");
					String filenamePic = filename[filename.length - 1];
					// Each entry is fully buffered in memory in 1 KB reads before it is written to
					// disk.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int count = -1;
					while ((count = zis.read(buffer)) != -1) {
						baos.write(buffer, 0, count);
					}
					byte[] datafile = baos.toByteArray();
					baos.close();
					File root = new File(owner.paths.tvLogoDir + File.separator, filenamePic);
					if (root.isDirectory()) {
						if (!root.exists())
							root.mkdirs();
					} else {
						if (!root.exists())
							root.createNewFile();
					}
					if (!root.getParentFile().exists())
						root.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(root);
					fos.write(datafile);
					fos.close();
				}
			}
			zis.close();
			is.close();
			// The version is saved only after every entry was written, so a failure part-way keeps
			// the old version in preferences and a later comparison still sees the update as
			// pending.
			PlayPrefs.getInstance(owner.context)
					.putString(AppConfig.TV_LOGO_VERSION, version + "");
			owner.handler.sendEmptyMessage(0x2a);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(PluginDownloader.downloadTag, "picException=>" + e.toString());
		}
	}
}
