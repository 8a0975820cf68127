/*
 * Reacts to events from the player engine. It logs the playing, paused and stopped states, calls
 * setLoadingVisible(1) when video output starts, and on an error stores a message and shows it as
 * a toast. Completion takes no action.
 */
package com.obdevan.live.ui;

import android.os.Message;
import android.util.Log;

import com.obdevan.live.listener.PlayerListener;
import com.obdevan.live.util.Logger;

class PlayerEventListener implements PlayerListener {
    final WbLivePalyer player;

    PlayerEventListener(WbLivePalyer wblive) {
        player = wblive;
    }

    @Override
    public void onPlaying() {
        Logger.log("WbLivePalyer", "palying");
    }

    @Override
    public void onVideoOutput(Message m) {
        player.setLoadingVisible(1);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onPaused() {
        Logger.log("WbLivePalyer", "mediaPaused");
    }

    @Override
    public void onStopped() {
        Logger.log("WbLivePalyer", "mediaStoped");
    }

    @Override
    public void onError() {
        Log.e("WbLivePalyer", "mediaErro");
        // The message is kept in toastMessage as well as being shown.
        player.toastMessage = "此节目源无法播放";
        player.toastHandler.show(player.toastMessage);
    }
}
