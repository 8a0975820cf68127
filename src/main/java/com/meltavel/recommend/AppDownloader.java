/*
 * Downloads one apk on a background thread into a folder under external storage, with a horizontal
 * progress dialog. When the copy finishes, it dismisses the dialog and starts the system install
 * activity for the file. If any step fails, it logs the error and only dismisses the dialog.
 * Dialog and UI work goes through a main-thread handler, while the byte copy runs on its own
 * thread.
 */
package com.meltavel.recommend;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.obdevan.live.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载 apk 到存储卡上的文件夹，显示进度，完成后提示安装。
 */
public class AppDownloader {
	private final Context context;
	/**
	 * Bound to the main looper, so the dismiss and the activity start posted from the worker
	 * thread run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Replaced on each downloadApp call, so getDialog returns the dialog of the latest download.
	 */
	private ProgressDialog dialog;

	public AppDownloader(Context context) {
		this.context = context;
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void downloadApp(final String url, final String folder) {
		dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(url.substring(url.lastIndexOf('/') + 1));
		dialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), folder);
					// The mkdirs result is ignored; if the folder cannot be made, opening the
					// output file throws and the catch below runs.
					dir.mkdirs();
					final File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
					URLConnection con = new URL(url).openConnection();
					dialog.setMax(con.getContentLength());
					InputStream in = con.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int len;
					int total = 0;
					// Copies in 4096-byte chunks and adds each chunk length to the running total
					// shown as progress.
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						total += len;
						dialog.setProgress(total);
					}
					out.close();
					in.close();
					// Posted only after both streams are closed, so the installer sees the
					// finished file.
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK lets the start work when the context is not an activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				} catch (Exception e) {
					Logger.error("AppDownloader", "downloadException=>" + e.toString());
					handler.post(new Runnable() {
						public void run() {
							dialog.dismiss();
						}
					});
				}
			}
		}.start();
	}
}
