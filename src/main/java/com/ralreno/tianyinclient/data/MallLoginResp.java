package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：商城登录结果
 */
public class MallLoginResp extends Result implements Serializable {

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
	/**手机号码*/
	private String phoneNum;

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

	@Override
	public String toString() {
		return "MallLoginResp [sessionID=" + sessionID + ", token=" + token + ", info=" + info + ", pwdInvalinDateCount=" + pwdInvalinDateCount + ", userID=" + userID + ", phoneNum=" + phoneNum + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
