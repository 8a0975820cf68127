/*
 * When playback ends, hides the view's media controller if there is one, then passes the
 * completion to the listener registered on the view, giving it the view's own player rather than
 * the callback argument.
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoView videoView;

    CompletionListener(VideoView videoView1) {
        videoView = videoView1;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }
        if (videoView.completionListener != null) {
            videoView.completionListener
                    .onCompletion(videoView.mediaPlayer);
        }
    }
}
