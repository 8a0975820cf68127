/*
 * Checks how the player starts under Robolectric. With no entry config it keeps the loading
 * screen, stops PlugsService and shows the xml_null toast. With data it plays the first channel of
 * the first group with its guide and source counter. It also resumes the channel saved in
 * play_file, or falls back to the first channel when the saved row does not exist.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;
import com.obdevan.live.PlugsService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public TemporaryFolder emptyData = new TemporaryFolder();

	@Test
	public void launchWithoutEntryConfigKeepsLoadingScreen() throws Exception {
		// The empty temporary folder gives the servers no entry config at all.
		LiveHost.startServers(emptyData.getRoot());
		WbLivePalyer player = LiveHost.launch().get();
		// Only a toast of any kind is awaited here. Its text is checked below.
		LiveHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
		assertEquals(View.VISIBLE, player.findViewById(R.id.show_load_bg).getVisibility());
		assertEquals(PlugsService.class.getName(), shadowOf(player.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The toast uses a custom view, so its text is read from that view's R.id.toast TextView.
		assertEquals(player.getString(R.string.xml_null), ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.toast)).getText().toString());
	}

	@Test
	public void startPlaysFirstChannelWithGuide() throws Exception {
		LiveHost.startServers(LiveHost.DATA);
		WbLivePalyer player = LiveHost.launch().get();
		assertTrue("prepared", LiveHost.runUntil(() -> player.videoView.isPlaying(), 20000));
		assertEquals("http://stream.example/cctv1/1.m3u8", player.currentPlayUrl);
		assertEquals("央视频道", ((TextView) player.findViewById(R.id.programtitle)).getText().toString());
		// Three rows means the list holds the whole first group.
		assertEquals(3, ((ListView) player.findViewById(R.id.programlist)).getAdapter().getCount());
		assertEquals(View.INVISIBLE, player.progressBar.getVisibility());
		// The guide text arrives some time after playback starts, so it is polled instead of read
		// at once.
		assertTrue(LiveHost.runUntil(() -> player.epgCurrent.getText().length() > 0, 5000));
		// The counter reads source 1 of 2 for the first channel.
		assertEquals("1", ((TextView) player.findViewById(R.id.source)).getText().toString());
		assertEquals("2", ((TextView) player.findViewById(R.id.source_total)).getText().toString());
	}

	@Test
	public void startPlaysTheSavedChannelOrTheFirstWhenItIsGone() throws Exception {
		LiveHost.startServers(LiveHost.DATA);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("play_file", Context.MODE_PRIVATE);
		// commit writes synchronously, so the saved group 1, row 2 is in place before launch and
		// points to 江苏卫视.
		prefs.edit().putInt("class_type", 1).putInt("program_type", 2).commit();
		WbLivePalyer player = LiveHost.launch().get();
		assertTrue(LiveHost.runUntil(() -> player.videoView.isPlaying(), 20000));
		assertEquals("江苏卫视", player.currentChannel.getName());
		// Row 9 does not exist in group 1, so the start falls back to the very first channel.
		prefs.edit().putInt("class_type", 1).putInt("program_type", 9).commit();
		WbLivePalyer next = LiveHost.launch().get();
		assertTrue(LiveHost.runUntil(() -> next.videoView.isPlaying(), 20000));
		assertEquals("CCTV-1 综合", next.currentChannel.getName());
	}
}
