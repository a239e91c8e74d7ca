/*
 * Holds the reply to a number-ownership and discount check: result code and message, an
 * account-level flag, a discount value and a response signature, all kept as text.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：使用狗腿优惠时查询号码归属和判断优惠情况增加判断是否电信和优惠
 */
public class PhoneNumOwnershipAndDiscountResp extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**错误代码*/
	private String resCode;
	
	/**错误信息*/
	private String resMsg;
	
	/**是否一级账户*/
	private String isTellingAccount;
	
	/**折扣*/
	private String discount;
	
	/**签名*/
	private String rspSign;
	
	/**
	 * 错误代码
	 */
	@Override
	public String getResCode() {
		// The code and message getters and setters are overridden to use fields declared in this
		// class. Calls made through a Result reference therefore also read and write these fields.
		return resCode;
	}

	/**
	 * 错误代码
	 */
	@Override
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	
	/**
	 * 错误信息
	 */
	@Override
	public String getResMsg() {
		return resMsg;
	}
	
	/**
	 * 错误信息
	 */
	@Override
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}	

	/**
	 * 是否一级用户
	 */
	public String getIsTellingAccount() {
		return isTellingAccount;
	}

	/**
	 * 是否一级用户
	 */
	public void setIsTellingAccount(String isTellingAccount) {
		this.isTellingAccount = isTellingAccount;
	}

	/**
	 * 折扣
	 */
	public String getDiscount() {
		return discount;
	}
	
	/**
	 * 折扣
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	
	/**
	 * 签名
	 */
	public String getRspSign() {
		return rspSign;
	}
	
	/**
	 * 签名
	 */
	public void setRspSign(String rspSign) {
		this.rspSign = rspSign;
	}
	
	@Override
	public String toString() {
		// Prints the code and message from this class's own fields, followed by the three reply
		// values.
		return "PhoneNumOwnershipAndDiscountResp [resCode=" + resCode + ", resMsg="
				+ resMsg + ", isTellingAccount=" + isTellingAccount
				+ ", discount=" + discount + ", rspSign=" + rspSign +"]";
	}

}
