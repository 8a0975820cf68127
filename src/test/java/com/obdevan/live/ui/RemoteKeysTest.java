/*
 * Checks the remote-control keys under Robolectric against the served channel data, whose first
 * group has three channels and whose first channel has two sources. Up and down wrap inside the
 * group, number keys jump across groups after a 1500 ms pause, left and right cycle the sources,
 * and the centre key opens a list that steps through the group slots. Two more tests show how the
 * player moves on from a stream that never prepares or that fails.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;
import com.obdevan.live.data.Channel;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest {

	/**
	 * The programtitle view shows the name of the group the list is showing.
	 */
	private static String title(WbLivePalyer player) {
		return ((TextView) player.findViewById(R.id.programtitle)).getText().toString();
	}

	/**
	 * After 10 seconds of playing, the channel list must already be hidden, so later keys act on
	 * playback and not on the list.
	 */
	private static WbLivePalyer playingWithListHidden() throws IOException {
		WbLivePalyer player = LiveHost.launchPlaying();
		LiveHost.advance(Duration.ofSeconds(10));
		assertEquals(View.GONE, player.leftLayout.getVisibility());
		return player;
	}

	@Test
	public void upAndDownChangeChannelWrappingInTheGroup() throws Exception {
		WbLivePalyer player = playingWithListHidden();
		// UP moves forward: CCTV-1 becomes CCTV-2.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("CCTV-2 财经", player.currentChannel.getName());
		assertEquals("http://stream.example/cctv2/1.m3u8", player.currentPlayUrl);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		// From CCTV-2, two DOWNs go to CCTV-1 and then wrap to CCTV-3. The UP after them wraps
		// back to CCTV-1, and the source index returns to 0.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("CCTV-3 综艺", player.currentChannel.getName());
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals("CCTV-1 综合", player.currentChannel.getName());
		assertEquals(0, player.sourceIndex);
	}

	@Test
	public void unpreparedStreamStepsToNextSourceThenNextChannel() throws Exception {
		LiveHost.startServers(LiveHost.DATA);
		// A preparation delay of -1 means no stream ever finishes preparing, so only the switch
		// timer can move playback on.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
		WbLivePalyer player = LiveHost.launch().get();
		LiveHost.runUntil(() -> player.currentPlayUrl != null && player.currentPlayUrl.endsWith("cctv1/1.m3u8"), 20000);
		// The first timeout moves to source 2. With no sources left, the second timeout moves to
		// the next channel.
		LiveHost.advance(Duration.ofMillis(player.switchDelay));
		assertEquals("http://stream.example/cctv1/2.m3u8", player.currentPlayUrl);
		LiveHost.advance(Duration.ofMillis(player.switchDelay));
		assertEquals("CCTV-2 财经", player.currentChannel.getName());
	}

	@Test
	public void playerErrorStepsToNextSourceAtOnce() throws Exception {
		LiveHost.startServers(LiveHost.DATA);
		// Source 1 throws on open, and the player must reach source 2 without waiting for
		// switchDelay.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://stream.example/cctv1/1.m3u8"), new IOException("bad stream"));
		WbLivePalyer player = LiveHost.launch().get();
		LiveHost.runUntil(() -> player.videoView.isPlaying(), 20000);
		assertEquals("http://stream.example/cctv1/2.m3u8", player.currentPlayUrl);
	}

	@Test
	public void numberKeysJumpAcrossGroups() throws Exception {
		WbLivePalyer player = playingWithListHidden();
		LiveHost.key(player, KeyEvent.KEYCODE_5);
		// The digit shows at once, before the 1500 ms pause commits it.
		assertEquals("5", ((TextView) player.findViewById(R.id.program_num)).getText().toString());
		LiveHost.advance(Duration.ofMillis(1500));
		// Channel number 5 lies in the second group, so the title switches to that group as well.
		assertEquals("浙江卫视", player.currentChannel.getName());
		assertEquals("卫视频道", title(player));
		// 1 then 2 make 12, a number with no channel. A no_tv toast appears and the current
		// channel stays.
		LiveHost.key(player, KeyEvent.KEYCODE_1);
		LiveHost.key(player, KeyEvent.KEYCODE_2);
		LiveHost.advance(Duration.ofMillis(1500));
		assertEquals(player.getString(R.string.no_tv), LiveHost.toastText());
		assertEquals("浙江卫视", player.currentChannel.getName());
	}

	@Test
	public void channelListStepsThroughSlotsAndPlaysThePickedRow() throws Exception {
		WbLivePalyer player = playingWithListHidden();
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, player.leftLayout.getVisibility());
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The slots in order are 会员频道, one more slot, favourites, 央视频道 and 卫视频道. The favourites
		// slot has no adapter because it is empty.
		assertEquals("卫视频道", title(player));
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(player.getString(R.string.favor_channel), title(player));
		assertNull(((ListView) player.findViewById(R.id.programlist)).getAdapter());
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("会员频道", title(player));
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("央视频道", title(player));
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		ListView list = player.findViewById(R.id.programlist);
		// Row 2 of 卫视频道 is 江苏卫视, the same channel StartTest reaches with program_type 2.
		list.performItemClick(list.getChildAt(2), 2, 2);
		LiveHost.run(500);
		assertEquals("江苏卫视", player.currentChannel.getName());
		assertEquals(View.GONE, player.leftLayout.getVisibility());
		// Opening the list again and waiting 10 seconds checks that the list hides itself again.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
		LiveHost.advance(Duration.ofSeconds(10));
		assertEquals(View.GONE, player.leftLayout.getVisibility());
	}

	@Test
	public void leftAndRightSwitchSourceWrapping() throws Exception {
		WbLivePalyer player = playingWithListHidden();
		// With two sources, RIGHT goes 1 to 2 and then wraps to 1, and LEFT wraps 1 back to 2. The
		// toast joins source_next with the number.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("http://stream.example/cctv1/2.m3u8", player.currentPlayUrl);
		assertEquals(player.getString(R.string.source_next) + 2, LiveHost.toastText());
		assertEquals("2", ((TextView) player.findViewById(R.id.source)).getText().toString());
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("http://stream.example/cctv1/1.m3u8", player.currentPlayUrl);
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("http://stream.example/cctv1/2.m3u8", player.currentPlayUrl);
		// Clicking leftview from source 2 lands on source 1. With only two sources, either
		// direction gives the same result.
		player.onClick(player.findViewById(R.id.leftview));
		LiveHost.run(500);
		assertEquals("http://stream.example/cctv1/1.m3u8", player.currentPlayUrl);
	}
}
