/*
 * Carries an account number, a service type and a signature to post when querying the current
 * package; values come from the constructor or the setters.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：当前套餐提交json数据
 */
public class PostCurrentPackageResp implements Serializable {
	
	private static final long serialVersionUID = 1L;
	//手机号码
	private String acctNbr;
	//服务类型
	private String serviceType;
    //签名
	private String sign;

	public PostCurrentPackageResp() {
	}
	
	/**
	 * Arguments go in the order account number, service type, signature; since all are Strings,
	 * swapped arguments still compile. The no-argument constructor leaves each field null.
	 */
	public PostCurrentPackageResp(String acctNbr, String serviceType, String sign) {
		this.acctNbr = acctNbr;
		this.serviceType = serviceType;
		this.sign = sign;
	}
	
	public void setAcctNbr(String acctNbr) {
		this.acctNbr = acctNbr;
	}
		
	public String getSign() {
		return sign;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}
	
	@Override
	public String toString() {
		return "BalanceResp [accNbr=" + acctNbr
				+ ", queryFlag=" + serviceType + ", sign=" + sign + "]";
	}
	
}
