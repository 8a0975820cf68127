/*
 * Shows messages in a custom toast that is inflated once from ptop_toast and reused on every call.
 */
package com.obdevan.live.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdevan.duoduoTV.R;

public class ToastHelper {

    private Toast toast = null;
    private View toastView = null;
    private TextView messageView = null;

    public ToastHelper(Activity activity) {
        toast = new Toast(activity);
        toastView = activity.getLayoutInflater().inflate(R.layout.ptop_toast,
                null);
        messageView = (TextView) toastView.findViewById(R.id.toast);
    }

    /**
     * Each call replaces the text and shows the toast at the top of the screen, 10 pixels down,
     * for the long duration.
     */
    public void show(String message) {

        messageView.setText(message);

        toast.setGravity(Gravity.TOP, 0, 10);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }
}
