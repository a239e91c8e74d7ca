/*
 * Number-state response that pairs a state code with its name, plus Result's code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class NumCurrentStateResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String numStateCode;
	private String numStateCodeName;
	
	public String getNumStateCode() {
		return numStateCode;
	}
	public void setNumStateCode(String numStateCode) {
		this.numStateCode = numStateCode;
	}
	public String getNumStateCodeName() {
		return numStateCodeName;
	}
	public void setNumStateCodeName(String numStateCodeName) {
		this.numStateCodeName = numStateCodeName;
	}
	
	/**
	 * Prints the raw code and its name together, then the result code and message.
	 */
	@Override
	public String toString() {
		return "NumCurrentStateResp [numStateCode=" + numStateCode
				+ ", numStateCodeName=" + numStateCodeName + ", ResCode="
				+ getResCode() + ", ResMsg=" + getResMsg() + "]";
	}
	
}
