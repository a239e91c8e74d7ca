/*
 * Carries a list of ADInfo entries along with the result code and message inherited from Result,
 * and toString prints all three.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ADInfoResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is null until setAdInfos is called, and the getter returns the stored list itself.
	 */
	private ArrayList<ADInfo> adInfos;

	public ArrayList<ADInfo> getAdInfos() {
		return adInfos;
	}

	public void setAdInfos(ArrayList<ADInfo> adInfos) {
		this.adInfos = adInfos;
	}

	@Override
	public String toString() {
		return "ADInfoResp [adInfos=" + adInfos + ", getResCode()="
				+ getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}
	
}
