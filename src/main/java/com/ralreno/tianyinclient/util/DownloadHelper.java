/*
 * Each startDownload call spawns its own thread. The handler receives the outcome on its own
 * looper thread, so UI updates belong in the handler.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：在后台线程中把url的内容保存到savePath，
 * 完成后发送what=11（obj为文件路径），失败发送what=4（errorMessage）
 */
public class DownloadHelper {

	static final String TAG = "DownloadHelper";
	private String mSavePath;
	private Handler mHandler;

	public DownloadHelper(Context context, String savePath, Handler handler) {
		this.mSavePath = savePath;
		this.mHandler = handler;
	}

	public void startDownload(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					download(url);
					mHandler.obtainMessage(11, mSavePath).sendToTarget();
				} catch (IOException e) {
					LogUtil.e(TAG, "下载失败：" + url + " " + e);
					Bundle data = new Bundle();
					data.putString("errorMessage", "下载新版本失败！");
					Message msg = new Message();
					msg.what = 4;
					msg.setData(data);
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private void download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			// A non-200 status is turned into an IOException, so it takes the same failure message
			// path as a network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(mSavePath);
			try {
				// Bytes are copied in 8 KB chunks without holding the whole file in memory;
				// opening the FileOutputStream truncates any existing file at the save path.
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
