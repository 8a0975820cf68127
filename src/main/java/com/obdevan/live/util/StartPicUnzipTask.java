/*
 * Background task that streams a zip from the given URL and writes its non-directory entries into
 * the app-private file "start.jpg". Afterwards it records the version and sets the start logo flag
 * to "true" in PlayPrefs. I/O errors while unzipping are logged by the inner catch, and any other
 * exception, including one from opening the stream, by the outer one. In every failing case the
 * preferences stay unchanged.
 */
package com.obdevan.live.util;

import android.content.Context;

import com.app.common.config.AppConfig;
import com.obdevan.live.task.BackgroundTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class StartPicUnzipTask extends BackgroundTask {
	final PluginDownloader owner;
	String url = null;
	String version = null;

	public StartPicUnzipTask(PluginDownloader owner,String url, String version) {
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
			InputStream is = owner.openStreamOrNull(url);
			ZipInputStream zis = new ZipInputStream(is);
			try {
				Logger.v(PluginDownloader.downloadTag, "开始解压Pic.....");
				ZipEntry ze = null;
				while ((ze = zis.getNextEntry()) != null) {
					if (!ze.isDirectory()) {
						String fileName = ze.getName();
						String[] filename = fileName.split("/");
						// Folder parts are stripped only for the log line; the file name written
						// below is fixed.
						String filenamePic = filename[filename.length - 1];
						Logger.i(PluginDownloader.downloadTag, "解压的filenamePic->" + filenamePic);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int count = -1;
						while ((count = zis.read(buffer)) != -1) {
							baos.write(buffer, 0, count);
						}
						byte[] datafile = baos.toByteArray();
						baos.close();
						// 写到内存文件下start.jpg
						FileOutputStream fos = owner.context.openFileOutput("start.jpg",
								Context.MODE_PRIVATE);
						fos.write(datafile);
						fos.close();
					}
				}
				zis.close();
				is.close();
				// The version and flag are written only after all entries succeed, so a failed
				// unzip leaves the older version stored.
				PlayPrefs.getInstance(owner.context)
						.putString(AppConfig.START_LOGO_VERSION, version + "");
				PlayPrefs.getInstance(owner.context)
						.putString(AppConfig.START_LOGO_FLAG, "true");
			} catch (IOException ex) {
				ex.printStackTrace();
				Logger.e(PluginDownloader.downloadTag, "解压文件异常Pic->" + ex.toString());
			} finally {
				// 关闭
				zis.close();

			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(PluginDownloader.downloadTag, "加载zip文件异常Pic->" + e.toString());
		}
	}

}
