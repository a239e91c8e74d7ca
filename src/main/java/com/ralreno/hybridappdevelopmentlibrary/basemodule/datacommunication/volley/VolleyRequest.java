/*
 * Builds a GET StringRequest, tags it with the caller's int and adds it to the shared
 * VolleyFactory queue.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

/**
 * 通过VolleyFactory的请求队列发送请求
 */
public class VolleyRequest {

	/**
	 * 调用者把参数原样拼进URL（如中文的商品名），发送前把URL中不能出现的字符（中文、空格等）转成%XX，分隔符与已转义的部分不变
	 */
	public static void requestGet(Context context, int tag, String url, VolleyInterface vif) {
		// Characters in the allowed set are left alone. Keeping '%' means already-escaped
		// sequences are not encoded twice: %20 stays %20, while a space becomes %20.
		StringRequest request = new StringRequest(Request.Method.GET, Uri.encode(url, ":/?#[]@!$&'()*+,;=%~"),
				vif.loadingListener(), vif.errorListener());
		request.setTag(tag);
		VolleyFactory.getQueues().add(request);
	}
}
