/*
 * Wraps android.util.Log behind static switches, so logging is off until setDEBUG(true) is called.
 * Most methods check DEBUG alone; v and Logger also pass when IS_DEBUG is set, though this class
 * offers no setter for it. PRINTLOG is only stored and read back, and no logging method consults
 * it.
 */
package com.ralreno.hybridappdevelopmentlibrary.tools;

import android.util.Log;

/**
 * 这是一个日志工具类
 * 
 */
public class LibLogUtil {
	public static final String TAG = LibLogUtil.class.getSimpleName();
	private static boolean DEBUG = false;
	private static boolean PRINTLOG = false;
	private static boolean IS_DEBUG = false;

	/**
	 * Overloads that take a TAG parameter use the caller's tag, which shadows the class-level TAG
	 * used by the single-argument forms.
	 */
	public static void i(String TAG, String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void i(String TAG, String msg, Throwable tr) {
		if (DEBUG) {
			Log.i(TAG, msg, tr);
		}
	}

	public static void d(String TAG, String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void d(String TAG, String msg, Throwable tr) {
		if (DEBUG) {
			Log.d(TAG, msg, tr);
		}
	}

	public static void v(String msg) {
		if (DEBUG || IS_DEBUG) {
			Log.v(TAG, msg);
		}
	}

	public static void v(String TAG, String msg) {
		if (DEBUG || IS_DEBUG) {
			Log.v(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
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

	public static boolean isDEBUG() {
		return DEBUG;
	}

	public static void setDEBUG(boolean iSDEBUG) {
		DEBUG = iSDEBUG;
	}
	
	/**
	 * Returns the same value as isPRINTLOG.
	 */
	public static boolean isPrintlog() {
		return PRINTLOG;
	}

	public static boolean isPRINTLOG() {
		return PRINTLOG;
	}

	public static void setPRINTLOG(boolean iSPRINTLOG) {
		PRINTLOG = iSPRINTLOG;
	}

	/**
	 * Logs at error level under the class tag.
	 */
	public static void Logger(String errorMsg) {
		if (DEBUG || IS_DEBUG) {
			Log.e(TAG, errorMsg);
		}
	}

}
