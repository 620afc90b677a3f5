/*
 * Tests the splash screen. A shimmer animation runs from creation and the version text shows. A
 * banner bean from the stub server is stored as the image's tag, and tapping the image opens the
 * detail screen. Lowering the countdown field Time ends with the home screen started and the
 * splash finishing. A second test sets tags by hand to check a link banner and a tap with no tag.
 */
package com.solmelix.voiceclassic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.supervoiceservice.bean.VoiceBean;
import com.solmelix.view.util.Shimmer;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.start();
	}

	@Test
	public void splashShowsBannerAndCountsDownToHome() throws Exception {
		// Only create runs first, so the shimmer is seen animating before the later lifecycle
		// steps.
		ActivityController<WelComeActivity> c = Robolectric.buildActivity(WelComeActivity.class).create();
		WelComeActivity a = c.get();
		// The shimmer field is private, so it is read by reflection.
		Field f = WelComeActivity.class.getDeclaredField("shimmer");
		f.setAccessible(true);
		assertTrue(((Shimmer) f.get(a)).isAnimating());
		c.start().postCreate(null).resume().visible();
		assertEquals("1.0 for android", ((TextView) a.findViewById(R.id.version)).getText().toString());
		ImageView image = a.findViewById(R.id.xximage);
		// The tag is set only once the banner reply arrives.
		TestServer.waitFor(() -> image.getTag() != null);
		VoiceBean banner = (VoiceBean) image.getTag();
		assertEquals("2", banner.type);
		assertEquals("3", banner.content);
		image.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), detail.getComponent().getClassName());
		// A type 2 banner opens the detail screen in mode 0 with the same bean instance.
		assertEquals(0, detail.getIntExtra("intentkey_mark", -1));
		assertSame(banner, detail.getSerializableExtra("intentkey_value"));
		// Setting the countdown to 1 lets the switch to home happen within the wait.
		a.Time = 1;
		TestServer.waitFor(a::isFinishing);
		assertEquals(HomeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashTapOpensLinkForTypeOneAndIgnoresMissingTag() {
		WelComeActivity a = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		ImageView image = a.findViewById(R.id.xximage);
		VoiceBean bean = new VoiceBean();
		bean.type = "1";
		// The spaces around the link are trimmed before it is opened, as the data string shows.
		bean.content = " http://promo.example/event ";
		image.setTag(bean);
		image.performClick();
		Intent link = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://promo.example/event", link.getDataString());
		// With no tag, the tap starts nothing.
		image.setTag(null);
		image.performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
