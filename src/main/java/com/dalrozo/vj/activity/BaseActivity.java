/*
 * Base screen whose onCreate runs a fixed setup sequence, and which offers one shared blocking
 * progress dialog.
 */
package com.dalrozo.vj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * vj 界面的基类：设置布局，查找控件，初始化数据；加载中对话框
 */
public abstract class BaseActivity extends Activity {

	private ProgressDialog loadingDialog;

	public abstract int getLayoutId();

	public abstract void initViews();

	public void initData() {
	}

	public void init() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews so subclasses can find their views; initData and
		// then init are optional hooks that run after it.
		setContentView(getLayoutId());
		initViews();
		initData();
		init();
	}

	public void showLoading() {
		// Built once on first use and reused afterwards; it is not cancelable, so only hideLoading
		// closes it.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage("加载中...");
			loadingDialog.setCancelable(false);
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		// Does nothing when the dialog was never created or is already hidden.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
