// Stand-in for the afinal image loader: a small working replacement that downloads the image on
// a background thread and sets it on the view on the main thread (no cache).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

public class FinalBitmap {

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	/** A failed load is only logged; the view keeps what it showed. */
	public void display(ImageView imageView, String url) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				byte[] bytes = FinalHttp.read(FinalHttp.open(url));
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				main.post(() -> imageView.setImageBitmap(bitmap));
			} catch (Exception e) {
				Log.w("FinalBitmap", url, e);
			}
		}).start();
	}
}
