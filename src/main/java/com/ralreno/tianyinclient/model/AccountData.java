/*
 * Process-wide holder of the push account name and password, filled by MoniService and read by
 * AppUtil.loginIM.
 */
package com.ralreno.tianyinclient.model;

/**
 * 当前消息推送帐号（IM 登录用）
 */
public class AccountData {

	private static AccountData instance;

	private String username;
	private String password;

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance; the
	 * fields themselves are not guarded and start as null.
	 */
	public static synchronized AccountData getInstance() {
		if (instance == null) {
			instance = new AccountData();
		}
		return instance;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
