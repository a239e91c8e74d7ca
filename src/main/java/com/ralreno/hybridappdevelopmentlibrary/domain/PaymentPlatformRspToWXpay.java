/*
 * Bean for the merchant platform's WeChat Pay reply: resCode and resMsg plus partnerId, prepayId,
 * nonceStr, timeStamp, sign and appId. Every field is a string with a plain getter and setter.
 * Nothing is validated or converted, and timeStamp stays text rather than a number, so any value
 * the reply lacks remains null.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

/**
 * 商户平台返回的微信支付订单
 */
public class PaymentPlatformRspToWXpay {
	private String resCode;
	private String resMsg;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String sign;
	private String appId;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
