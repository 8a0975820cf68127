/*
 * Handles the update dialog's negative button by dismissing the dialog; no download starts and no
 * message is sent.
 */
package com.obdevan.live.ui;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    UpdateCancelListener(AppUpdater updater) {
        super();
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.confirmDialog.dismiss();
    }
}
