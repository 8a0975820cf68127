/*
 * Playback event callbacks; onPositionChanged is optional, and every other method must be
 * implemented.
 */
package com.obdevan.live.listener;

import android.os.Message;

/**
 * LibVLC 播放事件回调。
 */
public interface PlayerListener {
	void onPlaying();

	void onPaused();

	void onStopped();

	void onCompleted();

	void onError();

	default void onPositionChanged() {
	}

	void onVideoOutput(Message m);
}
