/*
 * Checks a remote XML descriptor for a newer app version, asks the user, then downloads the APK
 * with a progress dialog and opens the system installer. checkForUpdate starts VersionCheckThread,
 * which calls fetchRemoteVersion to fill apkUrl, remoteVersion and description, sets needUpdate
 * and posts message 2 to handler. UpdateHandler then either shows the confirm dialog or notifies
 * resultHandler. Confirming calls startDownload, which shows progressDialog and runs
 * DownloadInstallThread, and that thread calls downloadApk and then installApk. These fields are
 * shared between background threads and the handler, so fetchRemoteVersion must finish before
 * showUpdateDialog reads description or startDownload reads apkUrl.
 */
package com.obdevan.live.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

import com.obdevan.duoduoTV.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AppUpdater {
    /**
     * Used for dialogs, system services, string resources and starting the install activity.
     */
    Context context;
    //检查更新时的回调
    Handler resultHandler = null;
    /**
     * Release notes filled by fetchRemoteVersion and shown as the dialog message; stays empty if
     * parsing fails before the description attribute is read.
     */
    private String description = "";
    // 远程服务器中下载路径
    String apkUrl = "";
    /**
     * Set by VersionCheckThread before it posts message 2; UpdateHandler reads it to choose
     * between the dialog and resultHandler.
     */
    boolean needUpdate;
    /**
     * Parsed from the version attribute and compared with the installed versionCode, so both must
     * use the same numeric scale. Keeps its previous value, 0 at first, when the fetch fails.
     */
    private float remoteVersion;
    /**
     * Address of the XML descriptor; its first url element must carry link, version and
     * description attributes.
     */
    private String versionUrl = "http://update.example/api/apk/tvlive.xml";

    public AppUpdater(Context context, Handler handler) {
        this.context = context;
        this.resultHandler = handler;
    }

    /**
     * Saves the APK as update.apk under the first mount root that exists, checked in the listed
     * order, and updates the progress bar with the bytes read. When no root exists it returns null
     * and posts message 1 to handler. It blocks on the network, so it must run off the UI thread.
     */
    public File downloadApk(String url, ProgressDialog progress)
            throws IOException {

        InputStream is = null;
        FileOutputStream fos = null;
        File file = null;
        String path = null;
        String mountPath[] = {"/mnt/sda/", "/mnt/sda1/", "/mnt/sdb/",
                "/mnt/sdcard/"};

        File temp = null;
        int j = 0;
        // Probes each candidate root in turn; for example, if only /mnt/sdcard/ exists, the first
        // three checks fail and path becomes that one.
        for (; j < mountPath.length; j++) {
            temp = new File(mountPath[j]);
            if (temp.exists()) {
                path = mountPath[j];
                break;
            }
        }
        if (path != null) {

            URL downUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) downUrl
                    .openConnection();
            con.setConnectTimeout(5000);
            // The content length sets the bar's maximum; if the server omits it, getContentLength
            // returns -1.
            progress.setMax(con.getContentLength());
            is = con.getInputStream();
            file = new File(path + "update.apk");
            fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Progress is the running byte total; for example, three full 1024-byte reads followed
            // by a 500-byte read gives 3572.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                progress.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();

        } else {

            // Message 1 makes UpdateHandler show the storage-unmounted toast and close the
            // progress dialog.
            handler.sendEmptyMessage(1);
        }

        return file;
    }

    /**
     * Reads the whole response into memory and returns it as a new in-memory stream, so the
     * connection is already closed when the caller parses it. Any failure is printed and rethrown
     * as a SocketException.
     */
    public InputStream openStream(String url)
            throws UnsupportedEncodingException, SocketException {
        try {
            URL downUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) downUrl
                    .openConnection();
            con.setDoInput(true);
            con.setConnectTimeout(20000);
            con.setReadTimeout(20000);
            InputStream is = con.getInputStream();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int b;
            // Copies one byte at a time until the end of the stream.
            while ((b = is.read()) != -1) {
                bos.write(b);
            }
            is.close();

            // toString decodes the bytes with the platform default charset, and the text is then
            // re-encoded as UTF-8.
            return new ByteArrayInputStream(bos.toString().getBytes("utf-8"));

        } catch (Exception e) {
            e.printStackTrace();
            throw new SocketException();
        }

    }

    /**
     * Does nothing when there is no active network or it is not available; otherwise the version
     * check runs on a background thread and reports back through handler.
     */
    public void checkForUpdate() {
        // 获取当前本地的网络连接是否可用，
        // 如果可用，则开启线程，联网取得版本，

        ConnectivityManager cmgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cmgr.getActiveNetworkInfo();
        boolean networkAvail = info != null ? info.isAvailable() : false;
        if (networkAvail) {
            new VersionCheckThread(this).start();

        }

    }

    ProgressDialog progressDialog;
    Dialog confirmDialog;

    /**
     * Starts an ACTION_VIEW intent on the file with the APK MIME type so that the system package
     * installer opens it.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * UpdateHandler calls this after a check finds a newer version. The dialog is fixed at 500
     * pixels wide, fills the height and is centred.
     */
    public void showUpdateDialog() {
        confirmDialog = new AlertDialog.Builder(context)
                .setTitle(context.getText(R.string.update_apk_title) + "\n")
                .setMessage(description)
                .setPositiveButton(R.string.update_apk_ok,
                        new UpdateConfirmListener(this))
                .setNegativeButton(R.string.update_apk_cancel,
                        new UpdateCancelListener(this)).create();
        confirmDialog.getWindow().setLayout(500, LayoutParams.MATCH_PARENT);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        confirmDialog.show();
    }

    /**
     * The progress dialog is created before the thread starts because downloadApk reads
     * progressDialog as soon as the thread runs.
     */
    public void startDownload() {
        progressDialog = new ProgressDialog(context);
        progressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context
                .getText(R.string.update_apk_progress));
        progressDialog.show();
        progressDialog.getWindow().setLayout(400, 300);
        new DownloadInstallThread(this).start();
    }

    /**
     * Fills apkUrl, remoteVersion and description from the first url element of the descriptor.
     * Any network or parse failure is swallowed, and the current remoteVersion is returned.
     */
    public float fetchRemoteVersion() {
        InputStream inputstream = null;
        try {
            inputstream = openStream(versionUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Document doc = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder().parse(inputstream);
            NodeList urlNodeList = doc.getElementsByTagName("url");

            // Attributes are read in order; if one is missing, the exception stops the reads, so
            // the fields after it keep their previous values.
            apkUrl = urlNodeList.item(0).getAttributes().getNamedItem("link")
                    .getTextContent();
            remoteVersion = Float.valueOf(urlNodeList.item(0).getAttributes()
                    .getNamedItem("version").getTextContent());
            description = urlNodeList.item(0).getAttributes()
                    .getNamedItem("description").getTextContent();

        } catch (Exception e) {
        }

        return remoteVersion;

    }

    // 消息处理器
    Handler handler = new UpdateHandler(this);
}
