/*
 * Runs one task download. It skips apps that are already installed, records the download, and
 * streams the file on a new thread while reporting progress. It then marks the record as
 * downloaded, broadcasts success and opens the installer. Any failure on that thread removes the
 * record, clears the busy flag and broadcasts the task's failure action.
 */
package com.dalrozo.vj.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.dalrozo.vj.dao.DownloadDao;
import com.dalrozo.vj.data.DownloadData;
import com.dalrozo.vj.data.MessageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务应用：记录状态（1 下载中，3 已下载），通知进度，下载完成后启动安装，失败时广播
 */
public class DownloadTask {

	public void start(final String url, final String packageName, String apkFileName, String experienceTime,
			final Context context, Handler handler, final String taskId) {
		try {
			// Succeeds only if the package is installed; in that case no download starts and the
			// handler gets message 100053.
			context.getPackageManager().getPackageInfo(packageName, 0);
			// 应用已装过
			DownloadState.setDownloading(false);
			handler.sendEmptyMessage(100053);
			return;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// External app storage may be unavailable, so internal files are used instead.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		final File file = new File(dir, apkFileName);
		final DownloadDao dao = DownloadDao.getInstance(context);
		DownloadData data = new DownloadData();
		data.setTaskId(taskId);
		data.setPackageName(packageName);
		data.setDownloadUrl(url);
		data.setFilePath(file.getPath());
		data.setExperienceTime(experienceTime);
		data.setDownloadStatus(1);
		// Written before the thread starts with status 1, replacing any earlier record for the
		// package.
		dao.insert(data);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DownloadCallbacks.notifyStart(url);
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(15000);
						if (conn.getResponseCode() != 200) {
							throw new java.io.IOException("HTTP " + conn.getResponseCode());
						}
						// getContentLength is -1 when the server sends no length.
						float total = conn.getContentLength();
						try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
							byte[] buffer = new byte[8192];
							float loaded = 0;
							int n;
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
								loaded += n;
								// Without a known length, the loaded count is also passed as the
								// total, so progress reads as complete; with a total of 1048576,
								// the first 8192-byte chunk reports 8192 of 1048576.
								DownloadCallbacks.notifyProgress(loaded, total > 0 ? total : loaded, url);
							}
						}
					} finally {
						conn.disconnect();
					}
					// Reached only after both streams are closed, so the file is complete when
					// status 3 is stored.
					dao.updateStatus(packageName, 3);
					DownloadCallbacks.notifyFinish(url);
					context.sendBroadcast(new Intent(MessageUtil.getDownloadSuccessAction(context, taskId)));
					ApkInstaller.install(file, context);
				} catch (Exception e) {
					Logger2.error("vjdev", e.getMessage());
					// Covers HTTP errors, I/O errors and a file missing at install time in the
					// same way.
					dao.deleteByPackageName(packageName);
					DownloadState.setDownloading(false);
					context.sendBroadcast(new Intent(MessageUtil.getDownloadFaileAction(context, taskId)));
				}
			}
		}).start();
	}
}
