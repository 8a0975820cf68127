/*
 * Drives the player activity through its channel-list features: favourites, a custom list fetched
 * by a typed number, and a custom list from a text file on a mounted folder or from the app's own
 * copy. It also covers an account-gated group unlocked by a serial. Every test starts from
 * LiveHost.launchPlaying and acts through shared helpers. menuOption reopens the menu and picks a
 * main entry, with 5 toggling the favourite and 6 opening the custom-list dialog. pickRow clicks a
 * row in the side list, and typeInto fills a dialog's number field and presses a button. State
 * that must survive a restart is checked by launching a second player and polling until it has
 * reloaded.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;
import com.obdevan.live.data.Channel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChannelListsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Dismisses any open menu first, so MenuTest.menu opens it at the top level and option counts
	 * from the main list.
	 */
	private static void menuOption(WbLivePalyer player, int option) {
		player.dismissMenu();
		MenuTest.menu(player);
		MenuTest.pick(player.wheelList, option);
	}

	private static void pickRow(WbLivePalyer player, int row) {
		ListView list = player.findViewById(R.id.programlist);
		// Passes null for the row view; the click listener gets only the position and id, both set
		// to the row index.
		list.performItemClick(null, row, row);
		// Runs the looper for half a second so work started by the click can complete before the
		// caller asserts.
		LiveHost.run(500);
	}

	private static String title(WbLivePalyer player) {
		return ((TextView) player.findViewById(R.id.programtitle)).getText().toString();
	}

	private static void typeInto(Dialog dialog, String text, int button) {
		((EditText) dialog.findViewById(R.id.diy_number)).setText(text);
		dialog.findViewById(button).performClick();
		LiveHost.run(300);
	}

	@Test
	public void favouritesAreAddedPlayedRemovedAndRestoredAtNextStart() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		LiveHost.advance(Duration.ofSeconds(10));
		// The first option 5 adds the current channel; the second press finds it already present
		// and says so.
		menuOption(player, 5);
		assertEquals("CCTV-1 综合" + player.getString(R.string.favor_success), LiveHost.toastText());
		menuOption(player, 5);
		assertEquals("CCTV-1 综合" + player.getString(R.string.favor_haved), LiveHost.toastText());
		player.dismissMenu();
		// DPAD_UP switches channel and option 5 favourites it too, giving two entries with CCTV-1
		// first, as the row 1 pick below shows.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_UP);
		menuOption(player, 5);
		player.dismissMenu();
		// Centre opens the side list and left steps to the favourites group, whose title is
		// checked next.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(player.getString(R.string.favor_channel), title(player));
		assertEquals(2, ((ListView) player.findViewById(R.id.programlist)).getAdapter().getCount());
		pickRow(player, 1);
		assertEquals("CCTV-2 财经", player.currentChannel.getName());
		// On a channel already in favourites, option 5 removes it; a second press reports it is
		// already gone.
		menuOption(player, 5);
		assertEquals("CCTV-2 财经" + player.getString(R.string.delete_success), LiveHost.toastText());
		menuOption(player, 5);
		assertEquals("CCTV-2 财经" + player.getString(R.string.delete_havaed), LiveHost.toastText());
		player.dismissMenu();
		LiveHost.advance(Duration.ofSeconds(10));
		// Back opens the quit dialog and its yes button exits the app; runTrappingExit must return
		// true for that exit.
		assertTrue(LiveHost.runTrappingExit(() -> {
			player.onBackPressed();
			player.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.quit_yes));
		}));
		// The exit stores favorite_flag as "0,0", and the next launch must restore only CCTV-1,
		// the entry left in the list.
		assertEquals("0,0", player.getSharedPreferences("play_file", Context.MODE_PRIVATE).getString("favorite_flag", ""));
		WbLivePalyer next = LiveHost.launch().get();
		// The relaunched player fills its favourites asynchronously, so this polls for up to 20
		// seconds.
		assertTrue(LiveHost.runUntil(() -> next.favoriteChannels.size() == 1, 20000));
		assertEquals("CCTV-1 综合", ((Channel) next.favoriteChannels.get(0)).getName());
	}

	@Test
	public void customListByNumberFillsTheCustomSlot() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		menuOption(player, 6);
		Dialog input = ShadowDialog.getLatestDialog();
		// A blank number and an unusable one are rejected at once with their own toasts. The
		// server's rejection of 0000 arrives later, hence the polling.
		typeInto(input, " ", R.id.diy_yes);
		assertEquals("请输入你的直播号", LiveHost.toastText());
		typeInto(input, "10086", R.id.diy_yes);
		assertEquals("此直播号无法使用", LiveHost.toastText());
		typeInto(input, "0000", R.id.diy_yes);
		assertTrue(LiveHost.runUntil(() -> player.getString(R.string.diy_failure).equals(LiveHost.toastText()), 5000));
		menuOption(player, 6);
		// Number 1234 succeeds and is stored as diy_number in "play_file".
		typeInto(ShadowDialog.getLatestDialog(), "1234", R.id.diy_yes);
		assertTrue(LiveHost.runUntil(() -> player.getString(R.string.diy_success).equals(LiveHost.toastText()), 5000));
		assertEquals("1234", player.getSharedPreferences("play_file", Context.MODE_PRIVATE).getString("diy_number", ""));
		// Two steps left from the current group reach the custom group, whose title is checked
		// next.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(player.getString(R.string.diy_channel), title(player));
		pickRow(player, 1);
		assertEquals("少儿动画", player.currentChannel.getName());
		assertEquals("http://stream.example/my2/1.m3u8", player.currentPlayUrl);
		// A channel from the custom list cannot be favourited; option 5 only shows a toast.
		menuOption(player, 5);
		assertEquals("节目暂不支持收藏功能", LiveHost.toastText());

		WbLivePalyer next = LiveHost.launch().get();
		// The relaunched player rebuilds its custom group from the stored number; this waits until
		// it holds exactly one channel.
		assertTrue(LiveHost.runUntil(() -> next.diyGroup != null && next.diyGroup.getChannels().size() == 1, 20000));
	}

	@Test
	public void customListFromUsbDriveAndFromTheAppsCopy() throws Exception {
		// Lays out usb/movies/obdevan/userdiy.txt with three name,url lines. Two lines share a
		// name, so the list shows two channels, the first with two sources.
		File usb = folder.newFolder("usb");
		new File(usb, "movies/obdevan").mkdirs();
		Files.write(new File(usb, "movies/obdevan/userdiy.txt").toPath(),
				"频道甲,http://stream.example/a/1.m3u8\n频道甲,http://stream.example/a/2.m3u8\n频道乙,http://stream.example/b/1.m3u8\n"
						.getBytes(StandardCharsets.UTF_8));
		WbLivePalyer player = LiveHost.launchPlaying();
		menuOption(player, 6);
		// Before any copy exists the local button reports the file missing, and before a mount
		// broadcast the USB button asks for a drive.
		ShadowDialog.getLatestDialog().findViewById(R.id.one_key_find_native).performClick();
		assertEquals("您的自定义文件不存在 ", LiveHost.toastText());
		menuOption(player, 6);
		ShadowDialog.getLatestDialog().findViewById(R.id.one_key_find_usb).performClick();
		assertEquals("请插入U盘 ", LiveHost.toastText());

		// Announces the temporary folder as mounted media. After it, the USB button succeeds and
		// copies userdiy.txt into the app's files directory.
		player.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(usb)));
		LiveHost.run(200);
		// The dialog from the previous pick is still the latest one, so its USB button is pressed
		// again.
		ShadowDialog.getLatestDialog().findViewById(R.id.one_key_find_usb).performClick();
		assertEquals("本地自定义成功", LiveHost.toastText());
		assertTrue(new File(player.getFilesDir(), "userdiy.txt").exists());
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(player.getString(R.string.diy_channel), title(player));
		assertEquals(2, ((ListView) player.findViewById(R.id.programlist)).getAdapter().getCount());
		pickRow(player, 0);
		// Row 0 plays the first URL listed for that channel's name.
		assertEquals("http://stream.example/a/1.m3u8", player.currentPlayUrl);

		menuOption(player, 6);
		// With userdiy.txt now in the files directory, the local button succeeds as well.
		ShadowDialog.getLatestDialog().findViewById(R.id.one_key_find_native).performClick();
		assertEquals("本地自定义成功", LiveHost.toastText());
	}

	@Test
	public void accountGroupAsksForSerialAndBindsTheSecondList() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		// Three steps right from the starting group reach the members-only group.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("会员频道", title(player));
		pickRow(player, 0);
		// Picking a gated channel without a bound account shows a toast and opens numberDialog.
		assertEquals("此节目需要开通账号", LiveHost.toastText());
		assertTrue(player.numberDialog.isShowing());
		// Serial 000 is rejected: the dialog closes and macFlagValue holds the string "false".
		typeInto(player.numberDialog, "000", R.id.diy_yes);
		assertTrue(LiveHost.runUntil(() -> "序列号错误".equals(LiveHost.toastText()), 5000));
		assertFalse(player.numberDialog.isShowing());
		assertEquals("false", player.macFlagValue);

		player.numberDialog.show();
		// Serial 888 is accepted: macFlagValue takes the serial and the first channel of the
		// second list starts playing.
		typeInto(player.numberDialog, "888", R.id.diy_yes);
		assertTrue(LiveHost.runUntil(() -> "888".equals(player.macFlagValue), 5000));
		assertTrue(LiveHost.runUntil(() -> player.videoView.isPlaying(), 5000));
		assertEquals("专属一台", player.currentChannel.getName());
		assertEquals("专属频道", title(player));
		assertTrue(player.isGroupTwo);
		// From the bound group, one step right reaches the first regular group.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("央视频道", title(player));
		// A custom list is bound as well, so the relaunch below has both groupTwo and diyGroup to
		// restore.
		menuOption(player, 6);
		typeInto(ShadowDialog.getLatestDialog(), "1234", R.id.diy_yes);
		assertTrue(LiveHost.runUntil(() -> player.getString(R.string.diy_success).equals(LiveHost.toastText()), 5000));

		WbLivePalyer next = LiveHost.launch().get();
		// After the restart the player resumes on the bound group's channel and title.
		assertTrue(LiveHost.runUntil(() -> next.groupTwo != null && next.diyGroup != null && next.currentChannel != null, 20000));
		assertEquals("专属一台", next.currentChannel.getName());
		assertEquals("专属频道", title(next));
	}
}
