/*
 * Keeps a process-wide stack of open activities so they can be finished one at a time or all at
 * once. Every method synchronizes on the single instance.
 */
package com.ralreno.tianyinclient;

import java.util.Stack;

import android.app.Activity;

/**
 * 功能：Activity栈管理
 */
public class ActivityManager {

	private static ActivityManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManager() {
	}

	public static synchronized ActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public synchronized void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 出栈并关闭
	 */
	public synchronized void popActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			// An activity that is already finishing is not asked to finish again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 关闭所有Activity
	 */
	public synchronized void popAllActivity() {
		while (!activityStack.isEmpty()) {
			// Each pass removes one entry, the top of the stack, so the loop ends once every
			// tracked activity has been handled.
			popActivity(activityStack.peek());
		}
	}
}
