/*
 * Exercises the app's background work under Robolectric. The boot receiver starts PlugsService
 * and, depending on a stored flag, the player activity. PlugsService fetches plug-in jars and a
 * native library and records their versions in the "play_file" preferences. MyApplication applies
 * a saved locale and empties the bitmap cache when memory is low. The tests share the "play_file"
 * preference file through prefs, and LiveHost.startServers then LiveHost.freshProcess run before a
 * service is built. The locale test changes the default globally, so the default is captured at
 * construction and restored after every test.
 */
package com.obdevan.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.obdevan.live.ui.WbLivePalyer;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.videolan.libvlc.BitmapCache;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the test instance is built, before any test body runs, so restoreLocale can
	 * undo the Locale.setDefault calls made during the locale test.
	 */
	private final Locale locale = Locale.getDefault();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * commit writes start_flag synchronously so the receiver reads the new value. Idling the main
	 * looper then delivers the broadcast, so its service and activity starts are recorded before
	 * the caller asserts.
	 */
	private void boot(int startFlag) {
		app.getSharedPreferences("play_file", Context.MODE_PRIVATE).edit().putInt("start_flag", startFlag).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void bootStartsServiceAndThePlayerOnlyWhenAutostartIsOn() {
		// Flag 1 turns autostart on, so both the service and the player activity are started.
		boot(1);
		assertEquals(PlugsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(WbLivePalyer.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// With flag 0 the service still starts. getNextStartedActivity already consumed the
		// earlier intent, so null here means no new activity.
		boot(0);
		assertEquals(PlugsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void serviceDownloadsNewerPlugInsOnceAndStopsItsCheckOnDestroy() throws Exception {
		LiveHost.startServers(LiveHost.DATA);
		LiveHost.freshProcess();
		// startCommand(0, 1) passes flags 0 and start id 1.
		ServiceController<PlugsService> controller = Robolectric.buildService(PlugsService.class).create().startCommand(0, 1);
		File files = app.getFilesDir();
		// The downloads finish asynchronously, so this polls for up to ten seconds until both
		// version keys hold 1.0.
		assertTrue(LiveHost.runUntil(() -> "1.0".equals(prefs("plugs")) && "1.0".equals(prefs("letv_plugs")), 10000));
		assertTrue(new File(files, "letv.jar").exists());
		assertTrue(new File(files, "play.jar").exists());
		assertTrue(new File(app.getDir("libs", Context.MODE_PRIVATE), "libutp.so").exists());
		assertEquals("libutp.so", prefs("soName"));
		// The libs directory must contain exactly this one file and nothing else.
		assertEquals(java.util.Arrays.asList("libutp.so"), java.util.Arrays.asList(app.getDir("libs", Context.MODE_PRIVATE).list()));
		// checkThread is read by reflection before destroy so the test can then require that
		// thread to end within five seconds.
		Thread check = checkThread(controller.get());
		controller.destroy();
		check.join(5000);
		assertFalse(check.isAlive());

		// The stored versions still match the served ones, so a second start is expected to fetch
		// nothing: the deleted play.jar must still be absent two seconds later.
		new File(files, "play.jar").delete();
		ServiceController<PlugsService> again = Robolectric.buildService(PlugsService.class).create().startCommand(0, 2);
		LiveHost.run(2000);
		assertFalse(new File(files, "play.jar").exists());
		again.destroy();
	}

	@Test
	public void failedPlugInDownloadsThrowNothingAndStoreNoVersion() throws Exception {
		// Serves the normal data except that plugs.xml is replaced by LiveHost.MISSING_PLUGS, so
		// the plug-in download cannot succeed.
		LiveHost.startServers(LiveHost.dataWith(folder.getRoot(), "plugins.example/plugs/plugs.xml", LiveHost.MISSING_PLUGS));
		LiveHost.freshProcess();
		ServiceController<PlugsService> controller = Robolectric.buildService(PlugsService.class).create();
		// The start command must raise no exceptions that LiveHost.uncaught reports within three
		// seconds, and no version keys may be written.
		assertEquals(java.util.Collections.emptyList(), LiveHost.uncaught(() -> controller.startCommand(0, 1), 3000));
		assertNull(prefs("plugs"));
		assertNull(prefs("letv_plugs"));
		controller.destroy();
	}

	@Test
	public void applicationSetsSavedLocaleAndClearsBitmapCacheOnLowMemory() {
		MyApplication application = (MyApplication) app;
		// Each case pairs the stored set_locale tag with the expected Locale.toString; a tag with
		// a region such as pt-BR becomes pt_BR.
		String[][] cases = { { "zh-TW", "zh_TW" }, { "pt-BR", "pt_BR" }, { "en", "en" } };
		for (String[] c : cases) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("set_locale", c[0]).commit();
			// onCreate is called again by hand so it reads the preference just committed.
			application.onCreate();
			assertEquals(c[1], Locale.getDefault().toString());
			assertEquals(c[1], app.getResources().getConfiguration().locale.toString());
		}
		// A 2x2 bitmap is stored under "thumb"; after onLowMemory the cache must no longer return
		// it.
		BitmapCache.getInstance().addBitmap("thumb", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		application.onLowMemory();
		assertNull(BitmapCache.getInstance().getBitmap("thumb"));
	}

	private String prefs(String key) {
		return app.getSharedPreferences("play_file", Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Reads PlugsService's private checkThread field; getDeclaredField throws NoSuchFieldException
	 * if no field of that name exists.
	 */
	private static Thread checkThread(PlugsService service) throws Exception {
		java.lang.reflect.Field field = PlugsService.class.getDeclaredField("checkThread");
		field.setAccessible(true);
		return (Thread) field.get(service);
	}
}
