/*
 * Runs when the media player finishes preparing. It marks the view prepared, notifies the view's
 * listener, enables the controller, and then applies any pending seek and start.
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoView videoView;

    PreparedListener(VideoView videoView1) {
        videoView = videoView1;
    }

    /**
     * The media file is prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.isPrepared = true;
        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        // The video size is stored so the surface can be sized to match it.
        videoView.videoWidth = mp.getVideoWidth();
        videoView.videoHeight = mp.getVideoHeight();
        // When the size is known, the pending seek and start are applied here only if the surface
        // already has that size. Otherwise VideoSurfaceCallback.surfaceChanged seeks and starts
        // once the resized surface matches.
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth,
                    videoView.videoHeight);
            if (videoView.surfaceWidth == videoView.videoWidth
                    && videoView.surfaceHeight == videoView.videoHeight) {
                // seekWhenPrepared is reset to 0 after use so a later prepare does not seek again.
                if (videoView.seekWhenPrepared != 0) {
                    videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                    videoView.seekWhenPrepared = 0;
                }
                if (videoView.startWhenPrepared) {
                    videoView.mediaPlayer.start();
                    videoView.startWhenPrepared = false;
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show();
                    }
                } else if (!videoView.isPlaying()
                        && (videoView.seekWhenPrepared != 0 || videoView.getCurrentPosition() > 0)) {
                    // When not playing but a seek is pending or playback has already advanced, the
                    // controller is shown with show(0).
                    if (videoView.mediaController != null) {
                        videoView.mediaController.show(0);
                    }
                }
            }
        } else {
            // A zero width or height, as with audio-only media, means no surface resize is
            // awaited, so the pending seek and start are applied at once.
            if (videoView.seekWhenPrepared != 0) {
                videoView.mediaPlayer.seekTo(videoView.seekWhenPrepared);
                videoView.seekWhenPrepared = 0;
            }
            if (videoView.startWhenPrepared) {
                videoView.mediaPlayer.start();
                videoView.startWhenPrepared = false;
            }
        }
    }
}
