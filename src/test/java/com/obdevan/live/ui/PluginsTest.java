/*
 * Drives the player activity under Robolectric through LiveHost to check its downloaded plug-ins
 * and the local services it plays through. Three paths are covered: the letv plug-in starting and
 * not being fetched again, a failed plug-in list that throws nothing, and the ecntv channel being
 * registered on the service at port 9906. A fourth test sends a playlist from a test origin
 * through the HLS proxy and checks how each segment address is rewritten. The helpers read the
 * private letvParser field and open connections that do not follow redirects, so a 3xx status and
 * its Location header stay visible.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.KeyEvent;

import com.letv.pp.service.LeService;
import com.meltavel.live.tv.PlayImp;
import com.obdevan.live.LiveHost;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads the player's private letvParser field by reflection, because only the LeService
	 * instance can report isRunning and getSoName. getDeclaredField throws if the field is
	 * renamed.
	 */
	private static LeService letv(WbLivePalyer player) throws Exception {
		java.lang.reflect.Field field = WbLivePalyer.class.getDeclaredField("letvParser");
		field.setAccessible(true);
		return (LeService) field.get(player);
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// A followed redirect would hide the 3xx status and the Location header that the ecntv
		// test checks.
		con.setInstanceFollowRedirects(false);
		return con;
	}

	@Test
	public void plugInsAreUnpackedLoadedAndStartedAndCurrentOnesAreNotFetchedAgain() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		assertTrue(player.ipPlayer instanceof PlayImp);
		// The plug-ins count as unpacked once the files directory holds at least one entry.
		assertTrue(LiveHost.runUntil(() -> player.getFilesDir().list().length > 0, 100));
		assertTrue(letv(player).isRunning());
		assertEquals("libutp.so", letv(player).getSoName());
		// Only libutp.so may appear in the libs directory, so an extra native file there also
		// fails this line.
		assertEquals(java.util.Arrays.asList("libutp.so"), java.util.Arrays.asList(player.getDir("libs", 0).list()));
		// The jar is removed so that its absence after the next launch shows the launch did not
		// download it again, even though that launch still ends with a running LeService.
		new File(player.getFilesDir(), "letv.jar").delete();

		WbLivePalyer next = LiveHost.launch().get();
		assertTrue(LiveHost.runUntil(() -> next.ipPlayer != null, 10000));
		// letv() can throw, or return null, before the new player has set its field, so both cases
		// count as not ready and the poll goes on.
		assertTrue(LiveHost.runUntil(() -> {
			try {
				return letv(next) != null && letv(next).isRunning();
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertFalse(new File(next.getFilesDir(), "letv.jar").exists());
	}

	@Test
	public void failedPlugInDownloadsThrowNothing() throws Exception {
		// The served plugs.xml is LiveHost.MISSING_PLUGS, and every exception that escapes during
		// the 3000 wait is collected. The list must be empty.
		LiveHost.startServers(LiveHost.dataWith(folder.getRoot(), "plugins.example/plugs/plugs.xml", LiveHost.MISSING_PLUGS));
		assertEquals(java.util.Collections.emptyList(), LiveHost.uncaught(() -> LiveHost.launch(), 3000));
	}

	@Test
	public void ecntvSourceIsSwitchedOnTheLocalServiceAndPlayedFromIt() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		LiveHost.advance(Duration.ofSeconds(10));
		// Digit 8 picks the ecntv channel. The 1500 ms advance lets the typed number take effect,
		// as in the number-key test.
		LiveHost.key(player, KeyEvent.KEYCODE_8);
		LiveHost.advance(Duration.ofMillis(1500));
		assertEquals("中国网络电视", player.currentChannel.getName());
		String local = "http://10.99.0.2:9906/ecn1";
		// The channel plays from id ecn1 on the local service, not from its upstream link.
		assertTrue(LiveHost.runUntil(() -> local.equals(player.currentPlayUrl) && player.videoView.isPlaying(), 5000));
		// Any 3xx status passes. status gives -1 while the service is not yet listening, which
		// keeps the poll going.
		assertTrue(LiveHost.runUntil(() -> status(local) / 100 == 3, 5000));
		assertEquals("http://stream.example/ecn1/live.m3u8", open(local).getHeaderField("Location"));
		// Leaving the channel must make the service drop ecn1, so the same address turns into a
		// 404.
		LiveHost.key(player, KeyEvent.KEYCODE_1);
		LiveHost.advance(Duration.ofMillis(1500));
		assertEquals("CCTV-1 综合", player.currentChannel.getName());
		assertTrue(LiveHost.runUntil(() -> status(local) == 404, 5000));
	}

	/**
	 * Turns every failure into -1 so that the runUntil lambdas never throw.
	 */
	private static int status(String url) {
		try {
			return open(url).getResponseCode();
		} catch (Exception e) {
			return -1;
		}
	}

	@Test
	public void downloadHostStreamPlaysThroughTheHlsProxy() throws Exception {
		WbLivePalyer player = LiveHost.launchPlaying();
		LiveHost.advance(Duration.ofSeconds(10));
		LiveHost.key(player, KeyEvent.KEYCODE_4);
		LiveHost.advance(Duration.ofMillis(1500));
		// DPAD_RIGHT moves channel 4 to its next source, the download.example stream, which must
		// be played through the proxy address.
		LiveHost.key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(LiveHost.runUntil(() -> player.videoView.uri != null
				&& player.videoView.uri.toString().equals(player.hlsProxyServer.buildProxyUrl("http://download.example/hunan/hd.m3u8")), 5000));
		assertTrue(player.videoView.uri.toString().startsWith("http://localhost:8000/m3u8?url="));

		Map<String, String> seen = new ConcurrentHashMap<String, String>();
		byte[] segment = "segment-bytes".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port. Headers from every request are merged into seen
		// so the forwarded headers can be checked later.
		NanoHTTPD origin = new NanoHTTPD("127.0.0.1", 0) {
			@Override
			public Response serve(IHTTPSession session) {
				seen.putAll(session.getHeaders());
				if (session.getUri().equals("/live/index.m3u8")) {
					// The playlist holds a relative, a root-relative and an absolute segment
					// address, so one request covers all three ways of resolving them.
					return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl",
							"#EXTM3U\n#EXTINF:10,\nseg1.ts\n#EXTINF:10,\n/live/seg2.ts\n#EXTINF:10,\nhttps://cdn.example/live/seg3.ts\n");
				}
				// Any other path returns the fixed segment bytes.
				return newFixedLengthResponse(Response.Status.OK, "video/mp2t", new java.io.ByteArrayInputStream(segment), segment.length);
			}
		};
		origin.start();
		try {
			String originUrl = "http://127.0.0.1:" + origin.getListeningPort() + "/live/index.m3u8";
			HttpURLConnection con = open(player.hlsProxyServer.buildProxyUrl(originUrl));
			// This header must reach the origin, which shows that the proxy forwards the client's
			// own headers.
			con.setRequestProperty("X-Player", "tv");
			String playlist = new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// The proxy writes CRLF line endings. Indices 2, 4 and 6 are the three segment lines,
			// and 1, 3 and 5 are their #EXTINF lines.
			String[] lines = playlist.split("\r\n");
			assertEquals("#EXTM3U", lines[0]);
			String seg1 = "http://127.0.0.1:" + origin.getListeningPort() + "/live/seg1.ts";
			// seg1.ts resolves against the playlist's /live/ directory, while /live/seg2.ts
			// resolves against the origin root. Each address is Base64-encoded without line wraps.
			assertEquals("/ts?url=" + Base64.encodeToString(seg1.getBytes(), Base64.NO_WRAP) + "&encoding=base64", lines[2]);
			String seg2 = "http://127.0.0.1:" + origin.getListeningPort() + "/live/seg2.ts";
			assertEquals("/ts?url=" + Base64.encodeToString(seg2.getBytes(), Base64.NO_WRAP) + "&encoding=base64", lines[4]);
			assertEquals("/ts?url=" + Base64.encodeToString("https://cdn.example/live/seg3.ts".getBytes(), Base64.NO_WRAP) + "&encoding=base64", lines[6]);
			// NanoHTTPD lower-cases header names, hence the lower-case keys. The user agent is the
			// proxy's own.
			assertEquals("SuperNode Downloader/0.9.56", seen.get("user-agent"));
			assertEquals("tv", seen.get("x-player"));
			// Fetching the rewritten /ts path through the proxy must return exactly the origin's
			// segment bytes.
			InputStream in = open("http://localhost:8000" + lines[2]).getInputStream();
			assertArrayEquals(segment, in.readAllBytes());
		} finally {
			// Stops the origin even when an assertion fails, so its thread and port are released.
			origin.stop();
		}
	}
}
