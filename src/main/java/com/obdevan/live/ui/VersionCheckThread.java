/*
 * Background check that compares the installed versionCode with the remote version, sets
 * needUpdate, and then posts message 2 so the handler decides what to show.
 */
package com.obdevan.live.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

class VersionCheckThread extends Thread {
    final AppUpdater updater;

    VersionCheckThread(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void run() {
        // 检查更新
        PackageManager pm = updater.context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(updater.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pi.versionName != null) {
            // The int versionCode is widened to float for the comparison; for example, installed 5
            // against remote 6.0 sets needUpdate. If versionName is null, needUpdate keeps its
            // previous value.
            if (pi.versionCode < updater.fetchRemoteVersion()) {
                updater.needUpdate = true;
            } else {
                updater.needUpdate = false;
            }

        }

        updater.handler.sendEmptyMessage(2);

    }

}
