/*
 * Holds the current login's user name, token and login type as strings. It is not a Result, and
 * MallLoginState reuses it unchanged.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：登录状态
 */
public class LoginState implements Serializable {

	private static final long serialVersionUID = 1L;

	/**用户名*/
	private String userName;
	/**令牌*/
	private String token;
	/**登录类型，0为手机号登录*/
	private String loginType;

	/**
	 * 用户名
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 用户名
	 */
	public void setUserName(String userName) {
		this.userName = userName;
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
	 * 登录类型，0为手机号登录
	 */
	public String getLoginType() {
		return loginType;
	}

	/**
	 * 登录类型，0为手机号登录
	 */
	public void setLoginType(String loginType) {
		// Any string is accepted, including null. Nothing here limits loginType to the documented
		// values, and MallLoginState does not set it.
		this.loginType = loginType;
	}

	@Override
	public String toString() {
		return "LoginState [userName=" + userName + ", token=" + token + ", loginType=" + loginType + "]";
	}

}
