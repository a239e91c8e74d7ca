/*
 * One page of broadband detail records, with a string flag saying whether another page follows, on
 * top of Result's code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadbandDetailBillListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<BroadbandDetailBillList> broadbandDetailBillLists;
	private String isExistNextPage;

	public ArrayList<BroadbandDetailBillList> getBroadbandDetailBillLists() {
		return broadbandDetailBillLists;
	}

	public void setBroadbandDetailBillLists(
			ArrayList<BroadbandDetailBillList> broadbandDetailBillLists) {
		this.broadbandDetailBillLists = broadbandDetailBillLists;
	}

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}
	
	/**
	 * Only the exact, case-sensitive string "yes" gives true. Null, "Yes" and "no" all give false,
	 * so an unset flag reads as no further page.
	 */
	public boolean isExistNextPage(){
		if(isExistNextPage != null){
			if(isExistNextPage.equals("yes")){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}
	
}
