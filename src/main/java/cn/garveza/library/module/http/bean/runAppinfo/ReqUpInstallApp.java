/*
 * Request carrying a device number and a string of installed apps; with only the default
 * constructor, both stay null until set.
 */
package cn.garveza.library.module.http.bean.runAppinfo;

import cn.garveza.library.module.http.bean.ReqSuper;

/**
 * 上传已经安装应用的实体类
 */
public class ReqUpInstallApp extends ReqSuper {
	private String apps;
	private String devNo;

	public String getApps() {
		return apps;
	}

	public String getDevNo() {
		return devNo;
	}

	public void setApps(String apps) {
		this.apps = apps;
	}

	public void setDevNo(String devNo) {
		this.devNo = devNo;
	}
}
