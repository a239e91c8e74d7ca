// Stand-in for the SPUSH push SDK (cn.garveza.spush_sdk), which no registry serves. It connects to no push
// server: init keeps this install's UUID in the push library's AppConfig, setIsDebug its environment, and a
// registered listener is told at once that the SDK is open.
package cn.garveza.spush_sdk.app;

import android.content.Context;
import android.content.SharedPreferences;

import cn.garveza.library.module.http.config.AppConfig;

import java.util.UUID;

public class SPUSHInterfaces {
	private static final String PREFS_FILE = "spush_sdk";
	private static final String PREFS_UUID = "uuid";

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
		String uuid = prefs.getString(PREFS_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString(PREFS_UUID, uuid).commit();
		}
		AppConfig.getInstance().getConfig().setUuid(uuid);
	}

	public static void setIsDebug(boolean isDebug) {
		AppConfig.getInstance().getConfig().setDevelop(isDebug);
	}

	public static void registerSDKListener(SYSDKListener listener) {
		if (mContext == null) {
			listener.onSDKConnectError(null);
		} else {
			listener.onSDKOpen();
		}
	}
}
