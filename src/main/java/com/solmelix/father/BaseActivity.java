/*
 * Base screen that other activities extend, with full-screen setup, a title bar whose back button
 * closes the screen, and a blank-text test.
 */
package com.solmelix.father;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solmelix.voiceclassic.R;

public class BaseActivity extends Activity {

	// 全屏无标题，须在setContentView之前调用
	public void setnotififull() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void uifinish(Activity activity) {
		activity.finish();
	}

	// 标题栏：标题文字，返回键关闭本页
	protected void settitlebar(String title) {
		((TextView) findViewById(R.id.title)).setText(title);
		// The layout must already be set and must hold views with ids title and back, or
		// findViewById returns null here.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes this screen, the same as pressing back.
				uifinish(BaseActivity.this);
			}
		});
	}

	public boolean isEmpty(String str) {
		// Text made only of spaces counts as empty, so "  " gives true, as does null.
		return str == null || str.trim().length() == 0;
	}
}
