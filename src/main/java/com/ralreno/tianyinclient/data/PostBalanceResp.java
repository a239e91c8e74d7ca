/*
 * Holds a phone number, a query flag and a signature to submit as the first step of a balance
 * request. It does not extend Result, so it has no result code or message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：提交数据接口第一步成功返回
 */
public class PostBalanceResp implements Serializable {
	
	private static final long serialVersionUID = 1L;
	//手机号码
	private String accNbr;
	//签名标志
	private String queryFlag;
    //签名
	private String sign;

	public PostBalanceResp() {
	}
	
	/**
	 * All three parameters are Strings, so passing them out of order still compiles and silently
	 * swaps the values. The no-argument constructor leaves every field null for the setters to
	 * fill.
	 */
	public PostBalanceResp(String accNbr, String queryFlag, String sign) {
		this.accNbr = accNbr;
		this.queryFlag = queryFlag;
		this.sign = sign;
	}
	
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}
	
	public void setQueryFlag(String queryFlag) {
		this.queryFlag = queryFlag;
	}
	
	public String getSign() {
		return sign;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAccNbr() {
		return accNbr;
	}

	public String getQueryFlag() {
		return queryFlag;
	}
	
	@Override
	public String toString() {
		return "BalanceResp [accNbr=" + accNbr
				+ ", queryFlag=" + queryFlag + ", sign=" + sign + "]";
	}
	
}
