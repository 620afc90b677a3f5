package com.solmelix.voiceclassic;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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
		setnotififull();
		setContentView(R.layout.app_ui);
		((TextView) findViewById(R.id.title)).setText("应用推荐");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uifinish(AppActivity.this);
			}
		});
		RecommendAd.Builder builder = new RecommendAd.Builder(findViewById(R.id.next), "YOUR_BAIDU_APP_ID", "");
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
		recommendAd.load(this);
	}

	@Override
	protected void onDestroy() {
		recommendAd.destroy();
		super.onDestroy();
	}
}
