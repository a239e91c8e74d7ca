/*
 * Opens the online customer-service chat page in a WebView with JavaScript enabled. A progress
 * dialog shows while the page loads. When the page fails with a host lookup error, an error layout
 * covers the WebView. The Back key steps back through the WebView's history before leaving the
 * activity.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;

public class OnlineServiceActivity extends BaseWebActivity {
	private String TAG = OnlineServiceActivity.class.getSimpleName();
	private WebView wv;
	private TianyinApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineservice);
		initView();
		initData();
	}

	private void initView() {
		wv = (WebView) findViewById(R.id.wv);
	}

	private void initData() {
		setTitle("在线客服");
		// 加载dialog
		PromptManager.showCustomProgressBar(OnlineServiceActivity.this);

		application = (TianyinApplication) getApplication();
		wv.getSettings().setJavaScriptEnabled(true);
		LogUtil.i(TAG, "-------------在线客服的手机号-------" + application.getLoginState().getUserName());

		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// This is the only place the dialog is hidden; onPageFinished and onReceivedError
				// only log.
				if (newProgress == 100) {
					PromptManager.hideCustomProgressBar();
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.i(TAG, "onPageFinished------------wevview加载完成了");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtil.i(TAG, "onReceivedError------------wevview加载完成（失败）了");
				LogUtil.i(TAG, "onReceivederrorCode------------" + errorCode);
				if (errorCode == -2) {
					// -2 为主机查找失败（通常是没有网络），显示错误页面
					view.addView(LayoutInflater.from(OnlineServiceActivity.this).inflate(R.layout.web_error, null)
							, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					view.loadUrl("");
				}
			}
		});
		// 加载在线客服 h5界面
		wv.loadUrl("https://ty.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history; on its first page it falls
		// through to the inherited key handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
