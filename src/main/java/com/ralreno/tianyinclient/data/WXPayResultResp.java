/*
 * Carries the parameters of a prepaid order from the server. WXPay.sendPayReq copies appId,
 * partnerId, prepayId, nonceStr, timeStamp and sign one to one into the SDK's PayReq. Every value
 * is kept as a string and passed on unchanged, so sign has to match the other fields exactly as
 * they were received.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：微信支付参数
 */
public class WXPayResultResp extends Result implements Serializable {

	/**
	 * Fixed at 1, so Java serialization accepts older stored instances even after the fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	/**商户号*/
	private String partnerId;
	/**预支付ID*/
	private String prepayId;
	/**随机串*/
	private String nonceStr;
	/**时间戳*/
	private String timeStamp;
	/**签名*/
	private String sign;
	/**应用ID*/
	private String appId;

	/**
	 * 商户号
	 */
	public String getPartnerId() {
		return partnerId;
	}

	/**
	 * 商户号
	 */
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * 预支付ID
	 */
	public String getPrepayId() {
		return prepayId;
	}

	/**
	 * 预支付ID
	 */
	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	/**
	 * 随机串
	 */
	public String getNonceStr() {
		return nonceStr;
	}

	/**
	 * 随机串
	 */
	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	/**
	 * 时间戳
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	/**
	 * 时间戳
	 */
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * 签名
	 */
	public String getSign() {
		return sign;
	}

	/**
	 * 签名
	 */
	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * 应用ID
	 */
	public String getAppId() {
		// WXPay also uses this id to create and register the API instance, not only to fill the
		// request.
		return appId;
	}

	/**
	 * 应用ID
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * The printed text includes sign along with the other fields and the inherited resCode/resMsg.
	 */
	@Override
	public String toString() {
		return "WXPayResultResp [partnerId=" + partnerId + ", prepayId=" + prepayId + ", nonceStr=" + nonceStr + ", timeStamp=" + timeStamp + ", sign=" + sign + ", appId=" + appId + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
