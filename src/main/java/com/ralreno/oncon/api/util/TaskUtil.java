/*
 * Checks whether a process with the given name is running at foreground importance.
 */
package com.ralreno.oncon.api.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 任务状态
 */
public class TaskUtil {

    /** 应用是否在前台 */
    public static boolean isTopActivity(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The process name must equal packageName exactly, so a process with a suffix such as
            // ":push" never matches; packageName must not be null.
            if (packageName.equals(info.processName)
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
