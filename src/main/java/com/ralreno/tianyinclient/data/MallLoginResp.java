/*
 * Adds phoneNum to PhoneLoginResp. toString is inherited, so the output is labelled PhoneLoginResp
 * and omits phoneNum.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：商城登录结果（手机号登录结果的各项，另有手机号码）
 */
public class MallLoginResp extends PhoneLoginResp {

	private static final long serialVersionUID = 1L;

	/**手机号码*/
	private String phoneNum;

	/**
	 * 手机号码
	 */
	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * 手机号码
	 */
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
