// Stand-in for the Baidu Frontia share content: the share stand-in sends nothing, so the
// setters keep nothing.
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

	public void setTitle(String title) {
	}

	public void setContent(String content) {
	}

	public void setLinkUrl(String url) {
	}

	public void setImageUri(Uri uri) {
	}
}
