/*
 * Starts one of two system activities: the package installer for a downloaded APK file, or the
 * launch screen of an installed app.
 */
package com.dalrozo.vj.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;

public class ApkInstaller {

	/** 启动系统安装界面 */
	public static void install(File apk, Context context) throws FileNotFoundException {
		// Checked first, so a missing file fails with an exception instead of opening the
		// installer with nothing to install.
		if (!apk.exists()) {
			throw new FileNotFoundException(apk.getPath());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because callers may pass a context that is not an activity, as the background
		// download does.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开已安装的应用，未安装返回 false */
	public static boolean openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// A package that is not installed, or that has no launcher activity, gives false.
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
