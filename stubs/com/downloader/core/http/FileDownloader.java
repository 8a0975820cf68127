/*
 * Stand-in for the download library (com.downloader.core.http.FileDownloader), which no
 * registry serves: saves the url to the given path, then sends the given message to the handler
 * (also after a failure, when the file is missing and the handler reports it).
 */
package com.downloader.core.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	private final Handler handler;

	public FileDownloader(Handler handler) {
		this.handler = handler;
	}

	public void download(String path, String url, Context context, int what) {
		File file = new File(path);
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream in = con.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			Log.e("FileDownloader", url + " => " + e);
			file.delete();
		}
		handler.sendEmptyMessage(what);
	}
}
