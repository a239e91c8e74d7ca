/*
 * Balance lookup reply: account ID and name, balance, expiry date, pre-deposit balance, phone
 * number and real-time bill, all as strings. It also carries the resCode and resMsg inherited from
 * Result.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：余额信息
 */
public class BalanceResp extends Result implements Serializable {

	/**
	 * Java serialization compares this value on read. Adding or removing fields while it stays 1L
	 * lets older data still load, with any missing fields left null.
	 */
	private static final long serialVersionUID = 1L;

	/**账户ID*/
	private String accountId;
	/**账户名称*/
	private String accountName;
	/**账户余额*/
	private String accountBalance;
	/**有效期*/
	private String expireDate;
	/**预存款余额*/
	private String preAccountBalance;
	/**手机号码*/
	private String phoneNumber;
	/**实时话费*/
	private String realTimeBill;

	/**
	 * 账户ID
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * 账户ID
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * 账户名称
	 */
	public String getAccountName() {
		return accountName;
	}

	/**
	 * 账户名称
	 */
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * 账户余额
	 */
	public String getAccountBalance() {
		return accountBalance;
	}

	/**
	 * 账户余额
	 */
	public void setAccountBalance(String accountBalance) {
		// The balance stays the String it was given. Callers must parse it, and null or
		// non-numeric text is stored without complaint.
		this.accountBalance = accountBalance;
	}

	/**
	 * 有效期
	 */
	public String getExpireDate() {
		return expireDate;
	}

	/**
	 * 有效期
	 */
	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	/**
	 * 预存款余额
	 */
	public String getPreAccountBalance() {
		return preAccountBalance;
	}

	/**
	 * 预存款余额
	 */
	public void setPreAccountBalance(String preAccountBalance) {
		this.preAccountBalance = preAccountBalance;
	}

	/**
	 * 手机号码
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * 手机号码
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * 实时话费
	 */
	public String getRealTimeBill() {
		return realTimeBill;
	}

	/**
	 * 实时话费
	 */
	public void setRealTimeBill(String realTimeBill) {
		this.realTimeBill = realTimeBill;
	}

	@Override
	public String toString() {
		// Prints all seven fields, then resCode and resMsg. Those two are read through Result's
		// getters because they are private to Result.
		return "BalanceResp [accountId=" + accountId + ", accountName=" + accountName + ", accountBalance=" + accountBalance + ", expireDate=" + expireDate + ", preAccountBalance=" + preAccountBalance + ", phoneNumber=" + phoneNumber + ", realTimeBill=" + realTimeBill + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
