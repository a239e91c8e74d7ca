/*
 * One secondary-card entry with its ID and number as text, used as the element type of the list in
 * ViceCardListResp.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：副卡列表
 */
public class ViceCardListItem implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**副卡ID*/
	private String viceCardID;
	
	/**副卡号码*/
	private String viceCardNum;

	/**
	 * 副卡ID
	 */
	public String getViceCardID() {
		return viceCardID;
	}
	
	/**
	 * 副卡ID
	 */
	public void setViceCardID(String viceCardID) {
		this.viceCardID = viceCardID;
	}
	
	/**
	 * 副卡号码
	 */
	public String getViceCardNum() {
		return viceCardNum;
	}
	
	/**
	 * 副卡号码
	 */
	public void setViceCardNum(String viceCardNum) {
		this.viceCardNum = viceCardNum;
	}

	@Override
	public String toString() {
		// Prints both fields under the label ViceCardList.
		return "ViceCardList [viceCardID=" + viceCardID
				+ ", viceCardNum=" + viceCardNum + "]";
	}

}
