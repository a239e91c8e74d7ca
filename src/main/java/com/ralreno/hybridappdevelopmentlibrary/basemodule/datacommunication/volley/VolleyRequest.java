package com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * 通过VolleyFactory的请求队列发送请求
 */
public class VolleyRequest {

	public static void requestGet(Context context, int tag, String url, VolleyInterface vif) {
		StringRequest request = new StringRequest(Request.Method.GET, url,
				vif.loadingListener(), vif.errorListener());
		request.setTag(tag);
		VolleyFactory.getQueues().add(request);
	}
}
