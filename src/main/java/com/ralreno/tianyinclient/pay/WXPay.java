/*
 * Turns a WXPayResultResp into a PayReq and sends it through the SDK API; nothing is sent when the
 * app is not installed.
 */
package com.ralreno.tianyinclient.pay;

import android.app.Activity;
import android.widget.Toast;

import com.ralreno.tianyinclient.data.WXPayResultResp;
import com.ralreno.tianyinclient.util.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用下单返回的参数调起微信客户端，支付结果由wxapi.WXPayEntryActivity接收
 */
public class WXPay {

	private static final String TAG = WXPay.class.getSimpleName();

	public void sendPayReq(WXPayResultResp resp, Activity context) {
		// The appId comes from the order response, not from a constant, and is used both to create
		// and to register the API before the request is sent.
		IWXAPI api = WXAPIFactory.createWXAPI(context, resp.getAppId());
		api.registerApp(resp.getAppId());
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq request = new PayReq();
		request.appId = resp.getAppId();//appid
		request.partnerId = resp.getPartnerId();//商家id
		request.prepayId = resp.getPrepayId();//预支付订单号
		// A fixed value, not taken from the response.
		request.packageValue = "Sign=WXPay";//扩展字段
		request.nonceStr = resp.getNonceStr();//随机字符串
		request.timeStamp = resp.getTimeStamp();//时间戳
		request.sign = resp.getSign();//签名
		LogUtil.i(TAG, "prepayId = " + request.prepayId);
		api.sendReq(request);//微信支付接口调用
	}
}
