/*
 * Extends the shared library's progress dialog so it can be built from a context, with or without
 * progress text; setMax only stores a value in the max field.
 */
package com.ralreno.tianyinclient.view;

import android.content.Context;

/**
 * 自定义进度条（加载中对话框），沿用公共库的进度对话框
 */
public class CustomProgressBar extends com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.CustomProgressBar {

	private int max = 100;

	public CustomProgressBar(Context context) {
		super(context);
	}

	public CustomProgressBar(Context context, String progressText) {
		super(context, progressText);
	}

	public void setMax(int max) {
		this.max = max;
	}
}
