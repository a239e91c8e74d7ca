/*
 * Shows the outcome of a WeChat payment on a result screen. onCreate sets up the layout and starts
 * with a tip text, then hands the launching intent to the WeChat API, which reports back through
 * onResp. onResp acts only on pay-type responses and maps errCode to a message in the text view.
 * onNewIntent repeats the handling when the activity is reused, and tapping the result area closes
 * the screen.
 */
package com.ralreno.tianyinclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;
import com.ralreno.tianyinclient.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,View.OnClickListener{
	
	private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    
    private IWXAPI api;

    private LinearLayout ll_pay_result;
    
    private TextView tv_pay_result_info;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);
    	ll_pay_result = (LinearLayout)findViewById(R.id.ll_pay_result);
    	tv_pay_result_info = (TextView)findViewById(R.id.tv_pay_result_info);
    	// This tip stays on screen if no pay-type response ever arrives.
    	tv_pay_result_info.setText(R.string.pay_result_tip);
    	ll_pay_result.setOnClickListener(this);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Comes after the views are found because onResp writes to tv_pay_result_info and needs it
        // set.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent consistent with the response being handled.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		LibLogUtil.i(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: pay response type
        if (resp.getType() == 5) {
        	// Starts from the generic text, which the default branch also uses for any unlisted
        	// code.
        	String result = "支付结果";
        	switch (resp.errCode) {
			case 0:
				result = "支付成功";
				break;
			// For example, errCode -2 skips the first two cases and sets the not-completed text.
			case -1:
				result = "系统错误";
				break;
			case -2:
				result = "支付未完成";
				break;
			default:
				result = "支付结果";
				break;
			}
        	tv_pay_result_info.setText(result);
        }
	}

	@Override
	public void onClick(View v) {
		// Bound to the result layout in onCreate, so a tap there ends the activity.
		finish();
	}

}
