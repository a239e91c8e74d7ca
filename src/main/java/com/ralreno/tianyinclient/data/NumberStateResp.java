/*
 * Response with a single OPType string beside Result's code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class NumberStateResp extends Result implements Serializable{
	private static final long serialVersionUID = 1L;
	private String OPType;
	public String getOPType() {
		return OPType;
	}
	/**
	 * The capitalised field name differs from the parameter, so the bare assignment writes the
	 * field.
	 */
	public void setOPType(String oPType) {
		OPType = oPType;
	}
	@Override
	public String toString() {
		return "NumberStateResp [OPType=" + OPType + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}
	
}
