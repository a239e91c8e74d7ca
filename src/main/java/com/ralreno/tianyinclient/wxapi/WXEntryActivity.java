/*
 * Receives the result WeChat sends back to the app and relays it to the UnifyPayPlugin payment
 * plugin. onCreate builds the WeChat API object and passes the launching intent to it, which calls
 * onResp with the response. onResp logs the response fields, shows a success or failure dialog and
 * forwards the response to the plugin's WeChat listener; the activity stays open until the dialog
 * is confirmed.
 */
package com.ralreno.tianyinclient.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity  implements IWXAPIEventHandler, View.OnClickListener {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI( this, "YOUR_WECHAT_APP_ID", false);

		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq baseReq) {}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("**************",""+resp.errCode);
		Log.i("**************errCode",""+resp.errStr);
		Log.i("**************errStr",""+resp.transaction);
		Log.i("***transaction",""+resp.openId);
		// An errCode of 0 reads as success; every other code, including user cancel, shows the
		// failure text.
		show(resp.errCode==0?"支付成功":"支付失败");
		// Hands the same response to the plugin so its own payment flow learns the outcome.
		UnifyPayPlugin.getInstance(this).getWXListener().onResponse(this, resp);
	}

	private void show(String msg) {
		new AlertDialog.Builder(WXEntryActivity.this)
		.setMessage(msg)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setCancelable(false).show();
	}

	@Override
	public void onClick(View v) {}
}
