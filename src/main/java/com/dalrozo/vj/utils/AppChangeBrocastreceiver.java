/*
 * Reacts to package added and removed broadcasts for apps that have a download record, and updates
 * that record's status. An install also sends the task's install broadcast; a removal sends
 * message 100052 to the registered handler, the same code the countdown failure path maps to.
 */
package com.dalrozo.vj.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.dalrozo.vj.dao.DownloadDao;
import com.dalrozo.vj.data.DownloadData;
import com.dalrozo.vj.data.MessageUtil;

/**
 * 任务应用安装（状态 5）或卸载（状态 4）
 */
public class AppChangeBrocastreceiver extends BroadcastReceiver {

	/**
	 * Static, so one handler is shared by every receiver instance; while it is null, nobody is
	 * notified.
	 */
	private static Handler handler;

	public static void setHandler(Handler h) {
		handler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data URI looks like package:com.x, and its scheme-specific part is the bare package
		// name com.x.
		String packageName = intent.getData().getSchemeSpecificPart();
		DownloadDao dao = DownloadDao.getInstance(context);
		DownloadData data = dao.findByPackageName(packageName);
		// Packages without a download record are ignored.
		if (data == null) {
			return;
		}
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			dao.updateStatus(packageName, 5);
			context.sendBroadcast(new Intent(MessageUtil.getReportInstallAction(context, data.getTaskId())));
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			dao.updateStatus(packageName, 4);
			if (handler != null) {
				handler.sendEmptyMessage(100052);
			}
		}
	}
}
