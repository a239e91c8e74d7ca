/*
 * Serializable value holder describing one ad task, so a whole task can travel in an intent or
 * bundle and be read back on another screen. Every field is text except taskType and rewardList,
 * and nothing is validated or parsed here. Unset fields stay null, and taskType defaults to 0.
 */
package com.dalrozo.vj.data;

import java.io.Serializable;
import java.util.List;

/**
 * CPA 广告任务（由任务列表传给任务详情）。tags、imageUrls、taskSteps、rewardProcess 用 "|" 分隔
 */
public class AdTask implements Serializable {

	/**
	 * Identifies the task, but it is not used for equality, since the class does not override
	 * equals.
	 */
	private String taskId;
	private String actionId;
	private String packageName;
	private String iconUrl;
	private String title;
	private String fileSize;
	private String downloadUrl;
	private String detailProfile;
	/**
	 * This and the next three fields keep the joined string exactly as received; the class never
	 * splits them.
	 */
	private String tags;
	private String imageUrls;
	private String taskSteps;
	private String rewardProcess;
	private String reward;
	private String chargeType;
	private String completeSteps;
	private String countDownType;
	/**
	 * Kept as text as received; nothing here checks that it is a number.
	 */
	private String experienceTime;
	private int taskType;
	/**
	 * Declared as a List, so it must hold a serializable implementation such as ArrayList, or
	 * serializing the task fails at run time.
	 */
	private List<String> rewardList;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDetailProfile() {
		return detailProfile;
	}

	public void setDetailProfile(String detailProfile) {
		this.detailProfile = detailProfile;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	public void setImageUrls(String imageUrls) {
		this.imageUrls = imageUrls;
	}

	public String getTaskSteps() {
		return taskSteps;
	}

	public void setTaskSteps(String taskSteps) {
		this.taskSteps = taskSteps;
	}

	public String getRewardProcess() {
		return rewardProcess;
	}

	public void setRewardProcess(String rewardProcess) {
		this.rewardProcess = rewardProcess;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getChargeType() {
		return chargeType;
	}

	public void setChargeType(String chargeType) {
		this.chargeType = chargeType;
	}

	public String getCompleteSteps() {
		return completeSteps;
	}

	public void setCompleteSteps(String completeSteps) {
		this.completeSteps = completeSteps;
	}

	public String getCountDownType() {
		return countDownType;
	}

	public void setCountDownType(String countDownType) {
		this.countDownType = countDownType;
	}

	public String getExperienceTime() {
		return experienceTime;
	}

	public void setExperienceTime(String experienceTime) {
		this.experienceTime = experienceTime;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public List<String> getRewardList() {
		return rewardList;
	}

	public void setRewardList(List<String> rewardList) {
		this.rewardList = rewardList;
	}
}
