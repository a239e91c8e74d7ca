/*
 * Downloads banner images on background threads, saves each under files/banner with the MD5 of its
 * URL as the name, and posts the bitmap to the main thread. Each loadBitmap call takes a strictly
 * increasing stamp that becomes the saved file's modification time. As a result, getCacheBitmap
 * returns cached images in call order even when downloads finish out of order. The same URL always
 * maps to the same file, so loading it again overwrites that file rather than adding another.
 */
package com.ralreno.tianyinclient.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 异步加载网络图片（广告图），加载后保存到本地，下次启动先显示本地图片
 */
public class AsycnBitmapLoader {

	private static final String TAG = "AsycnBitmapLoader";
	private static final String CACHE_DIR = "banner";

	private File cacheDir;
	// 图片交给加载器的先后（逐张递增的毫秒数），存作本地图片的修改时间
	private static long lastGiven;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		/** 在主线程中回调 */
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	public AsycnBitmapLoader(Context context) {
		cacheDir = new File(context.getFilesDir(), CACHE_DIR);
	}

	/**
	 * 取出本地保存的图片，按交给加载器的先后（服务器给的顺序）
	 */
	public ArrayList<Bitmap> getCacheBitmap() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		File[] files = cacheDir.listFiles();
		// listFiles returns null when the folder does not exist yet, which gives an empty list;
		// files that fail to decode are skipped.
		if (files == null) {
			return bitmaps;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
			}
		});
		for (File file : files) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				bitmaps.add(bitmap);
			}
		}
		return bitmaps;
	}

	/**
	 * 在后台线程下载图片，成功后保存到本地并在主线程回调
	 */
	public void loadBitmap(final ImageView imageView, final String imageUrl, final ImageCallback imageCallback) {
		// Math.max keeps the stamps unique and rising: two calls within millisecond 1000 get 1000
		// and 1001, and a later clock reading of 1005 continues from 1005.
		final long given = lastGiven = Math.max(lastGiven + 1, System.currentTimeMillis());
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(imageUrl, given);
				// A failed download makes no callback, so the view is left untouched.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallback.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
	}

	private Bitmap download(String imageUrl, long given) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.i(TAG, "HTTP " + conn.getResponseCode() + " " + imageUrl);
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				save(imageUrl, bitmap, given);
			}
			return bitmap;
		} catch (IOException e) {
			LogUtil.e(TAG, "load failed: " + imageUrl, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void save(String imageUrl, Bitmap bitmap, long given) {
		// 几张图同时下载完时，别的线程可能刚建好目录，mkdirs 返回 false 也不算失败
		if (!cacheDir.mkdirs() && !cacheDir.isDirectory()) {
			return;
		}
		File file = new File(cacheDir, LibMD5.ToMD5(imageUrl) + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// Setting the time after close keeps the write itself from overwriting the stamp.
			file.setLastModified(given);
		} catch (IOException e) {
			LogUtil.e(TAG, "save failed: " + file, e);
		}
	}
}
