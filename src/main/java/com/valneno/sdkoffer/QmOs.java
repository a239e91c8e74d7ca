/*
 * Stores the context and a request token in static fields shared by the package.
 */
package com.valneno.sdkoffer;

import android.content.Context;

public class QmOs {
	
	public static Notifier notifier;
	static Context appContext;

	 static String appToken;
		private String deviceId = null;
		private String channel = null;

	public QmOs(Context context)
	{
		this.appContext = context;
		   	appToken = Bota.buildRequestUrl();
	}
}
