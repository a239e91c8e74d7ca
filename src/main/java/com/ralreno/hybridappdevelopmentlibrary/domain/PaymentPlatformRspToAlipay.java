/*
 * Plain bean for the merchant platform's Alipay reply: response code, message and order string. It
 * has accessors only, with no checks or conversion, so any value the reply lacks stays null.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

/**
 * 商户平台返回的支付宝订单
 */
public class PaymentPlatformRspToAlipay {
	private String resCode;
	private String resMsg;
	private String order;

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

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}
