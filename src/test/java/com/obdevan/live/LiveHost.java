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

	/**
	 * Stops any earlier server first, so each run serves only the given folder.
	 */
	public static synchronized void startServers(File data) throws IOException {
		if (server != null) {
			server.stop();
		}
		server = StubServer.startAsProxy(data);
		// Every source reports a 60-second length and no preparation delay, so any stream address
		// can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** A new process: no statics left from an earlier run in this JVM. */
	public static void freshProcess() {
		// PlayPrefs keeps its instance in a private field, hence reflection. Clearing it keeps the
		// last run's instance from reaching this one.
		try {
			java.lang.reflect.Field prefs = PlayPrefs.class.getDeclaredField("instance");
			prefs.setAccessible(true);
			prefs.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		VlcPlayerManager.instance = null;
		// Otherwise this static buffer carries over from the previous run.
		WbLivePalyer.numberBuffer = "";
	}

	public static ActivityController<WbLivePalyer> launch() {
		return launch(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WbLivePalyer.class));
	}

	public static ActivityController<WbLivePalyer> launch(android.content.Intent intent) {
		// Cleared before the activity is built, because onCreate may already read these statics.
		freshProcess();
		// A TV has no touch mode: list selections follow the remote.
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		ActivityController<WbLivePalyer> controller = Robolectric.buildActivity(WbLivePalyer.class, intent).setup();
		current = controller.get();
		// Surfaces of a previous activity are dropped without surfaceDestroyed.
		surfaces.clear();
		createSurfaces(current.getWindow().getDecorView());
		return controller;
	}

	private static WbLivePalyer current;
	private static final java.util.Set<View> surfaces = new java.util.HashSet<View>();

	/**
	 * The window system's part: a SurfaceView that joins the window gets surfaceCreated and
	 * surfaceChanged, one that leaves it gets surfaceDestroyed.
	 */
	private static void createSurfaces(View root) {
		java.util.Set<View> now = new java.util.HashSet<View>();
		collectSurfaces(root, now);
		// Iterates over a copy because entries are removed inside the loop.
		for (View view : new java.util.ArrayList<View>(surfaces)) {
			if (!now.contains(view)) {
				surfaces.remove(view);
				ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
				// The callbacks are copied so that one which changes the holder's list does not
				// break the loop.
				for (SurfaceHolder.Callback callback : new java.util.ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					callback.surfaceDestroyed(holder);
				}
			}
		}
		for (View view : now) {
			if (surfaces.add(view)) {
				ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback callback : new java.util.ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					callback.surfaceCreated(holder);
					// Each new surface is reported at 1280×720 right after creation.
					callback.surfaceChanged(holder, 0, 1280, 720);
				}
			}
		}
	}

	private static void collectSurfaces(View view, java.util.Set<View> out) {
		// A SurfaceView is not searched further; ViewGroups are walked depth-first.
		if (view instanceof android.view.SurfaceView) {
			out.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectSurfaces(group.getChildAt(i), out);
			}
		}
	}

	/** Lets the clock run with real time for up to the given time, until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// The looper moves 50 ms per pass while real time also passes, so background threads
			// get time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (current != null) {
				// Views may have been added or removed by now, so surfaces are synced on every
				// pass.
				createSurfaces(current.getWindow().getDecorView());
			}
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		// One last check after the deadline, so a condition met at the very end still counts.
		return condition.getAsBoolean();
	}

	/** Launches with the sample data and waits until the first stream plays. */
	public static WbLivePalyer launchPlaying() throws IOException {
		startServers(DATA);
		WbLivePalyer player = launch().get();
		// Playback counts as started once both the EPG line and the source label show text.
		if (!runUntil(() -> ((android.widget.TextView) player.findViewById(com.obdevan.duoduoTV.R.id.epg1)).length() > 0
				&& ((android.widget.TextView) player.findViewById(com.obdevan.duoduoTV.R.id.source)).length() > 0, 20000)) {
			throw new AssertionError("the first channel did not start");
		}
		return player;
	}

	/** The fake clock jumps ahead; then background work that it started may finish. */
	public static void advance(Duration time) {
		// Jumps the main looper ahead in one step; every task due within that time runs.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		createSurfaces(current.getWindow().getDecorView());
		run(300);
	}

	/** A remote key, as the activity receives it. */
	public static void key(WbLivePalyer player, int keyCode) {
		// Calls onKeyDown directly, without focus or key dispatch.
		player.onKeyDown(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
		run(300);
	}

	/** Waits for the install prompt of an apk whose path ends with the given text; null if none came. */
	public static android.content.Intent installPrompt(String pathEnd, long millis) {
		android.content.Intent[] found = new android.content.Intent[1];
		runUntil(() -> {
			// Takes started activities off the queue; ones that do not match are dropped for good.
			android.content.Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getData() != null && started.getData().getPath().endsWith(pathEnd)) {
				found[0] = started;
			}
			return found[0] != null;
		}, millis);
		return found[0];
	}

	public static String toastText() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// Custom toasts are read from their R.id.toast view, plain ones from the shadow's text.
		return toast.getView() != null ? ((android.widget.TextView) toast.getView().findViewById(com.obdevan.duoduoTV.R.id.toast)).getText().toString()
				: org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** A copy of the sample data with some files replaced: path, text, path, text, ... */
	public static File dataWith(File folder, String... replacements) throws IOException {
		// The whole sample folder is copied first, then each named file is overwritten with its
		// UTF-8 text. Arguments must come in pairs: an odd count fails on the last path.
		copy(DATA, folder);
		for (int i = 0; i < replacements.length; i += 2) {
			java.nio.file.Files.write(new File(folder, replacements[i]).toPath(),
					replacements[i + 1].getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		return folder;
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (String name : from.list()) {
				copy(new File(from, name), new File(to, name));
			}
		} else {
			java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Runs the action; a System.exit inside it ends the action, not the test JVM. */
	@SuppressWarnings("removal")
	public static boolean runTrappingExit(Runnable action) {
		SecurityManager old = System.getSecurityManager();
		// Allows every permission and refuses only exit, which then surfaces as a
		// SecurityException. Newer JDKs need the JVM flag that allows a security manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			// Any other SecurityException counts as an exit only if its message starts with
			// "exit".
			return e.getMessage().startsWith("exit");
		} finally {
			System.setSecurityManager(old);
		}
	}

	/** The texts a person sees in a view tree, list rows included. */
	public static java.util.List<String> texts(View view) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		// INVISIBLE and GONE subtrees are skipped alike.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty TextViews are passed over, and a TextView is never searched for children.
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).length() > 0) {
			out.add(((android.widget.TextView) view).getText().toString());
		} else if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getAdapter() != null) {
			android.widget.ListView rows = (android.widget.ListView) view;
			for (int i = 0; i < rows.getAdapter().getCount(); i++) {
				out.add(String.valueOf(rows.getAdapter().getItem(i)));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** A plug-in list whose archives the server does not have. */
	public static final String MISSING_PLUGS = "<plugs><url link=\"http://plugins.example/plugs/gone.zip\" version=\"2.0\" description=\"livePlugs\" />"
			+ "<url link=\"http://plugins.example/plugs/gone.zip\" version=\"2.0\" description=\"letvPlugs\" /></plugs>";

	/** What threads threw, uncaught, while the action ran and the clock ran on for up to the given time. */
	public static java.util.List<Throwable> uncaught(Runnable action, long millis) {
		// Thread-safe list, since any thread may report.
		java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler only sees threads that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			action.run();
			// Returns as soon as one throwable arrives, or after millis.
			runUntil(() -> !thrown.isEmpty(), millis);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		return thrown;
	}

	public static void run(long millis) {
		// The condition never holds, so the clock runs for the full time.
		runUntil(() -> false, millis);
	}
}
