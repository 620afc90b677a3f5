/*
 * Checks the home screen's three tabs: each click swaps the fragment in the content container and
 * moves the selected state between tab views. Returning to the first tab shows the same list view
 * again, clicking an already selected tab changes nothing, and the search view starts
 * SearchActivity.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void tabsSwitchFragmentsAndSearchOpens() {
		HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ViewGroup tabs = a.findViewById(R.id.tabs);
		assertTrue(shown(a) instanceof ChinaFragment);
		View list = a.findViewById(R.id.list);
		assertTrue(tabs.getChildAt(0).isSelected());
		tap(tabs, 1);
		assertTrue(shown(a) instanceof ContryFragment);
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
		tap(tabs, 2);
		assertTrue(shown(a) instanceof MoreFragment);
		// The third fragment puts no list view in the hierarchy.
		assertNull(a.findViewById(R.id.list));
		tap(tabs, 0);
		assertTrue(shown(a) instanceof ChinaFragment);
		// The same instance as before the switches, so the first fragment's view survives them.
		assertSame(list, a.findViewById(R.id.list));
		tap(tabs, 1);
		// A second click on the selected tab keeps the same fragment.
		tap(tabs, 1);
		assertTrue(shown(a) instanceof ContryFragment);
		a.findViewById(R.id.search).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static Object shown(HomeActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/**
	 * Fragment transactions are posted to the main looper, so it is idled before the shown
	 * fragment is checked.
	 */
	private static void tap(ViewGroup tabs, int i) {
		tabs.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
