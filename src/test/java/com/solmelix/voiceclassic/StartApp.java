package com.solmelix.voiceclassic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start here: Robolectric plays the device. Opens the launcher, lets its countdown run out,
 * opens the home screen it starts and prints what that screen shows once the lists are loaded.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestServer.start();
		final WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
		System.out.println("splash: " + ((TextView) welcome.findViewById(R.id.version)).getText());
		// Allows up to 300 × 50 ms = 15 s for the countdown to finish the splash.
		for (int i = 0; i < 300 && !welcome.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The home screen is built from the intent the splash started.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		TestServer.waitFor(() -> ((ListView) home.findViewById(R.id.list)).getCount() > 3);
		View screen = home.findViewById(android.R.id.content);
		// Without a measure and layout pass the views have no size; 480 × 1600 gives the whole
		// tree fixed bounds.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 1600);
		print(screen);
	}

	/**
	 * Prints visible text views depth first; a hidden group skips its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
