/*
 * Shows short toast messages from text or a string resource.
 */
package com.solmelix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String text, int duration) {
		// Any duration other than LENGTH_LONG becomes short; 2000, for example, gives a short
		// toast.
		Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}
}
