/*
 * Holds QQ wallet order arguments as public strings. checkQQPayArgs reports whether the seven
 * required ones are set.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

import android.text.TextUtils;

/**
 * QQ钱包支付下单入参
 */
public class QQPayArgs {
	public String partner;
	public String orderId;
	public String bankType;
	public String orderDesc;
	public String time;
	public String amount;
	public String chargeAmount;
	public String percent;
	public String amtType;
	public String clientIp;
	public String busiType;
	public String busiParamete;
	public String appKey;
	public String timeStamp;

	/**
	 * 必填参数（partner、bankType、orderId、time、amount、appKey、timeStamp）都不为空时返回true
	 */
	public boolean checkQQPayArgs() {
		// Null and empty both count as missing. orderDesc, chargeAmount, percent and the rest are
		// optional, and unlike the WeChat check, appKey and timeStamp are required here.
		return !TextUtils.isEmpty(partner)
				&& !TextUtils.isEmpty(bankType)
				&& !TextUtils.isEmpty(orderId)
				&& !TextUtils.isEmpty(time)
				&& !TextUtils.isEmpty(amount)
				&& !TextUtils.isEmpty(appKey)
				&& !TextUtils.isEmpty(timeStamp);
	}
}
