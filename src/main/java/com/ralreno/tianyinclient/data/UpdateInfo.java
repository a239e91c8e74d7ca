/*
 * Carries the version-check reply: the newest version, the download address and the update notes,
 * plus the resCode/resMsg status inherited from Result. The notes stay as one string, so a caller
 * that wants separate lines must split it itself.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：版本更新信息
 */
public class UpdateInfo extends Result implements Serializable {

	/**
	 * Fixed at 1, so Java serialization judges every field layout of this class as compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**最新版本*/
	private String newestAppVersion;
	/**下载地址*/
	private String downloadUrl;
	/**更新说明，以;分隔*/
	private String newestAppDes;

	/**
	 * 最新版本
	 */
	public String getNewestAppVersion() {
		return newestAppVersion;
	}

	/**
	 * 最新版本
	 */
	public void setNewestAppVersion(String newestAppVersion) {
		this.newestAppVersion = newestAppVersion;
	}

	/**
	 * 下载地址
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 下载地址
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * 更新说明，以;分隔
	 */
	public String getNewestAppDes() {
		return newestAppDes;
	}

	/**
	 * 更新说明，以;分隔
	 */
	public void setNewestAppDes(String newestAppDes) {
		this.newestAppDes = newestAppDes;
	}

	/**
	 * Uses getResCode/getResMsg from Result, unlike the Result1-based responses, which print
	 * retCode/retMsg.
	 */
	@Override
	public String toString() {
		return "UpdateInfo [newestAppVersion=" + newestAppVersion + ", downloadUrl=" + downloadUrl + ", newestAppDes=" + newestAppDes + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
