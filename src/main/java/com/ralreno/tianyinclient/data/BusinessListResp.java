/*
 * Response holding a list of BusinessList entries plus Result's code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<BusinessList> businessLists;

	public ArrayList<BusinessList> getBusinessLists() {
		return businessLists;
	}

	public void setBusinessLists(ArrayList<BusinessList> businessLists) {
		this.businessLists = businessLists;
	}

	@Override
	public String toString() {
		// Prints the list through each element's toString, then the result code and message.
		return "BusinessListResp [businessLists=" + businessLists
				+ ", getResCode()=" + getResCode() + ", getResMsg()="
				+ getResMsg() + "]";
	}
	
}
