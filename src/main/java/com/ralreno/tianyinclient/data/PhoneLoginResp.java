/*
 * Reply to a phone-number login: session ID, token, info text, password expiry day count and user
 * ID, on top of Result's code and message. MallLoginResp extends it and inherits this toString.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：手机号登录结果
 */
public class PhoneLoginResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**会话ID*/
	private String sessionID;
	/**令牌*/
	private String token;
	/**信息*/
	private String info;
	/**密码失效天数*/
	private String pwdInvalinDateCount;
	/**用户ID*/
	private String userID;

	/**
	 * 会话ID
	 */
	public String getSessionID() {
		return sessionID;
	}

	/**
	 * 会话ID
	 */
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * 令牌
	 */
	public String getToken() {
		return token;
	}

	/**
	 * 令牌
	 */
	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * 信息
	 */
	public String getInfo() {
		return info;
	}

	/**
	 * 信息
	 */
	public void setInfo(String info) {
		this.info = info;
	}

	/**
	 * 密码失效天数
	 */
	public String getPwdInvalinDateCount() {
		return pwdInvalinDateCount;
	}

	/**
	 * 密码失效天数
	 */
	public void setPwdInvalinDateCount(String pwdInvalinDateCount) {
		// The day count stays a string; callers must parse it, and null or non-numeric text is
		// stored unchanged.
		this.pwdInvalinDateCount = pwdInvalinDateCount;
	}

	/**
	 * 用户ID
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * 用户ID
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Override
	public String toString() {
		// Prints five fields, then resCode and resMsg. A MallLoginResp printed here shows this
		// label and no phoneNum.
		return "PhoneLoginResp [sessionID=" + sessionID + ", token=" + token + ", info=" + info + ", pwdInvalinDateCount=" + pwdInvalinDateCount + ", userID=" + userID + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
