/*
 * Request naming a channel and an app package name, both given at construction. With no default
 * constructor, any code creating this type must supply the two values.
 */
package cn.garveza.library.module.http.bean.uploadInfo;

import cn.garveza.library.module.http.bean.ReqSuper;

/**
 * 上传渠道信息的实体类
 */
public class ReqUploadChannel extends ReqSuper {
	private String channel;
	private String pkgName;

	public ReqUploadChannel(String channel, String pkgName) {
		this.channel = channel;
		this.pkgName = pkgName;
	}

	public String getChannel() {
		return channel;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
}
