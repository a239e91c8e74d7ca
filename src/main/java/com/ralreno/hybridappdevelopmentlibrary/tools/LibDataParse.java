/*
 * Copies payment-order fields from a JSON response string into the caller's WeChat, Alipay or QQ
 * wallet response object, with one method per platform. Each method fills the passed object in
 * place and returns nothing. Failures are reported only through showErrorMessage, which writes to
 * LibLogUtil and so is silent unless its debug flag is on.
 */
package com.ralreno.hybridappdevelopmentlibrary.tools;

import android.content.Context;
import android.text.TextUtils;

import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToAlipay;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToQQpay;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToWXpay;

import org.json.JSONObject;

public class LibDataParse {
	private static final String TAG=LibDataParse.class.getSimpleName();

	/**
	 * Logs the action code and message joined by "--", e.g. 3 and "x" give "3--x".
	 */
	public static void showErrorMessage(int action, String resultInfo) {
		LibLogUtil.e(TAG, action+"--"+resultInfo);
	}

	public static void wxPayRsp(int actionOrCode, Context context, String responseData,
								PaymentPlatformRspToWXpay wXpay) {
		// Null or empty responses leave the object untouched with no log entry. optString yields
		// "" for a missing key, so absent fields overwrite earlier values with empty strings.
		if(!TextUtils.isEmpty(responseData)){
			try {
				// Malformed JSON throws here, before any setter runs, so the object is left
				// unchanged; a null wXpay also lands in the catch.
				JSONObject jsObject=new JSONObject(responseData);
				wXpay.setResCode(jsObject.optString("resCode"));
				wXpay.setResMsg(jsObject.optString("resMsg"));
				wXpay.setPartnerId(jsObject.optString("partnerId"));
				wXpay.setPrepayId(jsObject.optString("prePayId"));//微信字段 prepayid
				wXpay.setNonceStr(jsObject.optString("nonceStr"));
				wXpay.setTimeStamp(jsObject.optString("timeStamp"));
				wXpay.setSign(jsObject.optString("sign"));
				wXpay.setAppId(jsObject.optString("appId"));
			} catch (Exception e) {
				showErrorMessage(actionOrCode, "异常");
			}
		}
	}

	public static void aliPayRsp(int actionOrCode, Context context, String responseData,
								 PaymentPlatformRspToAlipay aLiRspTOtherApp) {
		// Same contract as wxPayRsp; only resCode, resMsg and order are copied.
		if(!TextUtils.isEmpty(responseData)){
			try {
				JSONObject jsObject=new JSONObject(responseData);
				aLiRspTOtherApp.setResCode(jsObject.optString("resCode"));
				aLiRspTOtherApp.setResMsg(jsObject.optString("resMsg"));
				aLiRspTOtherApp.setOrder(jsObject.optString("order"));
			} catch (Exception e) {
				showErrorMessage(actionOrCode, "异常");
			}
		}
	}

	public static void qqPayRsp(int actionOrCode, Context context, String responseData,
								PaymentPlatformRspToQQpay qQpay) {
		// Same contract as wxPayRsp, copying the QQ wallet fields under the JSON keys shown.
		if(!TextUtils.isEmpty(responseData)){
			try {
				JSONObject jsObject=new JSONObject(responseData);
				qQpay.setResCode(jsObject.optString("resCode"));
				qQpay.setResMsg(jsObject.optString("resMsg"));
				qQpay.setBargainorId(jsObject.optString("bargainorId"));
				qQpay.setTokenId(jsObject.optString("tokenId"));
				qQpay.setSigType(jsObject.optString("sigType"));
				qQpay.setSig(jsObject.optString("sig"));
				qQpay.setNonce(jsObject.optString("nonce"));
				qQpay.setTimeStamp(jsObject.optString("timeStamp"));
			} catch (Exception e) {
				showErrorMessage(actionOrCode, "异常");
			}
		}
	}

}
