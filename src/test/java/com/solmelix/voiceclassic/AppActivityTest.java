/*
 * Checks that the activity sets up with the view whose id is next present and that clicking its
 * back view finishes it.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void buildsWithAdContainerAndBackCloses() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertNotNull(activity.findViewById(R.id.next));
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
