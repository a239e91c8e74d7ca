/*
 * Holds Alipay order arguments as public strings filled in by the caller. checkAliPayArgs reports
 * whether the six required ones are set.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

import android.text.TextUtils;

/**
 * 支付宝支付下单入参
 */
public class AliPayArgs {
	public String partner;
	public String bankType;
	public String orderId;
	public String subject;
	public String body;
	public String time;
	public String totalFee;
	public String chargeAmount;
	public String percent;
	public String amtType;
	public String clientIp;
	public String busiType;
	public String busiParamete;

	/**
	 * 必填参数（partner、bankType、orderId、subject、time、totalFee）都不为空时返回true
	 */
	public boolean checkAliPayArgs() {
		// TextUtils.isEmpty treats null and "" alike. body, chargeAmount, percent and the
		// remaining fields are optional and never checked.
		return !TextUtils.isEmpty(partner)
				&& !TextUtils.isEmpty(bankType)
				&& !TextUtils.isEmpty(orderId)
				&& !TextUtils.isEmpty(subject)
				&& !TextUtils.isEmpty(time)
				&& !TextUtils.isEmpty(totalFee);
	}
}
