/*
 * Background worker that downloads the APK with progress, waits three seconds, starts the
 * installer and dismisses the progress dialog. On any failure it prints the error and only
 * dismisses the dialog.
 */
package com.obdevan.live.ui;

import java.io.File;

class DownloadInstallThread extends Thread {
    final AppUpdater updater;

    DownloadInstallThread(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            File file = updater.downloadApk(updater.apkUrl,
                    updater.progressDialog);
            sleep(3000);
            updater.installApk(file);
            updater.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            updater.progressDialog.dismiss();
        }
    }
}
