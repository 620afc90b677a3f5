/*
 * Stores and reads long values in one private preferences file.
 */
package com.solmelix.util;

import android.content.Context;

public class PreferencesUtils {
	private static final String NAME = "voiceclassic";

	public static void putLong(Context context, String key, long value) {
		// commit writes at once and only returns when done.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		// An absent key reads as -1.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, -1);
	}
}
