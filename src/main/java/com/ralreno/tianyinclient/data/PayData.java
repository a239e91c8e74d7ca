/*
 * Holds one page of annual-package usage history: a total record count, a next-page flag and the
 * list of PayList records, alongside the inherited Result fields. The count and flag stay text;
 * unlike the order and bill responses, there is no boolean helper for the flag.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：套餐年包使用历史记录
 */
public class PayData extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**总记录数*/
	private String totalCount;
	/**是否有下一页*/
	private String isExistNextPage;
	/**套餐年包使用历史记录列表*/
	private ArrayList<PayList> payHistoryList;
	
	public String getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	public String getIsExistNextPage() {
		return isExistNextPage;
	}
	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}
	public ArrayList<PayList> getPayHistoryList() {
		return payHistoryList;
	}
	public void setPayHistoryList(ArrayList<PayList> payHistoryList) {
		this.payHistoryList = payHistoryList;
	}
	@Override
	public String toString() {
		// Builds the text through the getters, so a subclass that overrides them changes what is
		// printed.
		return "PayData [" +
				" getTotalCount()=" + getTotalCount() +
				", getIsExistNextPage()=" + getIsExistNextPage() + 
				", getPayHistoryList()=" + getPayHistoryList() + "]";
	}
		
}
