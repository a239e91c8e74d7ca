package com.valneno.sdkoffer;

import android.content.Context;
import android.content.Intent;

public class QmOs {
	
	public static Notifier notifier;
	static Context appContext;

	 static String appToken;
		private String deviceId = null;
		private String channel = null;

	public QmOs(Context context)
	{
		this.appContext = context;
		Intent gotointent=new Intent();
		gotointent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		   	appToken = Bota.buildRequestUrl();
	}
}
