/*
 * Tests the version screen's update check against the stub server. A newer version opens the
 * update dialog, whose download button queues the APK with the download manager and stores the
 * request id in preferences. A completion broadcast then removes the receiver. A forced dialog
 * hides its cancel button, swallows back and stays open after the download, and a matching
 * installed version only toasts.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.solmelix.util.PreferencesUtils;
import com.solmelix.voiceclassic.dialog.UpdataDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {
	/**
	 * The APK address the stub reports; pressDownload compares the queued request with it.
	 */
	private static final String APK = "http://download.example/voiceclassic-2.0.apk";

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/**
	 * Clicks download, reads the id the dialog saved under its preference key and checks that the
	 * download manager holds a request for the APK. The id is returned for the completion
	 * broadcast.
	 */
	private static long pressDownload(Dialog dialog) {
		dialog.findViewById(R.id.but_2).performClick();
		Context app = RuntimeEnvironment.getApplication();
		long id = PreferencesUtils.getLong(app, UpdataDialog.KEY_NAME_DOWNLOAD_ID);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(APK, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		return id;
	}

	@Test
	public void newerVersionOpensDialogThatQueuesTheApk() throws Exception {
		VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
		// The installed version name ends with 1.0 here, and the server's reply leads to the
		// update dialog.
		assertTrue(((TextView) activity.findViewById(R.id.version)).getText().toString().endsWith("1.0"));
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("新增搜索，修复若干问题", ((TextView) dialog.findViewById(R.id.textView2)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.but_1).getVisibility());
		long id = pressDownload(dialog);
		assertFalse(dialog.isShowing());
		// Queuing the download registers one receiver for the completion action.
		assertEquals(1, completeReceivers());
		// A completion broadcast with the matching id removes that receiver.
		activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, completeReceivers());
		// A fresh dialog closed with its cancel button registers no receiver.
		UpdataDialog later = new UpdataDialog(activity, R.style.MyDialog);
		later.show();
		later.findViewById(R.id.but_1).performClick();
		assertFalse(later.isShowing());
		assertEquals(0, completeReceivers());
	}

	/**
	 * Counts registered receivers matching the completion action.
	 */
	private static int completeReceivers() {
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(complete).size();
	}

	@Test
	public void forcedUpdateKeepsTheDialog() throws Exception {
		VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
		UpdataDialog dialog = new UpdataDialog(activity, R.style.MyDialog);
		dialog.seturl(APK);
		dialog.show();
		// Forced mode hides the cancel button and changes the tip text.
		dialog.setforced(true);
		assertEquals(View.GONE, dialog.findViewById(R.id.but_1).getVisibility());
		assertEquals("版本强制更新", ((TextView) dialog.findViewById(R.id.tip)).getText().toString());
		// onKeyDown returns true for back, so the key is consumed.
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		pressDownload(dialog);
		assertTrue(dialog.isShowing());
		// In forced mode the dialog stays up after the download, with its download button hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.but_2).getVisibility());
	}

	@Test
	public void newestVersionOnlyToasts() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Raising the installed version name to 2.0 means the check finds nothing newer.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0";
		Robolectric.buildActivity(VersionActivity.class).setup();
		TestServer.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
	}
}
