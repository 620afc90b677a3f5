/*
 * Checks UpdataDialog's static helpers: byte-size formatting, download progress text, which
 * DownloadManager states count as still downloading, and install. Install must reject a missing
 * file, an empty file or a directory, and start an ACTION_VIEW activity for the APK only when the
 * file has content.
 */
package com.solmelix.voiceclassic.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdataDialogTest {
	private static String size(long n) {
		return UpdataDialog.getAppSize(n).toString();
	}

	@Test
	public void getAppSizeUnits() {
		// Zero and negative sizes both give "0M"; below 1024 the count stays in bytes.
		assertEquals("0M", size(0));
		assertEquals("0M", size(-5));
		assertEquals("500B", size(500));
		assertEquals("1023B", size(1023));
		assertEquals("1K", size(1024));
		// 1536 / 1024 = 1.5, so the value keeps its fraction, while an exact 1024 drops it and
		// shows "1K".
		assertEquals("1.5K", size(1536));
		assertEquals("1.5M", size(1572864));
		// 1234567 / 1048576 is about 1.177, shown to two decimals as 1.18.
		assertEquals("1.18M", size(1234567));
	}

	@Test
	public void getNotiPercentAndIsDownloading() {
		// A zero total or negative progress gives 0%; 1 of 3 shows 33 with no decimals, and
		// progress above the total is capped at 100%.
		assertEquals("0%", UpdataDialog.getNotiPercent(5, 0));
		assertEquals("0%", UpdataDialog.getNotiPercent(-1, 10));
		assertEquals("25%", UpdataDialog.getNotiPercent(512, 2048));
		assertEquals("33%", UpdataDialog.getNotiPercent(1, 3));
		assertEquals("100%", UpdataDialog.getNotiPercent(300, 200));
		assertTrue(UpdataDialog.isDownloading(DownloadManager.STATUS_RUNNING));
		assertTrue(UpdataDialog.isDownloading(DownloadManager.STATUS_PAUSED));
		assertTrue(UpdataDialog.isDownloading(DownloadManager.STATUS_PENDING));
		assertFalse(UpdataDialog.isDownloading(DownloadManager.STATUS_SUCCESSFUL));
		assertFalse(UpdataDialog.isDownloading(DownloadManager.STATUS_FAILED));
	}

	@Test
	public void installNeedsNonEmptyFile() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File dir = app.getCacheDir(), empty = new File(dir, "e.apk"), apk = new File(dir, "a.apk");
		empty.createNewFile();
		assertFalse(UpdataDialog.install(app, new File(dir, "none.apk").getPath()));
		assertFalse(UpdataDialog.install(app, empty.getPath()));
		assertFalse(UpdataDialog.install(app, dir.getPath()));
		// None of the three rejected paths may start an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
		assertTrue(UpdataDialog.install(app, apk.getPath()));
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertEquals("file://" + apk.getPath(), i.getDataString());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
