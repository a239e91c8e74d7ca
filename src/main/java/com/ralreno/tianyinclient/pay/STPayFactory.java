/*
 * Starts a payment through the WXPay, Alipay or QQPay helper; the overload is chosen by the
 * request argument's type, and each call creates a fresh helper.
 */
package com.ralreno.tianyinclient.pay;

import android.app.Activity;

import com.ralreno.tianyinclient.data.QQPayResultResp;
import com.ralreno.tianyinclient.data.WXPayResultResp;

public class STPayFactory {
	
	
	public static final int WXPAY_MODE = 0;
	
	public static final int ALIPAY_MODE = 1;
	
	public static final int QQPAY_MODE = 2;
	
	/**
	 * 微信支付
	 */
	public static void pay(Activity context, WXPayResultResp payReq, int mode){
		WXPay wxpay = new WXPay();
		wxpay.sendPayReq(payReq, context);
	}
	
	/**
	 * 支付宝支付
	 */
	public static void pay(Activity context, int mode, String json){
		// Alipay needs the Activity for its SDK call and toast; siAlipay returns before the
		// payment finishes.
		Alipay alipay = new Alipay(context);
		alipay.siAlipay(json);
	}
	/**
	 * QQ支付
	 */
	public static void pay(Activity context, QQPayResultResp payReq, int mode){
		QQPay qpay = new QQPay();
		qpay.sendPayReq(payReq, context);
	}
	
}
