/*
 * Tests the message screen, which is fed by push broadcasts. Messages sent before the screen opens
 * are listed newest first, and a tap opens a message's url when it has one. A push that is not
 * JSON, or whose id is x, leaves the list empty, so only the tip header shows.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	/**
	 * Sends the push broadcast with the text and idles the main looper so the receiver handles it
	 * before the next step.
	 */
	private static void push(String message) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.baidu.push.action.MESSAGE").putExtra("message_string", message));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the message JSON by concatenation; the url key is left out when url is null, and the
	 * message text is m followed by the id.
	 */
	private static String msg(String id, String title, String url, String time) {
		return "{\"id\":\"" + id + "\",\"type\":\"1\",\"title\":\"" + title + "\",\"message\":\"m" + id
				+ "\"" + (url == null ? "" : ",\"url\":\"" + url + "\"") + ",\"time\":\"" + time + "\"}";
	}

	private static void assertEmptyTip(MessageActivity activity) {
		ListView list = activity.findViewById(R.id.list);
		// The empty state is one header and no rows, so the list count is 1.
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals(1, list.getCount());
		View tip = ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
		assertEquals(View.VISIBLE, tip.getVisibility());
	}

	@Test
	public void pushedMessagesListedNewestFirstAndOpenTheirUrl() {
		push(msg("7", "first", null, "2024-01-01 10:00:00"));
		push(msg("8", "second", "http://news.example/8", "2024-01-02 10:00:00"));
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.list);
		// With messages present the list has no header, so positions 0 and 1 are the two messages.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals(2, list.getCount());
		// Ordered by time: the later push comes first.
		assertEquals("second", ((ContentValues) list.getItemAtPosition(0)).getAsString("title"));
		assertEquals("first", ((ContentValues) list.getItemAtPosition(1)).getAsString("title"));
		// The older message has no url, so tapping it starts nothing.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://news.example/8", browse.getDataString());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noMessagesShowsTipAndBadPushesAreDropped() {
		push("not json");
		push(msg("x", "bad id", null, "2024-01-01 10:00:00"));
		assertEmptyTip(Robolectric.buildActivity(MessageActivity.class).setup().get());
	}
}
