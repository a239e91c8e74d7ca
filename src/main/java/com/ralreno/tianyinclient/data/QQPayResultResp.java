/*
 * Carries the parameters returned for a QQ Wallet payment: merchant number, token ID, signature
 * type, signature, nonce and timestamp, along with Result's code and message. Each value is a
 * string kept exactly as its setter received it. Nothing here builds, checks or recomputes the
 * signature.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：QQ钱包支付参数
 */
public class QQPayResultResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**商户号*/
	private String bargainorId;
	/**令牌*/
	private String tokenId;
	/**签名类型*/
	private String sigType;
	/**签名*/
	private String sig;
	/**随机串*/
	private String nonce;
	/**时间戳*/
	private String timeStamp;

	/**
	 * 商户号
	 */
	public String getBargainorId() {
		return bargainorId;
	}

	/**
	 * 商户号
	 */
	public void setBargainorId(String bargainorId) {
		this.bargainorId = bargainorId;
	}

	/**
	 * 令牌
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * 令牌
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	/**
	 * 签名类型
	 */
	public String getSigType() {
		return sigType;
	}

	/**
	 * 签名类型
	 */
	public void setSigType(String sigType) {
		this.sigType = sigType;
	}

	/**
	 * 签名
	 */
	public String getSig() {
		return sig;
	}

	/**
	 * 签名
	 */
	public void setSig(String sig) {
		this.sig = sig;
	}

	/**
	 * 随机串
	 */
	public String getNonce() {
		return nonce;
	}

	/**
	 * 随机串
	 */
	public void setNonce(String nonce) {
		this.nonce = nonce;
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
		// timeStamp is not converted to a number or date, so its unit and format are whatever the
		// source sends.
		this.timeStamp = timeStamp;
	}

	@Override
	public String toString() {
		// Prints all six fields, then resCode and resMsg.
		return "QQPayResultResp [bargainorId=" + bargainorId + ", tokenId=" + tokenId + ", sigType=" + sigType + ", sig=" + sig + ", nonce=" + nonce + ", timeStamp=" + timeStamp + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
