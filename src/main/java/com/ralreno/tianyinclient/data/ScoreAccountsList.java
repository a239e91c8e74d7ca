/*
 * One points account: account, current score, status, type and its list of ScoreItemList entries.
 * It does not extend Result. The score is a string and is not summed from the item list here.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：积分账户
 */
public class ScoreAccountsList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**账户*/
	private String account;
	/**当前积分*/
	private String current_score;
	/**状态*/
	private String status;
	/**类型*/
	private String type;
	/**积分明细*/
	private ArrayList<ScoreItemList> scoreItemList;

	/**
	 * 账户
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 账户
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 当前积分
	 */
	public String getCurrent_score() {
		// current_score is stored as text and is not checked against the entries in scoreItemList.
		return current_score;
	}

	/**
	 * 当前积分
	 */
	public void setCurrent_score(String current_score) {
		this.current_score = current_score;
	}

	/**
	 * 状态
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 状态
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 类型
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 积分明细
	 */
	public ArrayList<ScoreItemList> getScoreItemList() {
		// Returns the stored list itself, so caller changes show up here; it is null until set.
		return scoreItemList;
	}

	/**
	 * 积分明细
	 */
	public void setScoreItemList(ArrayList<ScoreItemList> scoreItemList) {
		this.scoreItemList = scoreItemList;
	}

	@Override
	public String toString() {
		// ArrayList's toString prints each entry through that entry's own toString.
		return "ScoreAccountsList [account=" + account + ", current_score=" + current_score + ", status=" + status + ", type=" + type + ", scoreItemList=" + scoreItemList + "]";
	}

}
