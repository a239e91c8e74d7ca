/*
 * Builds a PayApi from the server's QQPayResultResp and hands it to the wallet app through
 * IOpenApi. A toast is shown when checkParams fails or when execApi returns false.
 */
package com.ralreno.tianyinclient.pay;

import android.app.Activity;
import android.widget.Toast;

import com.ralreno.tianyinclient.data.QQPayResultResp;
import com.ralreno.tianyinclient.util.LogUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.net.URLDecoder;

/**
 * QQ钱包支付：用下单返回的参数调起QQ钱包
 */
public class QQPay {

	private static final String TAG = QQPay.class.getSimpleName();

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	/**
	 * Shared by every instance for the life of the process; the first request gets serial "1", the
	 * next "2".
	 */
	private static int paySerial = 1;

	public void sendPayReq(QQPayResultResp resp, Activity context) {
		IOpenApi openApi = OpenApiFactory.getInstance(context, QQ_APP_ID);
		PayApi payApi = new PayApi();
		payApi.appId = QQ_APP_ID;
		payApi.serialNumber = "" + paySerial++;
		payApi.callbackScheme = "qwallet" + QQ_APP_ID;
		payApi.tokenId = resp.getTokenId();
		payApi.pubAcc = "";
		payApi.pubAccHint = "";
		payApi.nonce = resp.getNonce();
		payApi.bargainorId = resp.getBargainorId();
		payApi.sigType = resp.getSigType();
		// If the timestamp does not parse, the exception also skips decoding sig; both stay
		// unassigned, the stack trace is only printed, and checkParams judges the result.
		try {
			payApi.timeStamp = Long.parseLong(resp.getTimeStamp());
			// sig is URL-decoded before use; for example "ab%2Bc%3D" becomes "ab+c=".
			payApi.sig = URLDecoder.decode(resp.getSig(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!payApi.checkParams()) {
			LogUtil.i(TAG, "调用QQ钱包支付参数有问题");
			Toast.makeText(context, "支付参数有误", Toast.LENGTH_SHORT).show();
		} else if (!openApi.execApi(payApi)) {
			Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
		}
	}
}
