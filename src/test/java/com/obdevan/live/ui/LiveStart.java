/*
 * Launches the player, waits for its guide, then replays a key script. Each key goes to the
 * topmost showing dialog if there is one, otherwise to the activity. After each step, show prints
 * the side list, playback, guide, source, loading, toast, any started activity and dialog text,
 * then saves a screenshot. step is the single counter shared by show and screenshot, so each
 * printed heading and its png carry the same number. The fixed 960x540 landscape qualifiers and
 * native graphics mode give drawable screens of that size.
 */
package com.obdevan.live.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs WbLivePalyer under Robolectric against the stand-in servers and stubs/data,
 * presses the remote keys named in -Dkeys (e.g. "DOWN OK RIGHT 5 MENU BACK WAIT"), and after each
 * step prints what the screen shows and writes target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveStart {
	private WbLivePalyer player;
	private int step;

	@Test
	public void start() throws Exception {
		LiveHost.startServers(LiveHost.DATA);
		player = LiveHost.launch().get();
		// Waits until the first guide line has text, then runs one more second before the first
		// snapshot.
		LiveHost.runUntil(() -> ((TextView) player.findViewById(R.id.epg1)).length() > 0, 20000);
		LiveHost.run(1000);
		show("start");
		// An empty property splits into one empty token, which is skipped. WAIT runs the looper
		// for five seconds; any other token is pressed and followed by two seconds.
		for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
			if (key.isEmpty()) {
				continue;
			}
			if (key.equals("WAIT")) {
				LiveHost.run(5000);
			} else {
				press(key);
				LiveHost.run(2000);
			}
			show(key);
		}
	}

	private void press(String name) {
		// OK maps to DPAD_CENTER and arrow names gain DPAD_, while other names pass as they are.
		// So MENU, BACK and 5 become KEYCODE_MENU, KEYCODE_BACK and KEYCODE_5, and an unknown name
		// yields KEYCODE_UNKNOWN.
		String code = name.equals("OK") ? "DPAD_CENTER"
				: name.matches("UP|DOWN|LEFT|RIGHT") ? "DPAD_" + name : name;
		int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + code);
		Dialog dialog = topDialog();
		// A down event then an up event, as a real key press produces.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, keyCode);
			if (dialog != null) {
				// A dialog has its own window, so the event goes through that window's view root,
				// which is first marked as focused so its views take the key.
				android.view.ViewRootImpl root = dialog.getWindow().getDecorView().getViewRootImpl();
				((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(root)).callWindowFocusChanged(true);
				root.dispatchInputEvent(event);
				LiveHost.run(50);
			} else {
				player.dispatchKeyEvent(event);
			}
		}
	}

	/** The dialog shown last of those still showing: the one on top, which gets the keys. */
	private static Dialog topDialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Returns null when no recorded dialog is still showing.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	private void show(String what) throws Exception {
		System.out.println("==== " + ++step + ". " + what);
		View list = player.findViewById(R.id.left_layout);
		// Rows are printed only while the side list is visible, and the selected row is prefixed
		// with ">".
		if (list.getVisibility() == View.VISIBLE) {
			ListView rows = player.findViewById(R.id.programlist);
			System.out.println("list: " + text(R.id.programtitle));
			for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
				System.out.println((i == rows.getSelectedItemPosition() ? "  > " : "    ")
						+ ((TextView) rows.getAdapter().getView(i, null, rows)).getText());
			}
		}
		// fullScreenFlag chooses what is reported: LibVLC with its current media, or the VideoView
		// with its URL, which is put in brackets when not playing.
		System.out.println("playing: " + (player.fullScreenFlag
				? "LibVLC " + (player.libVlc != null && player.libVlc.isPlaying() ? player.libVlc.getMrl() : "-")
				: "VideoView " + (player.videoView.isPlaying() ? player.currentPlayUrl : "- (" + player.currentPlayUrl + ")")));
		System.out.println("guide: " + text(R.id.curren_tv_title) + " / " + text(R.id.epg1) + " / " + text(R.id.epg2));
		System.out.println("source: " + text(R.id.source) + "/" + text(R.id.source_total) + "   number: " + text(R.id.program_num));
		System.out.println("loading: " + (player.findViewById(R.id.show_load_bg).getVisibility() == View.VISIBLE));
		if (ShadowToast.getLatestToast() != null) {
			View toast = ShadowToast.getLatestToast().getView();
			// A toast with its own view is read through that view's texts; otherwise the plain
			// toast text is printed.
			System.out.println("toast: " + (toast != null ? LiveHost.texts(toast) : ShadowToast.getTextOfLatestToast()));
		}
		// getNextStartedActivity consumes the intent, so each opened activity is printed at most
		// once.
		android.content.Intent started = shadowOf(player).getNextStartedActivity();
		if (started != null) {
			System.out.println("opened: " + started.getAction() + " " + started.getData() + " " + started.getType());
		}
		Dialog dialog = topDialog();
		if (dialog != null) {
			System.out.println("dialog: " + LiveHost.texts(dialog.getWindow().getDecorView()));
		}
		screenshot(dialog);
	}

	private String text(int id) {
		return ((TextView) player.findViewById(id)).getText().toString();
	}

	private void screenshot(Dialog dialog) throws Exception {
		View decor = player.getWindow().getDecorView();
		// Clears running animations so the side list is drawn in its final place.
		decor.getRootView().clearAnimation();
		player.findViewById(R.id.left_layout).clearAnimation();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null) {
			View top = dialog.getWindow().getDecorView();
			// Draws the dialog's window centred on top of the activity image.
			canvas.translate((decor.getWidth() - top.getWidth()) / 2f, (decor.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		// The file goes under target relative to the working directory, and FileOutputStream fails
		// if that directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen-" + step + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen-" + step + ".png");
		// Idles the main looper after drawing so work queued in the meantime runs before the next
		// step.
		shadowOf(player.getMainLooper()).idle();
	}
}
