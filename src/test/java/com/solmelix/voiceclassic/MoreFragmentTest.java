/*
 * Tests the third home tab. Its entries start the message, app, mail and version screens. The
 * cache entry shows a progress dialog and deletes files in the app's external cache folder and in
 * the image folder, including nested ones, then toasts the cache string.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import com.solmelix.supervoiceservice.util.Constant;
import com.solmelix.supervoiceservice.util.HandleFile;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
	/**
	 * Set by openMore; each test opens its own home activity.
	 */
	private HomeActivity home;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	private void openMore() throws Exception {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(2).performClick();
		// Polled rather than checked once, because the fragment's views exist only after the
		// looper has run the tab switch.
		TestServer.waitFor(() -> home.findViewById(R.id.cleanrcache) != null);
	}

	/**
	 * Clicks the view and returns the next started intent, or null if the click started nothing.
	 */
	private Intent tap(int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		openMore();
		assertEquals(MessageActivity.class.getName(), tap(R.id.rmsg).getComponent().getClassName());
		assertEquals(AppActivity.class.getName(), tap(R.id.landload).getComponent().getClassName());
		Intent mail = tap(R.id.request);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		assertEquals(VersionActivity.class.getName(), tap(R.id.version).getComponent().getClassName());
	}

	@Test
	public void clearCacheEmptiesBothFolders() throws Exception {
		openMore();
		File app = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + home.getPackageName() + "/cache/a.tmp");
		// Placed in a subfolder, so the clearing is shown to reach nested files too.
		File image = new File(HandleFile.getinstance().SDPath + Constant.SDFIREDIR + "/sub/b.jpg");
		for (File f : new File[] { app, image }) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile());
		}
		home.findViewById(R.id.cleanrcache).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// The dialog shows at once, while the deletion finishes later, so the done toast is
		// awaited.
		assertTrue(progress.isShowing());
		String done = home.getString(R.string.cache);
		TestServer.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(progress.isShowing());
		assertFalse(app.exists());
		assertFalse(image.exists());
	}
}
