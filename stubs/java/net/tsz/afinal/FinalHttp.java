// Stand-in for the afinal HTTP library: a small working replacement that makes the request with
// HttpURLConnection on a background thread and calls back on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		request(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		request(url, params, callBack);
	}

	/**
	 * onSuccess gets the body as UTF-8 text; an exception or a non-2xx code goes to onFailure
	 * with the status code (0 when there is none).
	 */
	@SuppressWarnings("unchecked")
	private void request(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			int code = 0;
			try {
				HttpURLConnection conn = open(url);
				if (params != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(params.toString().getBytes(StandardCharsets.UTF_8));
					}
				}
				code = conn.getResponseCode();
				if (code / 100 != 2) {
					throw new IOException("HTTP " + code);
				}
				String text = new String(read(conn), StandardCharsets.UTF_8);
				main.post(() -> cb.onSuccess(text));
			} catch (Exception e) {
				int errorNo = code;
				main.post(() -> cb.onFailure(e, errorNo, e.toString()));
			}
		}).start();
	}

	/** The app's URLs hold raw Chinese text; URI sends it percent-encoded as UTF-8. */
	static HttpURLConnection open(String url) throws Exception {
		return (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
	}

	static byte[] read(HttpURLConnection conn) throws IOException {
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
