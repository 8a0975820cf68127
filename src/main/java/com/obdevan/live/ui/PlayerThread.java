/*
 * Background thread that calls the player's stopAllChannels, keeping that work off the calling
 * thread.
 */
package com.obdevan.live.ui;

class PlayerThread extends Thread {
    final WbLivePalyer player;

    PlayerThread(WbLivePalyer wblive) {
        player = wblive;
    }

    @Override
    public void run() {
        player.stopAllChannels();
    }
}
