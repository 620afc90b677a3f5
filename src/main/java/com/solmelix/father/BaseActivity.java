package com.solmelix.father;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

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

	public boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
