// Stand-in for the Baidu ad SDK's splash ad: no ad service here, so it shows nothing.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

public class SplashAd {

	public enum SplashType {
		REAL_TIME
	}

	public SplashAd(Context context, ViewGroup container, Object listener, String adPlaceId,
			boolean canClick, SplashType type) {
	}
}
