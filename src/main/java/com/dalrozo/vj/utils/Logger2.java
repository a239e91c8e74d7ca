/*
 * Thin wrappers over Android logging that print a null message as the text null.
 */
package com.dalrozo.vj.utils;

import android.util.Log;

public class Logger2 {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
