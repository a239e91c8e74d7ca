// Stand-in for zxing's Android ResultHandler (com.google.zxing.client.android.result), which no registry
// serves: it holds the decoded result for the screen that handles it.
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;

public class ResultHandler {
	private final Activity activity;
	private final Result rawResult;

	public ResultHandler(Activity activity, Result rawResult) {
		this.activity = activity;
		this.rawResult = rawResult;
	}

	public Activity getActivity() {
		return activity;
	}

	public Result getRawResult() {
		return rawResult;
	}
}
