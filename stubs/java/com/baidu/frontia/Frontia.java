// Stand-in for the Baidu Frontia SDK's entry point: hands out the social-share stand-in.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {

	public static FrontiaSocialShare getSocialShare() {
		return new FrontiaSocialShare();
	}
}
