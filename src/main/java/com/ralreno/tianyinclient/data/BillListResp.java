/*
 * Response holding a list of BillList entries with Result's code and message. toString prints the
 * list and both result values.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BillListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This stays null until setBillLists is called.
	 */
	private ArrayList<BillList> billLists;

	public ArrayList<BillList> getBillLists() {
		return billLists;
	}

	public void setBillLists(ArrayList<BillList> billLists) {
		this.billLists = billLists;
	}

	@Override
	public String toString() {
		return "BillListResp [billLists=" + billLists + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}
	
}
