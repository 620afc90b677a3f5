/*
 * Tests the detail screen, which takes a mode in intentkey_mark and a VoiceBean in
 * intentkey_value. With mode 0 the bean's content is used as an id and fetched from the stub
 * server behind a progress dialog. With mode 1 the bean itself is shown, and its mark decides
 * whether the footer with the link and code actions appears. The error test also points the proxy
 * at a closed port to reach the failed-connection path.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.view.View;
import android.widget.*;

import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.voiceclassic.dialog.DowmLoadTipDialog;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	static ContentActivity open(int mark, VoiceBean bean) {
		return Robolectric.buildActivity(ContentActivity.class, new Intent().putExtra("intentkey_mark", mark)
				.putExtra("intentkey_value", bean)).setup().get();
	}

	/**
	 * Fixes the id, title, link and code, so tests can find them in started intents and on the
	 * clipboard; content and mark vary per test.
	 */
	static VoiceBean bean(String content, String mark) {
		VoiceBean b = new VoiceBean();
		b.content = content;
		b.mark = mark;
		b.id = "7";
		b.title = "Red River";
		b.image = "m2.png,m4.png,m1.png";
		b.code = "4b2b";
		b.baidu = "http://pan.example/s/v4b2b";
		return b;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Counts only the wrapped adapter's rows, leaving out the header and footer views the list
	 * wraps around it.
	 */
	static int rows(ContentActivity a) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list)).getAdapter()).getWrappedAdapter().getCount();
	}

	static Intent next(ContentActivity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void markZeroFetchesItemById() throws Exception {
		ContentActivity a = open(0, bean("2", null));
		// The progress dialog shown for the fetch is taken at once; its closing marks the end of
		// the request.
		Dialog progress = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> !progress.isShowing());
		ListView list = a.findViewById(R.id.list);
		assertEquals("长街旧事", text(a.findViewById(R.id.title)));
		assertEquals("一座城的往事。", text(list.getAdapter().getView(0, null, list).findViewById(R.id.text)));
		assertEquals(2, rows(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.footer).getVisibility());
		a.findViewById(R.id.manager).performClick();
		// In mode 0 the comment screen gets the requested id 2, while in mode 1 below it gets the
		// bean's id 7.
		Intent chat = next(a);
		assertEquals(AddChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("intentkey_mark"));
	}

	@Test
	public void markOneShowsBeanAndFooterActions() {
		ContentActivity a = open(1, bean("一段故事", "1"));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("Red River", text(a.findViewById(R.id.title)));
		assertEquals(3, rows(a));
		View footer = a.findViewById(R.id.footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.findViewById(R.id.textView1).performClick();
		Intent browse = next(a);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://pan.example/s/v4b2b", browse.getDataString());
		// The copy button puts the code on the clipboard, shows textView2 and opens the download
		// tip dialog.
		footer.findViewById(R.id.button1).performClick();
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("4b2b", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.textView2).getVisibility());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof DowmLoadTipDialog && tip.isShowing());
		a.findViewById(R.id.manager).performClick();
		assertEquals("7", next(a).getStringExtra("intentkey_mark"));
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void markRulesAndErrorPaths() throws Exception {
		// A mark of 0 hides the footer even in mode 1.
		assertEquals(View.GONE, open(1, bean("一段故事", "0")).findViewById(R.id.footer).getVisibility());
		String port = System.getProperty("http.proxyPort");
		// Binding a socket to port 0 and closing it leaves a port with nothing listening, so
		// requests sent through that proxy port fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			open(0, bean("2", null));
			Dialog progress = ShadowDialog.getLatestDialog();
			TestServer.waitFor(() -> !progress.isShowing());
			// A failed connection closes the progress dialog without any toast, unlike the unknown
			// id below.
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			// Restored in finally so that later requests, in this test and in others in the same
			// JVM, reach the stub server again.
			System.setProperty("http.proxyPort", port);
		}
		// The server has no item 999, so the screen toasts the failure, closes the dialog and
		// leaves the list empty.
		ContentActivity a = open(0, bean("999", null));
		TestServer.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, rows(a));
	}
}
