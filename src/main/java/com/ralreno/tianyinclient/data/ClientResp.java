/*
 * Carries a customer profile reply: eleven text fields running from ID and name through
 * certificate data and join date, on top of Result's resCode and resMsg. Every field is a String
 * stored exactly as its setter receives it, with no format checks. Dates, sex and type values
 * therefore arrive in whatever form the source sends.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：客户资料
 */
public class ClientResp extends Result implements Serializable {

	/**
	 * Serialization checks this value on read; keeping it at 1L while fields change lets older
	 * data load, with any new fields left null.
	 */
	private static final long serialVersionUID = 1L;

	/**客户ID*/
	private String custID;
	/**客户名称*/
	private String custName;
	/**性别*/
	private String custSex;
	/**学历*/
	private String education;
	/**邮箱*/
	private String email;
	/**爱好*/
	private String custLove;
	/**地址*/
	private String custAddress;
	/**客户类型*/
	private String custTypeName;
	/**证件类型*/
	private String certName;
	/**证件号码*/
	private String certCode;
	/**入网时间*/
	private String custDate;

	/**
	 * 客户ID
	 */
	public String getCustID() {
		return custID;
	}

	/**
	 * 客户ID
	 */
	public void setCustID(String custID) {
		// Setters assign without trimming or null checks, so an empty or null value replaces any
		// earlier one.
		this.custID = custID;
	}

	/**
	 * 客户名称
	 */
	public String getCustName() {
		return custName;
	}

	/**
	 * 客户名称
	 */
	public void setCustName(String custName) {
		this.custName = custName;
	}

	/**
	 * 性别
	 */
	public String getCustSex() {
		return custSex;
	}

	/**
	 * 性别
	 */
	public void setCustSex(String custSex) {
		this.custSex = custSex;
	}

	/**
	 * 学历
	 */
	public String getEducation() {
		return education;
	}

	/**
	 * 学历
	 */
	public void setEducation(String education) {
		this.education = education;
	}

	/**
	 * 邮箱
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * 邮箱
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 爱好
	 */
	public String getCustLove() {
		return custLove;
	}

	/**
	 * 爱好
	 */
	public void setCustLove(String custLove) {
		this.custLove = custLove;
	}

	/**
	 * 地址
	 */
	public String getCustAddress() {
		return custAddress;
	}

	/**
	 * 地址
	 */
	public void setCustAddress(String custAddress) {
		this.custAddress = custAddress;
	}

	/**
	 * 客户类型
	 */
	public String getCustTypeName() {
		return custTypeName;
	}

	/**
	 * 客户类型
	 */
	public void setCustTypeName(String custTypeName) {
		this.custTypeName = custTypeName;
	}

	/**
	 * 证件类型
	 */
	public String getCertName() {
		return certName;
	}

	/**
	 * 证件类型
	 */
	public void setCertName(String certName) {
		this.certName = certName;
	}

	/**
	 * 证件号码
	 */
	public String getCertCode() {
		return certCode;
	}

	/**
	 * 证件号码
	 */
	public void setCertCode(String certCode) {
		this.certCode = certCode;
	}

	/**
	 * 入网时间
	 */
	public String getCustDate() {
		return custDate;
	}

	/**
	 * 入网时间
	 */
	public void setCustDate(String custDate) {
		// custDate is not converted to a date, so comparing two customers by it compares strings.
		this.custDate = custDate;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order, then the code and message inherited from
		// Result.
		return "ClientResp [custID=" + custID + ", custName=" + custName + ", custSex=" + custSex + ", education=" + education + ", email=" + email + ", custLove=" + custLove + ", custAddress=" + custAddress + ", custTypeName=" + custTypeName + ", certName=" + certName + ", certCode=" + certCode + ", custDate=" + custDate + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
