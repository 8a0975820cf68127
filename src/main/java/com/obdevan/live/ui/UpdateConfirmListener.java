/*
 * Handles the update dialog's positive button by starting the download, which shows a progress
 * dialog and runs the download-and-install thread.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateConfirmListener(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.startDownload();
    }
}
