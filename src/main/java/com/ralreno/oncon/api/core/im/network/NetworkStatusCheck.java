/*
 * Reports through ConnectivityManager whether the active network, or specifically the mobile or
 * the Wi-Fi network, is connected.
 */
package com.ralreno.oncon.api.core.im.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkStatusCheck {

	private Context mContext;

	public NetworkStatusCheck(Context context) {
		mContext = context;
	}

	/**
	 * Uses the context it is given rather than the stored one, so it can be called without an
	 * instance.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean checkMobileNetStatus() {
		return isTypeConnected(ConnectivityManager.TYPE_MOBILE);
	}

	public boolean checkWifiNetStatus() {
		return isTypeConnected(ConnectivityManager.TYPE_WIFI);
	}

	private boolean isTypeConnected(int type) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager, or a null result from getNetworkInfo for that network
		// type, yields false.
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(type);
		return info != null && info.isConnected();
	}
}
