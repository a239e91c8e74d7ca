/*
 * Bean for the merchant platform's QQ wallet reply: resCode and resMsg plus bargainorId, tokenId,
 * sigType, sig, nonce and timeStamp. Every field is a string with a plain getter and setter.
 * Nothing is validated or converted, and timeStamp stays text rather than a number, so any value
 * the reply lacks simply remains null.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

/**
 * 商户平台返回的QQ钱包支付订单
 */
public class PaymentPlatformRspToQQpay {
	private String resCode;
	private String resMsg;
	private String bargainorId;
	private String tokenId;
	private String sigType;
	private String sig;
	private String nonce;
	private String timeStamp;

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

	public String getBargainorId() {
		return bargainorId;
	}

	public void setBargainorId(String bargainorId) {
		this.bargainorId = bargainorId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getSigType() {
		return sigType;
	}

	public void setSigType(String sigType) {
		this.sigType = sigType;
	}

	public String getSig() {
		return sig;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
