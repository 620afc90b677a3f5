/*
 * Runs one shared check on each of the two list tabs of the home screen. The first page holds
 * twenty rows of the tab's type. Failed, HTML and empty footer replies leave paging working, two
 * more taps fill the list to its total and then set the completion text, and a row tap opens the
 * detail screen with that bean. On the banner pager, the first page opens the detail screen in
 * fetch mode 0, and each further page opens its link and lights its dot.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.supervoiceservice.adapter.VoiceAdpter;
import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.view.ChildViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListFragmentTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void domesticListPagesAndBanners() throws Exception {
		// Twenty-five items, so the second page adds 5; the first banner page carries content 5,
		// and two link pages follow it.
		check(0, "国产电影", 25, "5", "http://promo.example/china", "http://promo.example/review");
	}

	@Test
	public void overseasListPagesAndBanners() throws Exception {
		check(1, "海外电影", 23, "30", "http://promo.example/world");
	}

	/**
	 * links holds the banner link pages after the first, in order, so the pager and the dot row
	 * each hold links.length + 1 children.
	 */
	private void check(int tab, String type, int total, String id, String... links) throws Exception {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Tab 0 shows on start; any other tab needs a click and an idle looper before its fragment
		// is in place.
		if (tab > 0) {
			((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView list = a.findViewById(R.id.list);
		HeaderViewListAdapter outer = (HeaderViewListAdapter) list.getAdapter();
		VoiceAdpter rows = (VoiceAdpter) outer.getWrappedAdapter();
		TestServer.waitFor(() -> rows.getCount() > 0);
		assertEquals(20, rows.getCount());
		for (VoiceBean b : rows.getdata()) {
			assertEquals(type, b.type);
		}
		// The footer is the outer adapter's last view; its second child holds the status text.
		View footer = outer.getView(outer.getCount() - 1, null, list);
		TextView footerText = (TextView) ((ViewGroup) footer).getChildAt(1);
		ChildViewPager pager = a.findViewById(R.id.guidePages);
		// The banner pages must have loaded before the pager assertions further down.
		TestServer.waitFor(() -> pager.getAdapter().getCount() > 0);
		for (String reply : new String[] {null, "<html>", ""}) {
			SearchActivityTest.tapFooterReplying(list, reply);
		}
		footer.performClick();
		TestServer.waitFor(() -> rows.getCount() == total);
		// Once all rows are in, the next tap only sets the completion text, and the third tap
		// leaves the count at the total.
		footer.performClick();
		TestServer.waitFor(() -> footerText.getText().equals("加载完成"));
		footer.performClick();
		assertEquals("加载完成", footerText.getText());
		assertEquals(total, rows.getCount());
		VoiceBean third = rows.getdata().get(2);
		// Outer positions are shifted by the header count, so this view is the third bean's row.
		outer.getView(list.getHeaderViewsCount() + 2, null, list).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("intentkey_mark", -1));
		assertSame(third, detail.getSerializableExtra("intentkey_value"));

		ViewGroup dots = a.findViewById(R.id.xpview);
		assertEquals(links.length + 1, pager.getAdapter().getCount());
		assertEquals(links.length + 1, dots.getChildCount());
		// Page 0 is the item banner, which starts the detail screen rather than a link.
		pager.setCurrentItem(0);
		tapPager(pager);
		detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(0, detail.getIntExtra("intentkey_mark", 0));
		assertEquals(id, ((VoiceBean) detail.getSerializableExtra("intentkey_value")).content);
		for (int i = 1; i <= links.length; i++) {
			pager.setCurrentItem(i);
			// Selecting page i switches dot i to the selected drawable and leaves dot 0 normal.
			assertEquals(R.drawable.point_select, dot(dots, i));
			assertEquals(R.drawable.point_normal, dot(dots, 0));
			tapPager(pager);
			Intent link = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals(links[i - 1], link.getDataString());
		}
	}

	private static int dot(ViewGroup dots, int i) {
		return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Down and up at the same time and spot reach the pager as a tap, not a swipe.
	 */
	private static void tapPager(View pager) {
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
