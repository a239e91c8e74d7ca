/*
 * Callbacks for the outcome of a login or logout, with an error code on failure.
 */
package com.ralreno.oncon.api.core.im.listener;

/**
 * 登录/登出结果回调
 */
public interface IMLoginoutListener {

	public enum ERRORCODE {
		ACCOUNT_MISSINFO, NO_NETWORK, CONNECT_FAIL, ERROR
	}

	public void onSuccess();

	public void onError(ERRORCODE code, String msg);
}
