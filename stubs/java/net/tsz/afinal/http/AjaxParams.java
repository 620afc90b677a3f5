// Stand-in for the afinal HTTP library's form parameters: toString is the
// application/x-www-form-urlencoded body (UTF-8) that FinalHttp.post sends.
package net.tsz.afinal.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AjaxParams {

	private final StringBuilder form = new StringBuilder();

	public void put(String key, String value) {
		if (form.length() > 0) {
			form.append('&');
		}
		form.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	@Override
	public String toString() {
		return form.toString();
	}
}
