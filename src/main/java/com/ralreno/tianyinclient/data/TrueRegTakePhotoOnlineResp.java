/*
 * Holds the ID document fields (name, address and number) read by photo recognition, on top of the
 * retCode/retMsg status inherited from Result1. Each field is a plain property with no checks, so
 * any of them may be null when the reply leaves it out.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：证件照识别结果
 */
public class TrueRegTakePhotoOnlineResp extends Result1 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**姓名*/
	private String certName;
	/**证件地址*/
	private String certAddress;
	/**证件号码*/
	private String certNo;

	/**
	 * 姓名
	 */
	public String getCertName() {
		return certName;
	}

	/**
	 * 姓名
	 */
	public void setCertName(String certName) {
		this.certName = certName;
	}

	/**
	 * 证件地址
	 */
	public String getCertAddress() {
		return certAddress;
	}

	/**
	 * 证件地址
	 */
	public void setCertAddress(String certAddress) {
		this.certAddress = certAddress;
	}

	/**
	 * 证件号码
	 */
	public String getCertNo() {
		return certNo;
	}

	/**
	 * 证件号码
	 */
	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	/**
	 * The status is read through the inherited getters, so this prints whatever Result1 holds;
	 * fields that were never set print as "null".
	 */
	@Override
	public String toString() {
		return "TrueRegTakePhotoOnlineResp [certName=" + certName + ", certAddress=" + certAddress + ", certNo=" + certNo + ", getRetCode()=" + getRetCode() + ", getRetMsg()=" + getRetMsg() + "]";
	}

}
