/*
 * Copies the player's latest buffering percentage, from 0 to 100, into the video view's
 * bufferPercent whenever it changes.
 */
package com.obdevan.live.ui;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView videoView;

    BufferingListener(VideoView videoView1) {
        videoView = videoView1;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        videoView.bufferPercent = percent;
    }
}
