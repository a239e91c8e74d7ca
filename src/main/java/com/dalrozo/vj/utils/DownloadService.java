/*
 * When started with countDown true and a package name, the service waits for the record's
 * experienceTime in minutes on the main looper. It then broadcasts success, deletes the record and
 * clears the busy flag. A missing record or an unparsable time gives an immediate failure
 * broadcast instead.
 */
package com.dalrozo.vj.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dalrozo.vj.dao.DownloadDao;
import com.dalrozo.vj.data.DownloadData;

/**
 * 体验倒计时：打开任务应用后计时 experienceTime 分钟，到时广播任务完成
 */
public class DownloadService extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("countDown", false)) {
			final String packageName = intent.getStringExtra("packageName");
			final DownloadData data = DownloadDao.getInstance(this).findByPackageName(packageName);
			// Stays -1 when the record is missing or the text is not a number, because the
			// exception is swallowed.
			long minutes = -1;
			try {
				minutes = Long.parseLong(data.getExperienceTime().trim());
			} catch (Exception e) {
			}
			if (minutes < 0) {
				// The action is the fixed prefix followed directly by the package name, with no
				// separator.
				sendBroadcast(new Intent("com.message_count_down_faile" + packageName));
				stopSelf(startId);
				return START_NOT_STICKY;
			}
			final int id = startId;
			// The delay is minutes times 60000 ms, so 3 minutes waits 180000 ms; START_NOT_STICKY
			// means a pending countdown is lost if the process is killed.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent done = new Intent("com.message_count_down_succee" + packageName);
					done.putExtra("taskId", data.getTaskId());
					sendBroadcast(done);
					DownloadDao.getInstance(DownloadService.this).deleteByPackageName(packageName);
					DownloadState.setDownloading(false);
					// Stops with this start's id only, so a later start keeps the service alive.
					stopSelf(id);
				}
			}, minutes * 60000);
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
