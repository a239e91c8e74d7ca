/*
 * Holds one page of call detail records with a next-page flag and the inherited result code and
 * message. isExistNextPage() turns the flag text into a boolean for deciding whether to request
 * more.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：详细话单信息列表
 */
public class VoiceDetailBillListResp extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**是否有下一页*/
	private String isExistNextPage;
	/**详单列表*/
	private ArrayList<VoiceDetailBillList> voiceDetailBillLists;
		

	/**
	 * 详单列表
	 */
	public ArrayList<VoiceDetailBillList> getVoiceDetailBillLists() {
		// Returns the stored list, not a copy.
		return voiceDetailBillLists;
	}
	
	/**
	 * 详单列表
	 */
	public void setVoiceDetailBillLists(
			ArrayList<VoiceDetailBillList> voiceDetailBillLists) {
		this.voiceDetailBillLists = voiceDetailBillLists;
	}
	
	
	/**
	 * 是否有下一页
	 */
	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	/**
	 * 是否有下一页
	 */
	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}	
	
	
	/**
	 * 是否有下一页
	 */
	public boolean isExistNextPage() {
		// True only for the exact lowercase text "yes", so null, "YES" or "no" all return false.
		// The null check runs first, so a missing flag does not throw.
		if(isExistNextPage != null && isExistNextPage.equals("yes")) {
			return true;
		}else {
			return false;
		}
	}	
	
	

	@Override
	public String toString() {
		// Adds the inherited code and message through their getters.
		return "VoiceDetailBillListResp [voiceDetailBillLists=" + voiceDetailBillLists +
				", isExistNextPage=" + isExistNextPage +", getResCode()="+ getResCode() +
				", getResMsg()="+ getResMsg() +"]";
	}
	
}
