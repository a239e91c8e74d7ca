/*
 * Shows a short toast only while the private DEBUG flag is true, which is its initial value here.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	
	private static boolean	DEBUG	= true;
	
	public static void showDefultToast(Context mContext, String msg) {
		if (DEBUG) {
			Toast toast = Toast.makeText(mContext, msg,Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
}
