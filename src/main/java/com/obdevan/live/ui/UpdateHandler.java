/*
 * Receives the updater's results on the thread whose looper it was created on.
 */
package com.obdevan.live.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obdevan.duoduoTV.R;

class UpdateHandler extends Handler {
    final AppUpdater updater;

    UpdateHandler(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 comes from downloadApk when no storage root exists. It shows a toast and
            // closes the progress dialog if it is open.
            case 1:
                Toast.makeText(updater.context,
                        R.string.update_apk_unmount, Toast.LENGTH_LONG).show();
                if (updater.progressDialog != null && updater.progressDialog.isShowing()) {
                    updater.progressDialog.dismiss();
                }
                break;
            // Message 2 comes from VersionCheckThread. If a newer version was found, the confirm
            // dialog is shown; otherwise resultHandler, when set, receives message 249.
            case 2:
                if (updater.needUpdate) {
                    updater.showUpdateDialog();
                } else if (updater.resultHandler != null) {
                    updater.resultHandler
                            .sendEmptyMessage(249);
                }
                break;
        }
    }
}
