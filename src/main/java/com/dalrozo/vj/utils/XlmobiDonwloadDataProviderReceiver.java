/*
 * Each instance is bound to one task id and package name, and turns the broadcasts for them into
 * handler messages; other actions are ignored.
 */
package com.dalrozo.vj.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalrozo.vj.data.MessageUtil;

/**
 * 把任务的下载、安装、倒计时广播转成界面的消息
 */
public class XlmobiDonwloadDataProviderReceiver extends BroadcastReceiver {

	private final Handler handler;
	private final String taskId;
	private final String packageName;

	public XlmobiDonwloadDataProviderReceiver(Handler handler, String taskId, String packageName) {
		this.handler = handler;
		this.taskId = taskId;
		this.packageName = packageName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Message msg = Message.obtain();
		// Task actions are rebuilt with MessageUtil, so they match exactly what the sender built
		// for this task id.
		if (MessageUtil.getDownloadSuccessAction(context, taskId).equals(action)) {
			msg.what = 100008;
		} else if (MessageUtil.getDownloadFaileAction(context, taskId).equals(action)) {
			msg.what = 100013;
		} else if (MessageUtil.getReportInstallAction(context, taskId).equals(action)) {
			msg.what = 100022;
		} else if (("com.message_count_down_succee" + packageName).equals(action)) {
			msg.what = 100051;
			Bundle data = new Bundle();
			// Countdown actions are keyed only by package, so curtask tells whether the finished
			// countdown belongs to this receiver's task.
			data.putBoolean("curtask", taskId.equals(intent.getStringExtra("taskId")));
			msg.setData(data);
		} else if (("com.message_count_down_faile" + packageName).equals(action)) {
			msg.what = 100052;
		} else {
			// The obtained message is dropped without being sent.
			return;
		}
		handler.sendMessage(msg);
	}
}
