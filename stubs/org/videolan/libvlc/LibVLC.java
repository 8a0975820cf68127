/*
 * Stand-in for the native LibVLC player (org.videolan.libvlc), which no registry serves.
 * It decodes nothing: it keeps the playing state and posts the player's events
 * (260 playing, 274 video output, 262 stopped) through EventHandler.
 */
package org.videolan.libvlc;

import android.view.Surface;

public class LibVLC {
	private static LibVLC instance;
	private boolean playing;
	private String mrl;
	private int networkCaching;
	private boolean frameSkip;
	private Surface surface;

	static synchronized LibVLC getInstance() {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}

	public void setNetworkCaching(int networkCaching) {
		this.networkCaching = networkCaching;
	}

	public void setFrameSkip(boolean frameSkip) {
		this.frameSkip = frameSkip;
	}

	public void attachSurface(Surface surface, IVideoPlayer player) {
		this.surface = surface;
	}

	public void detachSurface() {
		surface = null;
	}

	/**
	 * Posts both events at once, decoding nothing; LibVLC posts them only as playback starts.
	 */
	public void playMRL(String mrl) {
		this.mrl = mrl;
		playing = true;
		EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
		EventHandler.getInstance().callback(EventHandler.MediaPlayerVout);
	}

	public String getMrl() {
		return mrl;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void stop() {
		if (playing) {
			playing = false;
			EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped);
		}
	}

	public void destroy() {
		stop();
		synchronized (LibVLC.class) {
			instance = null;
		}
	}
}
