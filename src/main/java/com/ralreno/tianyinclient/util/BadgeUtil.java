/*
 * Broadcasts the badge count for this app's launcher activity; a count of 0 clears the badge.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标：向桌面发送角标数广播
 */
public class BadgeUtil {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	public static void setBadgeCount(Context context, int count) {
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		// Negative counts are clamped, so setBadgeCount(ctx, -3) sends 0.
		intent.putExtra("badge_count", count < 0 ? 0 : count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", getLauncherClassName(context));
		context.sendBroadcast(intent);
	}

	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}

	private static String getLauncherClassName(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// When there is no launch intent or component, the class name is sent as an empty string.
		return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
	}
}
