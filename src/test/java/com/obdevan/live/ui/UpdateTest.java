/*
 * Checks the update flow under Robolectric against a served tvlive.xml that announces version 2.
 * The test first declines the prompt shown at start, then asks again from the menu and accepts. It
 * expects the apk to be copied byte for byte to /mnt/sdcard/update.apk, followed by an install
 * intent. When the mount folder is missing, a toast must say so instead.
 */
package com.obdevan.live.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdevan.duoduoTV.R;
import com.obdevan.live.LiveHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The folder the update download must write into. One test removes it, and both need it to
	 * exist again afterwards.
	 */
	private static final File MOUNT = new File("/mnt/sdcard");

	private WbLivePalyer launchWithNewerVersion() throws Exception {
		LiveHost.startServers(LiveHost.dataWith(folder.getRoot(), "update.example/api/apk/tvlive.xml",
				"<update><url link=\"http://update.example/api/apk/tvlive.apk\" version=\"2\" description=\"修复若干问题\" /></update>"));
		WbLivePalyer player = LiveHost.launch().get();
		assertTrue(LiveHost.runUntil(() -> updateDialog() != null, 10000));
		return player;
	}

	/**
	 * Returns the first showing AlertDialog whose message is the served description, or null when
	 * none is shown.
	 */
	private static AlertDialog updateDialog() {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& "修复若干问题".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void updateRowDownloadsTheNewerVersionToTheMountFolderAndInstallsIt() throws Exception {
		WbLivePalyer player = launchWithNewerVersion();
		AlertDialog atStart = updateDialog();
		// The negative button must dismiss the prompt shown at start, so the prompt found next is
		// the one opened from the menu.
		atStart.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		LiveHost.run(100);
		assertFalse(atStart.isShowing());
		MenuTest.menu(player);
		// Menu row 8 opens a dialog whose dialog_user_update view asks for the update again.
		MenuTest.pick(player.wheelList, 8);
		player.onClick(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_update));
		assertTrue(LiveHost.runUntil(() -> updateDialog() != null, 5000));
		updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for an install intent that points at /mnt/sdcard/update.apk and carries the apk
		// MIME type.
		Intent install = LiveHost.installPrompt("/mnt/sdcard/update.apk", 10000);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File(LiveHost.DATA, "update.example/api/apk/tvlive.apk").toPath()),
				Files.readAllBytes(new File(MOUNT, "update.apk").toPath()));
	}

	@Test
	public void withoutMountFolderItSaysSo() throws Exception {
		// The file goes first, because File.delete does not remove a directory that is not empty.
		new File(MOUNT, "update.apk").delete();
		MOUNT.delete();
		try {
			WbLivePalyer player = launchWithNewerVersion();
			updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(LiveHost.runUntil(() -> player.getString(R.string.update_apk_unmount).equals(LiveHost.toastText()), 5000));
		} finally {
			// Recreates the mount folder even if the test fails, so other tests can still write
			// update.apk.
			MOUNT.mkdir();
		}
	}
}
