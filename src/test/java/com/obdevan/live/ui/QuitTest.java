/*
 * Runs a full quit under Robolectric: four menu settings are changed, the quit dialog is first
 * refused and then accepted, and the saved state is checked. After quitting, the preferences in
 * play_file must hold the chosen values, enter.xml must be gone, PlugsService must have been
 * started, and playback and the HLS proxy must have stopped. A second launch then has to apply the
 * saved settings.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;
import com.obdevan.live.PlugsService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void quitSavesSettingsDeletesListsAndTheNextStartUsesThem() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		// The values picked by these four menu calls (0, 3, 1 and 1) are the ones expected in
		// play_file after quitting.
		MenuTest.option(player, 2, 0);
		MenuTest.option(player, 3, 3);
		MenuTest.option(player, 4, 1);
		MenuTest.option(player, 1, 1);
		// Option 1 with value 1 switches playback to libVlc, so the test waits for it to play
		// before going on.
		assertTrue(LiveHost.runUntil(() -> player.libVlc != null && player.libVlc.isPlaying(), 5000));
		player.dismissMenu();
		LiveHost.advance(Duration.ofSeconds(10));
		LiveHost.key(player, KeyEvent.KEYCODE_BACK);
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit.isShowing());
		// Answering no must close the dialog and keep the player running, so a second BACK can
		// show a new dialog.
		player.onClick(quit.findViewById(R.id.quit_no));
		assertFalse(quit.isShowing());
		LiveHost.key(player, KeyEvent.KEYCODE_BACK);
		Dialog again = ShadowDialog.getLatestDialog();
		File enter = new File(player.getFilesDir(), "enter.xml");
		// createNewFile fails if the file already exists, so this also checks that no enter.xml
		// was left from before.
		assertTrue(enter.createNewFile());

		assertTrue(LiveHost.runTrappingExit(() -> player.onClick(again.findViewById(R.id.quit_yes))));

		SharedPreferences prefs = player.getSharedPreferences("play_file", Context.MODE_PRIVATE);
		assertEquals(0, prefs.getInt("screen_size", -1));
		assertEquals(3, prefs.getInt("epg_size_flag", -1));
		assertEquals(1, prefs.getInt("start_flag", -1));
		assertEquals(1, prefs.getInt("video_decode", -1));
		assertFalse(enter.exists());
		// Quitting must start PlugsService, read here as the next started service of the
		// application.
		assertEquals(PlugsService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertFalse(player.libVlc.isPlaying());
		assertFalse(player.hlsProxyServer.isAlive());
		assertTrue(player.isFinishing());

		WbLivePalyer next = LiveHost.launch().get();
		assertTrue(LiveHost.runUntil(() -> next.libVlc != null && next.libVlc.isPlaying(), 20000));
		// Width 1280 and a 10-second guide are what the saved screen_size 0 and epg_size_flag 3
		// produce on the next start.
		assertEquals(1280, next.videoView.getLayoutParams().width);
		assertEquals(10, PlayerConfig.epgShowSeconds);
	}
}
