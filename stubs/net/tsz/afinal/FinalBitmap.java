/*
 * Stand-in for afinal's FinalBitmap (afinal is not served): display() shows the loading image,
 * loads the uri (http or file) off the main thread, then shows the picture or the fail image.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {

	private int loadingImage;
	private int loadfailImage;

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void configLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		loadfailImage = resId;
	}

	public void display(View view, String uri) {
		ImageView imageView = (ImageView) view;
		imageView.setImageResource(loadingImage);
		new Thread(() -> {
			Bitmap bitmap = null;
			// Downloads again on every call, unlike afinal, which caches bitmaps.
			try (InputStream inputStream = new URL(uri).openStream()) {
				bitmap = BitmapFactory.decodeStream(inputStream);
			} catch (IOException e) {
			}
			Bitmap result = bitmap;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (result != null) {
					imageView.setImageBitmap(result);
				} else {
					imageView.setImageResource(loadfailImage);
				}
			});
		}).start();
	}
}
