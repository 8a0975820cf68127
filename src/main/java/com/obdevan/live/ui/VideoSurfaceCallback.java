/*
 * Ties the media player to the lifecycle of the view's surface: creating the surface opens the
 * video, a size change may start playback, and destroying the surface releases the player.
 */
package com.obdevan.live.ui;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
    final VideoView videoView;

    VideoSurfaceCallback(VideoView videoView1) {
        videoView = videoView1;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // The recorded sizes let PreparedListener tell whether the surface already matches the
        // video.
        videoView.surfaceWidth = w;
        videoView.surfaceHeight = h;
        // Playback starts only when the player is prepared and the surface exactly matches the
        // video size; for example, a 1280x720 video on a 1280x720 surface.
        if (videoView.mediaPlayer != null && videoView.isPrepared
                && videoView.videoWidth == w && videoView.videoHeight == h) {
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }
            videoView.mediaPlayer.start();
            if (videoView.mediaController != null) {
                videoView.mediaController.show();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is reset, released and set to null, so the next surface creation calls
        // openVideo from scratch.
        videoView.surfaceHolder = null;
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.mediaPlayer != null) {
            videoView.mediaPlayer.reset();
            videoView.mediaPlayer.release();
            videoView.mediaPlayer = null;
        }
    }
}
