/*
 * Forwards to android.util.Log only while DEBUG is on; it starts off, so nothing is logged until
 * setDEBUG(true) is called.
 */
package com.ralreno.tianyinclient.util;

import android.util.Log;

/**
 * 这是一个日志工具类
 * 
 */
public class LogUtil {
	private static boolean DEBUG = false;

	public static void i(String TAG, String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String TAG, String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String TAG, String msg, Throwable tr) {
		if (DEBUG) {
			Log.e(TAG, msg, tr);
		}
	}

	/**
	 * The flag is static, so one call switches logging for the whole process.
	 */
	public static void setDEBUG(boolean iSDEBUG) {
		DEBUG = iSDEBUG;
	}

}
