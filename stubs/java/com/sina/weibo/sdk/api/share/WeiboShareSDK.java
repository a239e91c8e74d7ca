// Stand-in for the Sina Weibo share SDK (com.sina.weibo.sdk), which no registry serves.
// There is no Weibo app here: nothing is installed, a share request is not sent (the download offer is declined,
// as a user without the app would), and the result the Weibo app would send back in an Intent
// (extras _weibo_resp_errcode, _weibo_resp_errstr, _weibo_transaction) is handed to the caller's handler.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			private IWeiboDownloadListener downloadListener;

			@Override
			public boolean isWeiboAppInstalled() {
				return false;
			}

			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
				downloadListener = listener;
			}

			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				BaseResponse resp = new BaseResponse();
				resp.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
				resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
				resp.transaction = intent.getStringExtra("_weibo_transaction");
				handler.onResponse(resp);
				return true;
			}

			@Override
			public boolean sendRequest(SendMessageToWeiboRequest request) {
				if (downloadListener != null) {
					downloadListener.onCancel();
				}
				return false;
			}
		};
	}
}
