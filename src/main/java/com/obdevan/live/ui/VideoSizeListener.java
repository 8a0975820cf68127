/*
 * On a size change, re-reads the width and height from the player, notifies the view's size
 * callback, and then fixes the surface buffer to the new size when both dimensions are non-zero.
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView videoView;

    VideoSizeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // The callback runs even when a dimension is zero.
        if (videoView.sizeChangedListener != null) {
            videoView.sizeChangedListener.onDone();
        }
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);
        }
    }
}
