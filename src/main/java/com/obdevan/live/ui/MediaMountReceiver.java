/*
 * Tracks removable storage for the player. On a media-mounted broadcast it stores the mounted path
 * in the player's usbPath, and on media removal it resets usbPath to an empty string. Other
 * actions are ignored.
 */
package com.obdevan.live.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaMountReceiver extends BroadcastReceiver {
    final InitTask initTask;

    MediaMountReceiver(InitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 如果SD插入
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            // 获取当前SD卡路径
            initTask.player.usbPath = intent.getData().getPath();
        }
        // 如果SD卡移除，拔出
        if (Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())) {
            initTask.player.usbPath = "";
        }

    }
}
