/*
 * Downloads one image per call on a new thread and sets it on the view from the main thread.
 */
package com.dalrozo.vj.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * 在后台下载图片，完成后显示到 ImageView
 */
public class ImageLoader {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void load(final ImageView imageView, final String url, Context context) {
		// A null or empty URL leaves the view's current image untouched.
		if (url == null || url.length() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Network and read errors are dropped silently, and the view keeps its old image.
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// decodeStream returns null for data it cannot decode, and setting
							// null clears the view.
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
				}
			}
		}).start();
	}
}
