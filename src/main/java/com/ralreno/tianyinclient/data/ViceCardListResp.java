/*
 * Holds the secondary-card list for an account, plus a flag telling whether the queried card is
 * the main or a secondary one, plus its own code and message. The code and message accessors are
 * overridden to use fields declared here, so code reaching them through a Result reference still
 * sees these values.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：副卡列表
 */
public class ViceCardListResp extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**错误代码*/
	private String resCode;
	
	/**错误信息*/
	private String resMsg;
	
	/**副卡列表*/
	private ArrayList<ViceCardListItem> viceCardLists;
	
	/**标识是主卡还是副卡，主卡为0，副卡为1   */
	private String isMainOrViceCard;
	
	/**
	 * 错误代码
	 */
	@Override
	public String getResCode() {
		return resCode;
	}
	
	/**
	 * 错误代码
	 */
	@Override
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	
	/**
	 * 错误信息
	 */
	@Override
	public String getResMsg() {
		return resMsg;
	}
	
	/**
	 * 错误信息
	 */
	@Override
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
	
	/**
	 * 副卡列表
	 */
	public ArrayList<ViceCardListItem> getViceCardLists() {
		return viceCardLists;
	}
	
	/**
	 * 副卡列表
	 */
	public void setViceCardLists(ArrayList<ViceCardListItem> viceCardLists) {
		// Stores the list as passed, not a copy, so later changes by the caller show through.
		this.viceCardLists = viceCardLists;
	}

	/**
	 * 标识是主卡还是副卡，主卡为0，副卡为1
	 */
	public String getIsMainOrViceCard() {
		return isMainOrViceCard;
	}
	
	/**
	 * 标识是主卡还是副卡，主卡为0，副卡为1
	 */
	public void setIsMainOrViceCard(String isMainOrViceCard) {
		this.isMainOrViceCard = isMainOrViceCard;
	}
	
	@Override
	public String toString() {
		// Prints the code and message from this class's own fields, after the list and the flag.
		return "ViceCardListResp [viceCardLists=" + viceCardLists
				+ ", isMainOrViceCard=" + isMainOrViceCard + ", resCode="
				+ resCode + ", resMsg=" + resMsg + "]";
	}
	
}
