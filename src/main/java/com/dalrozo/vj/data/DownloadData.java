/*
 * Mutable record that mirrors one row of the download table field for field; DownloadDao fills it
 * from a cursor and writes it back on insert.
 */
package com.dalrozo.vj.data;

/**
 * 任务应用的下载记录。状态：1 下载中，3 已下载未安装，4 已卸载，5 已安装
 */
public class DownloadData {

	private String taskId;
	private String packageName;
	private String downloadUrl;
	private String filePath;
	/**
	 * Text holding a whole number of minutes; the countdown service trims and parses it, and
	 * treats anything unparsable as a failure.
	 */
	private String experienceTime;
	/**
	 * Defaults to 0, which is none of the listed states, until it is set.
	 */
	private int downloadStatus;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getExperienceTime() {
		return experienceTime;
	}

	public void setExperienceTime(String experienceTime) {
		this.experienceTime = experienceTime;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
