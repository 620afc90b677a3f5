// Stand-in for the Baidu Frontia social share: no share service here, so show() reports the
// share as cancelled.
package com.baidu.frontia.api;

import android.content.Context;
import android.view.View;

public class FrontiaSocialShare {

	public enum FrontiaTheme {
		LIGHT
	}

	public void setContext(Context context) {
	}

	public void setClientId(String mediaType, String clientId) {
	}

	public void setClientName(String mediaType, String clientName) {
	}

	public void show(View parent, FrontiaSocialShareContent content, FrontiaTheme theme,
			FrontiaSocialShareListener listener) {
		listener.onCancel();
	}
}
