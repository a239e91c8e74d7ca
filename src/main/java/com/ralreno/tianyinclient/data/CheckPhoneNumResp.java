/*
 * Phone-number check response that keeps its result code and message in its own fields and
 * overrides Result's accessors to use them.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class CheckPhoneNumResp extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The overrides below read and write these fields. Because method calls dispatch on the
	 * object's runtime type, a caller holding a Result reference still gets these values.
	 */
	private String resCode;
	private String resMsg;
	private String isTellingAccount;
	
	@Override
	public String getResCode() {
		return resCode;
	}
	@Override
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	@Override
	public String getResMsg() {
		return resMsg;
	}
	@Override
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
	public String getIsTellingAccount() {
		return isTellingAccount;
	}
	public void setIsTellingAccount(String isTellingAccount) {
		this.isTellingAccount = isTellingAccount;
	}
	
	/**
	 * Prints the local code and message, which are the values the overrides return.
	 */
	@Override
	public String toString() {
		return "CheckPhoneNumResp [resCode=" + resCode + ", resMsg=" + resMsg
				+ ", isTellingAccount=" + isTellingAccount + "]";
	}
	
}
