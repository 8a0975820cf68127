/*
 * On a playback error, hides the view's controller and offers the error to the error listener
 * registered on the view.
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final VideoView videoView;

    ErrorListener(VideoView videoView1) {
        videoView = videoView1;
    }

    @Override
    public boolean onError(MediaPlayer mp, int framework_err,
                           int impl_err) {
        if (videoView.mediaController != null) {
            videoView.mediaController.hide();
        }

        /*
         * If an error handler has been supplied, use it and finish.
         */
        if (videoView.errorListener != null) {
            // Whatever the registered listener returns, this method reports the error as handled,
            // so MediaPlayer does not go on to call its completion listener.
            if (videoView.errorListener.onError(videoView.mediaPlayer,
                    framework_err, impl_err)) {
                return true;
            }
        }

        if (videoView.getWindowToken() != null) {
            videoView.context.getResources();
        }
        return true;
    }
}
