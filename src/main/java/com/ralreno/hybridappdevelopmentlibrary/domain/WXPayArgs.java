/*
 * Holds WeChat Pay order arguments as public strings. checkWXPayArgs requires five of them.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

import android.text.TextUtils;

/**
 * 微信支付下单入参
 */
public class WXPayArgs {
	public String partner;
	public String bankType;
	public String orderId;
	public String orderDesc;
	public String time;
	public String amount;
	public String chargeAmount;
	public String percent;
	public String amtType;
	public String clientIp;
	public String busiType;
	public String busiParamete;

	/**
	 * 必填参数（partner、bankType、orderId、time、amount）都不为空时返回true
	 */
	public boolean checkWXPayArgs() {
		// Null or empty fails the check. orderDesc is not required, whereas the Alipay check does
		// require its subject.
		return !TextUtils.isEmpty(partner)
				&& !TextUtils.isEmpty(bankType)
				&& !TextUtils.isEmpty(orderId)
				&& !TextUtils.isEmpty(time)
				&& !TextUtils.isEmpty(amount);
	}
}
