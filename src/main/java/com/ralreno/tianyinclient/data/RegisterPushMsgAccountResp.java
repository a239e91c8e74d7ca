/*
 * Reply to registering a push-message account: id, account and password as strings, plus Result's
 * code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：推送账号注册结果
 */
public class RegisterPushMsgAccountResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**ID*/
	private String id;
	/**账号*/
	private String account;
	/**密码*/
	private String password;

	/**
	 * ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 账号
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 账号
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 密码
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * 密码
	 */
	public void setPassword(String password) {
		// Setters store values as given; a null account or password replaces any earlier one
		// without error.
		this.password = password;
	}

	@Override
	public String toString() {
		// Prints id, account and password, then the inherited code and message.
		return "RegisterPushMsgAccountResp [id=" + id + ", account=" + account + ", password=" + password + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
