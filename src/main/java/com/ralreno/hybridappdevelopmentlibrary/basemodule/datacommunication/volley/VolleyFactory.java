/*
 * Keeps one application Context and one Volley RequestQueue in static fields. initContext must run
 * before the first getQueues or initQueues, because the queue is built from that Context.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 保存应用Context并创建全局唯一的Volley请求队列
 */
public class VolleyFactory {
	private static Context mContext;
	private static RequestQueue mQueues;

	/**
	 * Stores the application Context rather than the one passed in, so the static field never
	 * holds on to an Activity.
	 */
	public static Context initContext(Context context) {
		mContext = context.getApplicationContext();
		return mContext;
	}

	/**
	 * 用initContext保存的Context新建请求队列，之前的队列先停止
	 */
	public static RequestQueue initQueues() {
		// Stopping the old queue first means re-initialising does not leave a second set of
		// dispatcher threads running.
		if (mQueues != null) {
			mQueues.stop();
		}
		mQueues = Volley.newRequestQueue(mContext);
		return mQueues;
	}

	public static RequestQueue getQueues() {
		if (mQueues == null) {
			initQueues();
		}
		return mQueues;
	}
}
