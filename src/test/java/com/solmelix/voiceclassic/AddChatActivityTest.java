/*
 * Robolectric tests for the comment screen, which is opened with an item id in the intentkey_mark
 * extra. The first test checks that comments arrive twenty per page, newest first, and that failed
 * or HTML replies to the footer leave paging working. The second checks that blank input is
 * refused and that a posted comment comes first when the screen is reopened. Both rely on the stub
 * server started once per class.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AddChatActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	/**
	 * Builds and sets up the activity for the given id and returns only its list; tests reach the
	 * activity again through the list's context.
	 */
	static ListView open(String id) {
		return Robolectric.buildActivity(AddChatActivity.class, new Intent().putExtra("intentkey_mark", id))
				.setup().get().findViewById(R.id.list);
	}

	@Test
	public void commentsLoadPageByPage() throws Exception {
		ListView list = open("1");
		// Twenty rows arrive first; the footer taps with a failed reply and an HTML reply add
		// none, the next tap brings the total to 22, and the one after only returns the completion
		// text.
		TestServer.waitFor(() -> SearchActivityTest.rows(list).getCount() == 20);
		assertEquals("第22条评论", SearchActivityTest.row(list, 0).content);
		SearchActivityTest.tapFooterReplying(list, null);
		SearchActivityTest.tapFooterReplying(list, "<html>");
		SearchActivityTest.tapFooter(list, 22);
		assertEquals("加载完成", SearchActivityTest.tapFooter(list, 22));
		assertEquals("第1条评论", SearchActivityTest.row(list, 21).content);
	}

	@Test
	public void postsOnlyNonEmptyComments() throws Exception {
		ListView list = open("3");
		EditText box = ((AddChatActivity) list.getContext()).findViewById(R.id.et_sendmessage);
		box.setText("  ");
		((AddChatActivity) list.getContext()).findViewById(R.id.btn_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// Blank text is refused with a toast before any request, so no progress dialog is shown.
		assertNull(ShadowDialog.getLatestDialog());
		box.setText("好看");
		((AddChatActivity) list.getContext()).findViewById(R.id.btn_send).performClick();
		// Success toasts and empties the box, and the progress dialog is closed afterwards.
		TestServer.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && box.length() == 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A fresh screen fetches again, and the new comment is the first row.
		ListView again = open("3");
		TestServer.waitFor(() -> SearchActivityTest.rows(again).getCount() > 0);
		assertEquals("好看", SearchActivityTest.row(again, 0).content);
	}
}
