/*
 * One-method callback that the video view calls after the video size changes.
 */
package com.obdevan.live.ui;

/**
 * 视频尺寸变化的回调。
 */
public interface PlayerCallback {

    public void onDone();
}
