package com.obdevan.live;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.obdevan.live.ui.WbLivePalyer;
import com.obdevan.live.util.PlayPrefs;
import com.obdevan.live.util.VlcPlayerManager;
import com.obdevan.stub.StubServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a run under Robolectric: the stand-in servers on loopback, the media player
 * accepting every stream, the surface being created, and the clock running.
 */
public class LiveHost {
	public static final File DATA = new File("stubs/data");
	private static StubServer server;

	public static synchronized void startServers(File data) throws IOException {
		if (server != null) {
			server.stop();
		}
		server = StubServer.startAsProxy(data);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** A new process: no statics left from an earlier run in this JVM. */
	public static void freshProcess() {
		try {
			java.lang.reflect.Field prefs = PlayPrefs.class.getDeclaredField("instance");
			prefs.setAccessible(true);
			prefs.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		VlcPlayerManager.instance = null;
		WbLivePalyer.numberBuffer = "";
	}

	public static ActivityController<WbLivePalyer> launch() {
		freshProcess();
		ActivityController<WbLivePalyer> controller = Robolectric.buildActivity(WbLivePalyer.class).setup();
		createSurfaces(controller.get().getWindow().getDecorView());
		return controller;
	}

	/** Fires surfaceCreated/surfaceChanged on every SurfaceView in the tree, as the window system does. */
	public static void createSurfaces(View view) {
		if (view instanceof android.view.SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
				callback.surfaceChanged(holder, 0, 1280, 720);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				createSurfaces(group.getChildAt(i));
			}
		}
	}

	/** Lets the clock run with real time for up to the given time, until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** Launches with the sample data and waits until the first stream plays. */
	public static WbLivePalyer launchPlaying() throws IOException {
		startServers(DATA);
		WbLivePalyer player = launch().get();
		if (!runUntil(() -> ((android.widget.TextView) player.findViewById(com.obdevan.duoduoTV.R.id.epg1)).length() > 0
				&& ((android.widget.TextView) player.findViewById(com.obdevan.duoduoTV.R.id.source)).length() > 0, 20000)) {
			throw new AssertionError("the first channel did not start");
		}
		return player;
	}

	/** The fake clock jumps ahead; then background work that it started may finish. */
	public static void advance(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
		run(300);
	}

	public static String toastText() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		return toast.getView() != null ? ((android.widget.TextView) toast.getView().findViewById(com.obdevan.duoduoTV.R.id.toast)).getText().toString()
				: org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	public static void run(long millis) {
		runUntil(() -> false, millis);
	}
}
