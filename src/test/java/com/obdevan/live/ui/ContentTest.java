/*
 * Checks the extra content the player fetches after launch. This covers the scrolling news line
 * and its timing, loading pictures and a start logo kept for the next start, and channel logos
 * beside the guide. It also covers an advertised app downloaded and offered for install, and the
 * received-speed readout. Each test starts from LiveHost.launchPlaying, and timed behaviour is
 * stepped with LiveHost.advance so the screen can be checked at exact moments.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.obdevan.live.LiveHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	@Test
	public void newsScrollsHidesAfter40SecondsAndReturnsAfterItsInterval() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		assertTrue(LiveHost.runUntil(() -> player.programNews.getVisibility() == View.VISIBLE, 5000));
		assertEquals("欢迎收看直播。今晚八点精彩节目不要错过。", player.programNews.getText().toString());
		// The served interval is one minute: the news hides 40 seconds after showing and is
		// visible again 60 seconds later.
		assertEquals(1, player.newsIntervalMinutes);
		LiveHost.advance(Duration.ofSeconds(40));
		assertEquals(View.GONE, player.programNews.getVisibility());
		LiveHost.advance(Duration.ofSeconds(60));
		assertEquals(View.VISIBLE, player.programNews.getVisibility());
	}

	@Test
	public void loadingPicturesAndStartLogoShowFromTheNextStart() throws Exception {
		WbLivePalyer first = LiveHost.launchPlaying();
		// The first run caches two pictures and writes start.jpg but does not show them: a channel
		// switch here leaves the picture view hidden.
		assertTrue(LiveHost.runUntil(() -> first.cachePicList.size() == 2, 5000));
		LiveHost.runUntil(() -> new java.io.File(first.getFilesDir(), "start.jpg").exists(), 5000);
		LiveHost.key(first, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.GONE, first.cachePicView.getVisibility());

		WbLivePalyer next = LiveHost.launch().get();
		// On the second start the loading background is already a bitmap.
		assertTrue(next.findViewById(com.obdevan.duoduoTV.R.id.show_load_bg).getBackground() instanceof BitmapDrawable);
		assertTrue(LiveHost.runUntil(() -> next.videoView.isPlaying(), 20000));
		LiveHost.advance(Duration.ofSeconds(10));
		// A channel switch now shows one of the cached pictures, and it is hidden again five
		// seconds later.
		LiveHost.key(next, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, next.cachePicView.getVisibility());
		assertTrue(next.cachePicList.contains(((BitmapDrawable) next.cachePicView.getDrawable()).getBitmap()));
		LiveHost.advance(Duration.ofSeconds(5));
		assertEquals(View.GONE, next.cachePicView.getVisibility());
	}

	@Test
	public void channelLogosShowBesideTheGuide() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		// Two logos load, keyed by names such as cctv2. Switching up to that channel shows its
		// bitmap, and switching on shows a bitmap that is not in the map.
		assertTrue(LiveHost.runUntil(() -> player.tvLogoMap.size() == 2, 5000));
		LiveHost.advance(Duration.ofSeconds(10));
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertSame(player.tvLogoMap.get("cctv2"), ((BitmapDrawable) player.tvLogo.getDrawable()).getBitmap());
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertFalse(player.tvLogoMap.containsValue(((BitmapDrawable) player.tvLogo.getDrawable()).getBitmap()));
	}

	@Test
	public void adAppIsDownloadedWithProgressAndOfferedForInstall() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		assertTrue(LiveHost.runUntil(() -> player.upgradeDialog != null, 5000));
		// The progress dialog appears during the download and is closed when it ends;
		// installPrompt then waits up to five seconds for an install request for ad.apk.
		assertTrue(LiveHost.runUntil(() -> !player.upgradeDialog.isShowing(), 5000));
		assertNotNull(LiveHost.installPrompt(player.getPackageName() + "/ad.apk", 5000));
		player.upgradeDialog.show();
		// With the dialog reopened, back closes only the dialog.
		player.onBackPressed();
		assertFalse(player.upgradeDialog.isShowing());
	}

	@Test
	public void netSpeedShowsReceivedKilobytes() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		assertTrue(LiveHost.runUntil(() -> player.netSpeedText != null, 3000));
		// loadSpeedText holds only digits, and netSpeedText ends with that number followed by
		// kb/s.
		assertTrue(player.loadSpeedText.getText().toString().matches("\\d+"));
		assertTrue(player.netSpeedText.endsWith(player.loadSpeedText.getText() + "kb/s"));
	}
}
