/*
 * App recommendation screen that binds a recommend ad to a view in its layout and logs the ad's
 * events.
 */
package com.solmelix.voiceclassic;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mobads.RecommendAd;
import com.solmelix.father.BaseActivity;

/**
 * App recommendations: the recommend ad bound to the screen's container.
 */
public class AppActivity extends BaseActivity {
	private RecommendAd recommendAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after it.
		setnotififull();
		setContentView(R.layout.app_ui);
		settitlebar("应用推荐");
		// The builder ties the ad to the view with id next, along with an app id and an empty
		// second key.
		RecommendAd.Builder builder = new RecommendAd.Builder(findViewById(R.id.next), "YOUR_BAIDU_APP_ID", "");
		// These callbacks only write to the log.
		builder.setEventListener(new RecommendAd.RecmdEventListener() {
			@Override
			public void onIconClick() {
				Log.i("RecommendAd", "onIconClick");
			}

			@Override
			public void onIconShow() {
				Log.i("RecommendAd", "onIconShow");
			}

			@Override
			public void onIconBindFailed(String reason) {
				Log.i("RecommendAd", "onIconBindFailed: " + reason);
			}
		});
		recommendAd = builder.build();
		// Loading is given this activity.
		recommendAd.load(this);
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, while the activity still exists.
		recommendAd.destroy();
		super.onDestroy();
	}
}
