/*
 * Plays a Uri with MediaPlayer on this view's surface. openVideo needs both a uri and a surface
 * holder, and it returns early while either is missing. Every call releases the old player and
 * builds a new one with listener objects that point back to this view. Because prepare is
 * asynchronous, start called before preparation only sets startWhenPrepared.
 */
package com.obdevan.live.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * 硬解播放视图：在 SurfaceView 上用 MediaPlayer 播放。
 */
public class VideoView extends SurfaceView {
	Context context;
	Uri uri;
	/**
	 * Null until set elsewhere; until then openVideo only stores nothing and returns.
	 */
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * False from each openVideo until preparation completes; start, isPlaying and
	 * getCurrentPosition all check it.
	 */
	boolean isPrepared;
	int videoWidth;
	int videoHeight;
	int surfaceWidth;
	int surfaceHeight;
	MediaController mediaController;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnErrorListener errorListener;
	PlayerCallback sizeChangedListener;
	int bufferPercent;
	/**
	 * Records that start was requested before the player was prepared.
	 */
	boolean startWhenPrepared;
	int seekWhenPrepared;

	public VideoView(Context context) {
		super(context);
		this.context = context;
		getHolder().addCallback(new VideoSurfaceCallback(this));
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Clears the deferred start and seek left from the previous Uri before opening the new one.
	 */
	public void setVideoURI(Uri uri) {
		this.uri = uri;
		startWhenPrepared = false;
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	void openVideo() {
		if (uri == null || surfaceHolder == null) {
			return;
		}
		// Only one player exists at a time: the previous one is reset and released before a new
		// one is made.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new PreparedListener(this));
			mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
			mediaPlayer.setOnCompletionListener(new CompletionListener(this));
			mediaPlayer.setOnErrorListener(new ErrorListener(this));
			mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
			// Reset before setDataSource, so calls made during preparation see the new player as
			// not ready.
			isPrepared = false;
			bufferPercent = 0;
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; readiness is reported later through the prepared listener.
			mediaPlayer.prepareAsync();
		} catch (IOException | IllegalArgumentException | IllegalStateException ex) {
			if (errorListener != null) {
				errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	/**
	 * Starts now if prepared; otherwise sets a flag for later instead of calling into an
	 * unprepared player.
	 */
	public void start() {
		if (mediaPlayer != null && isPrepared) {
			mediaPlayer.start();
			startWhenPrepared = false;
		} else {
			startWhenPrepared = true;
		}
	}

	/**
	 * Does nothing when no player exists.
	 */
	public void stopPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * The isPrepared check keeps isPlaying from being asked of a player that is not yet prepared.
	 */
	public boolean isPlaying() {
		return mediaPlayer != null && isPrepared && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		// Returns 0 when there is no player or it is not prepared.
		return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0;
	}
}
