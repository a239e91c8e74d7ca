/*
 * Response that holds three string attributes of an access-number type beside Result's code and
 * message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class AccNbrTypeInfolist extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private String AccNbrTypeCd;
	private String BssNbrType;
	private String PhoneHead;
	
	
	public String getAccNbrTypeCd() {
		return AccNbrTypeCd;
	}
	/**
	 * The field names start with a capital letter, so the lowercase-led parameter is a different
	 * name and the bare assignment writes the field without needing this.
	 */
	public void setAccNbrTypeCd(String accNbrTypeCd) {
		AccNbrTypeCd = accNbrTypeCd;
	}
	public String getBssNbrType() {
		return BssNbrType;
	}
	public void setBssNbrType(String bssNbrType) {
		BssNbrType = bssNbrType;
	}
	public String getPhoneHead() {
		return PhoneHead;
	}
	public void setPhoneHead(String phoneHead) {
		PhoneHead = phoneHead;
	}
	/**
	 * Prints the three attributes followed by the inherited result code and message.
	 */
	@Override
	public String toString() {
		return "AccNbrTypeCd=" + AccNbrTypeCd + ", BssNbrType="
				+ BssNbrType + ", PhoneHead=" + PhoneHead + ""+", getResCode=" + getResCode() + ", getResMsg="
				+ getResMsg() + "]";
	}
	

	
}
