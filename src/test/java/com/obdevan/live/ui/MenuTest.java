/*
 * Drives the player's remote-control menu: opening it, moving into and out of its sub-lists, its
 * timeout, and what each main entry does. menu, pick and option are package-level helpers that
 * ChannelListsTest also uses. option dismisses the menu, reopens it, then picks a main entry in
 * wheelList and a choice in screenDialog's child_wheel list, so indices always count from the top.
 * The last test serves a copy of live.php with its apprecommend element removed.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;
import com.obdevan.live.tvback.TVBackActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static void menu(WbLivePalyer player) {
		LiveHost.key(player, KeyEvent.KEYCODE_MENU);
	}

	/**
	 * Selecting before clicking gives the list a selected row, as a key press would; the waits let
	 * the resulting dialog or playback change complete.
	 */
	static void pick(ListView list, int position) {
		list.setSelection(position);
		LiveHost.run(100);
		list.performItemClick(null, position, position);
		LiveHost.run(500);
	}

	static void option(WbLivePalyer player, int option, int choice) {
		player.dismissMenu();
		menu(player);
		pick(player.wheelList, option);
		pick((ListView) player.screenDialog.findViewById(R.id.child_wheel), choice);
	}

	/**
	 * Back is dispatched to the dialog itself as down and up events, so it reaches the dialog's
	 * own key handling.
	 */
	private static void back(Dialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		LiveHost.run(200);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void menuOpensSubListBackReturnsAndClosesByItself() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		menu(player);
		assertTrue(player.screenDialog.isShowing());
		// Main entry 2 is the picture ratio; the current choice carries "√", here full screen at
		// row 2.
		pick(player.wheelList, 2);
		ListView child = player.screenDialog.findViewById(R.id.child_wheel);
		assertEquals(View.VISIBLE, child.getVisibility());
		assertEquals("画面比例", text(player.screenDialog, R.id.menu_title));
		assertEquals("全屏  √", ((TextView) child.getAdapter().getView(2, null, child)).getText().toString());
		// The first back returns from the sub-list to the main list, and the second closes the
		// menu.
		back(player.screenDialog);
		assertEquals(View.VISIBLE, player.wheelList.getVisibility());
		assertEquals("菜单", text(player.screenDialog, R.id.menu_title));
		back(player.screenDialog);
		assertFalse(player.screenDialog.isShowing());
		menu(player);
		// Left alone, the menu closes on its own between five and six seconds after opening.
		LiveHost.advance(Duration.ofSeconds(5));
		assertTrue(player.screenDialog.isShowing());
		LiveHost.advance(Duration.ofSeconds(1));
		assertFalse(player.screenDialog.isShowing());
	}

	@Test
	public void softwareDecodePlaysThroughLibVlcAndHardwareBack() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		// Entry 1, choice 1 switches to software decoding: LibVLC plays the same URL and the
		// VideoView leaves the content layout. Choice 0 puts the VideoView back.
		option(player, 1, 1);
		assertTrue(LiveHost.runUntil(() -> player.libVlc != null && player.libVlc.isPlaying(), 5000));
		ViewGroup content = player.findViewById(R.id.content);
		assertFalse(content.getChildAt(0) instanceof VideoView);
		assertEquals("http://stream.example/cctv1/1.m3u8", player.libVlc.getMrl());
		assertEquals(View.INVISIBLE, player.progressBar.getVisibility());
		pick((ListView) player.screenDialog.findViewById(R.id.child_wheel), 0);
		assertTrue(LiveHost.runUntil(() -> player.videoView.isPlaying(), 5000));
		assertSame(player.videoView, content.getChildAt(0));
		assertFalse(player.libVlc.isPlaying());
	}

	@Test
	public void pictureSizeChangesTheVideoLayout() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		option(player, 2, 1);
		// Choice 1 sets the layout to 960x720, and choice 0 sets the width to 1280.
		assertEquals(960, player.videoView.getLayoutParams().width);
		assertEquals(720, player.videoView.getLayoutParams().height);
		pick((ListView) player.screenDialog.findViewById(R.id.child_wheel), 0);
		assertEquals(1280, player.videoView.getLayoutParams().width);
	}

	@Test
	public void guideTimeSetsHowLongTheGuideStays() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		// Guide-time choice 3 keeps the guide visible for ten seconds after a channel switch:
		// still visible at 9000 ms, invisible at 10000 ms.
		option(player, 3, 3);
		back(player.screenDialog);
		back(player.screenDialog);
		LiveHost.advance(Duration.ofSeconds(10));
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(LiveHost.runUntil(() -> player.videoView.isPlaying(), 5000));
		assertEquals(View.VISIBLE, player.epgLayout.getVisibility());
		LiveHost.advance(Duration.ofMillis(9000));
		assertEquals(View.VISIBLE, player.epgLayout.getVisibility());
		LiveHost.advance(Duration.ofMillis(1000));
		assertEquals(View.INVISIBLE, player.epgLayout.getVisibility());
	}

	@Test
	public void bootAutostartAndNetSpeedShowTheirToasts() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		// Entry 4 toggles boot autostart, toasting the start string for choice 1 and the close
		// string for choice 0; entry 7 only shows a toast.
		option(player, 4, 1);
		assertEquals(player.getString(R.string.start), LiveHost.toastText());
		pick((ListView) player.screenDialog.findViewById(R.id.child_wheel), 0);
		assertEquals(player.getString(R.string.close), LiveHost.toastText());
		back(player.screenDialog);
		pick(player.wheelList, 7);
		assertEquals("暂未开放", LiveHost.toastText());
	}

	@Test
	public void userCentreShowsAccountChecksUpdateAndAbout() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		menu(player);
		// Entry 8 opens the user centre with version 1.0, an unbound account and the sale view
		// showing. Update reports that the version is current, and about replaces the dialog with
		// one holding contact text.
		pick(player.wheelList, 8);
		Dialog user = ShadowDialog.getLatestDialog();
		assertEquals(player.getString(R.string.version) + "1.0", text(user, R.id.version_number));
		assertEquals(player.getString(R.string.account_unbind), text(user, R.id.my_number));
		assertEquals(View.VISIBLE, user.findViewById(R.id.user_sale).getVisibility());
		player.onClick(user.findViewById(R.id.dialog_user_update));
		assertTrue(LiveHost.runUntil(() -> "当前为最新版本".equals(LiveHost.toastText()), 5000));
		player.onClick(user.findViewById(R.id.dialog_user_about));
		LiveHost.run(200);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertFalse(user.isShowing());
		assertTrue(String.join("", LiveHost.texts(about.getWindow().getDecorView())).contains("客服邮箱 help@live-api.example;\n"));
	}

	@Test
	public void tvReplayOpensReplayAndBackReturnsWithoutLoadingScreen() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		menu(player);
		// Entry 0 starts TVBackActivity and exits the player; runTrappingExit must return true for
		// that exit.
		assertTrue(LiveHost.runTrappingExit(() -> pick(player.wheelList, 0)));
		Intent replay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TVBackActivity.class.getName(), replay.getComponent().getClassName());
		// The replay screen is built from the captured intent. Its back starts the player with the
		// extra tvBack, and a player launched that way must not show the loading screen.
		TVBackActivity back = Robolectric.buildActivity(TVBackActivity.class, replay).setup().get();
		back.onBackPressed();
		Intent live = shadowOf(back).getNextStartedActivity();
		assertEquals("tvBack", live.getStringExtra("tvBack"));
		WbLivePalyer again = LiveHost.launch(live).get();
		assertNotEquals(View.VISIBLE, again.findViewById(R.id.show_load_bg).getVisibility());
	}

	@Test
	public void hotRecommendShowsCategoriesAndInstallsThePickedApp() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		menu(player);
		pick(player.wheelList, 9);
		Dialog hot = ShadowDialog.getLatestDialog();
		// Recommendations load asynchronously; the dialog counts as ready once its decor holds two
		// GridViews.
		assertTrue(LiveHost.runUntil(() -> hot.findViewById(android.R.id.content) != null
				&& grids(hot.getWindow().getDecorView()) == 2, 5000));
		assertTrue(LiveHost.toastText() == null || !LiveHost.toastText().equals("暂无应用推荐"));
		GridView grid = firstGrid(hot.getWindow().getDecorView());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("点播", ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString());
		// Clicking the first category leads to an install request for vod.apk with the
		// package-archive MIME type.
		grid.performItemClick(null, 0, 0);
		Intent install = LiveHost.installPrompt(player.getPackageName() + "/vod.apk", 5000);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void hotRecommendWithoutAddressSaysSo() throws Exception {
		// Deletes the apprecommend element and the whitespace before it. Without DOTALL, "." stops
		// at line ends, so the element must sit on a single line for this to match.
		String entry = new String(java.nio.file.Files.readAllBytes(new java.io.File(LiveHost.DATA,
				"live-api.example/api/live.php").toPath()), "UTF-8").replaceAll("\\s*<apprecommend>.*</apprecommend>", "");
		LiveHost.startServers(LiveHost.dataWith(folder.getRoot(), "live-api.example/api/live.php", entry));
		WbLivePalyer player = LiveHost.launch().get();
		LiveHost.runUntil(() -> player.currentChannel != null, 20000);
		menu(player);
		pick(player.wheelList, 9);
		// With no recommendation address, entry 9 shows a toast saying none are available.
		assertEquals("暂无应用推荐", LiveHost.toastText());
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	/**
	 * Counts GridViews depth first; a GridView's own children are not searched.
	 */
	private static int grids(View view) {
		if (view instanceof GridView) {
			return 1;
		}
		int count = 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += grids(((ViewGroup) view).getChildAt(i));
			}
		}
		return count;
	}

	/**
	 * Returns the first GridView found depth first, or null if there is none.
	 */
	private static GridView firstGrid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView grid = firstGrid(((ViewGroup) view).getChildAt(i));
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}
}
