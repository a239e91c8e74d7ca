/*
 * Request bundling a token and a user information string; it has only the default constructor, so
 * both start null until set.
 */
package cn.garveza.library.module.http.bean.uploadInfo;

import cn.garveza.library.module.http.bean.ReqSuper;

/**
 * 上传信息发送给服务器的信息类
 */
public class ReqUploadInfo extends ReqSuper {

	private String token;
	private String userInfo;//用户信息

	public String getToken() {
		return token;
	}

	public String getUserInfo() {
		return userInfo;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
}
