/*
 * Tests the search screen and holds list helpers the other tests share. rows and row read the
 * adapter inside the header wrapper, and the two footer helpers click the load-more footer,
 * against the stub server or against a fixed reply. The search tests check that every result
 * matches the term, that pages of twenty append until a short page, and that a new search replaces
 * the list.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.view.DropDownListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	static ListAdapter rows(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static VoiceBean row(ListView list, int i) {
		return (VoiceBean) rows(list).getItem(i);
	}

	// Taps the "more" footer, waits for the rows; returns the footer text right after the tap.
	static String tapFooter(ListView list, int count) throws Exception {
		// The footer is the last position of the outer adapter, which counts header and footer
		// views.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		footer.performClick();
		// Read before waiting, so it shows what the tap itself set.
		String text = ((TextView) footer.getChildAt(1)).getText().toString();
		TestServer.waitFor(() -> rows(list).getCount() == count);
		return text;
	}

	// Taps the footer while every reply is the body (a failed request when null); waits for the
	// loader to end, so that a later tap can load again.
	static void tapFooterReplying(ListView list, String body) throws Exception {
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		TestServer.replying(body, () -> {
			footer.performClick();
			// Child 0, the loading indicator, returns to GONE when the request ends, even after a
			// failed or unparseable reply.
			TestServer.waitFor(() -> footer.getChildAt(0).getVisibility() == View.GONE);
			return null;
		});
	}

	/**
	 * Built on the first search and reused, so later searches in a test replace rows in the same
	 * list.
	 */
	SearchActivity a;
	ListView list;

	void search(String term, int count) throws Exception {
		if (a == null) {
			a = Robolectric.buildActivity(SearchActivity.class).setup().get();
			list = a.findViewById(R.id.list);
		}
		((EditText) a.findViewById(R.id.term)).setText(term);
		a.findViewById(R.id.manager).performClick();
		TestServer.waitFor(() -> rows(list).getCount() == count);
	}

	@Test
	public void termMatchesTitles() throws Exception {
		search("星", 7);
		for (int i = 0; i < 7; i++) {
			assertTrue(row(list, i).title.contains("星"));
		}
	}

	@Test
	public void pagesAppendUntilShortPageAndNewSearchReplaces() throws Exception {
		search("", 20);
		assertEquals("Open Sea", row(list, 0).title);
		// Selecting the last row and reporting an idle scroll loads the next page, as a footer tap
		// does.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		((DropDownListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> rows(list).getCount() == 40);
		// The third page holds 8 rows, 48 in all; the next tap adds none and returns the
		// completion text.
		tapFooter(list, 48);
		assertEquals("加载完成", tapFooter(list, 48));
		// A new term replaces the 48 rows with its single match.
		search("Red River", 1);
		assertEquals("Red River", row(list, 0).title);
	}
}
