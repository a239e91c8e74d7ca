/*
 * Adapts Volley's listener pair to two abstract hooks. Each generated listener first hides the
 * shared progress bar through PromptManager, then calls onMySuccess or onMyError. Calling
 * loadingListener or errorListener overwrites the listeners given to the constructor, so
 * VolleyRequest hands only the generated ones to Volley.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.PromptManager;

/**
 * Volley请求回调：请求结束时关闭加载框，再交给onMySuccess/onMyError
 */
public abstract class VolleyInterface {
	public Context mContext;
	public Response.Listener<String> mListener;
	public Response.ErrorListener mErrorListener;

	public VolleyInterface(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		mContext = context;
		mListener = listener;
		mErrorListener = errorListener;
	}

	public abstract void onMySuccess(String result);

	public abstract void onMyError(VolleyError error);

	public Response.Listener<String> loadingListener() {
		mListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The bar is hidden before the hook runs, so it closes even if the subclass
				// throws.
				PromptManager.hideCustomProgressBar();
				onMySuccess(response);
			}
		};
		return mListener;
	}

	public Response.ErrorListener errorListener() {
		mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				PromptManager.hideCustomProgressBar();
				onMyError(error);
			}
		};
		return mErrorListener;
	}
}
