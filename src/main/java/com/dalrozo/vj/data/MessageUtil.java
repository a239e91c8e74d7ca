/*
 * Builds broadcast action names that are unique per app and task by joining the package name, a
 * fixed event tag and the task id.
 */
package com.dalrozo.vj.data;

import android.content.Context;

/**
 * 每个任务的下载广播动作
 */
public class MessageUtil {

	public static String getDownloadSuccessAction(Context context, String taskId) {
		// For example, package a.b and task 7 give a.b.vj.DOWNLOAD_SUCCESS.7.
		return context.getPackageName() + ".vj.DOWNLOAD_SUCCESS." + taskId;
	}

	public static String getDownloadFaileAction(Context context, String taskId) {
		return context.getPackageName() + ".vj.DOWNLOAD_FAILE." + taskId;
	}

	public static String getReportInstallAction(Context context, String taskId) {
		return context.getPackageName() + ".vj.REPORT_INSTALL." + taskId;
	}
}
