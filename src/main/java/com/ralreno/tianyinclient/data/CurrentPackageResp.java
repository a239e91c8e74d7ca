/*
 * Response carrying only current data and current voice package lists plus Result's code and
 * message. CurrentPackageAndEffectPackageResp uses the same element types and adds effective and
 * daily-traffic lists.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentPackageResp extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Either list stays null until it is set, so check each one before iterating.
	 */
	private ArrayList<CurrentDataPackageList> currentDataPackageLists;
	private ArrayList<CurrentVoicePackageList> currentVoicePackageLists;
	
	
	public ArrayList<CurrentDataPackageList> getCurrentDataPackageLists() {
		return currentDataPackageLists;
	}

	public void setCurrentDataPackageLists(
			ArrayList<CurrentDataPackageList> currentDataPackageLists) {
		this.currentDataPackageLists = currentDataPackageLists;
	}

	public ArrayList<CurrentVoicePackageList> getCurrentVoicePackageLists() {
		return currentVoicePackageLists;
	}

	public void setCurrentVoicePackageLists(
			ArrayList<CurrentVoicePackageList> currentVoicePackageLists) {
		this.currentVoicePackageLists = currentVoicePackageLists;
	}

	/**
	 * Prints both lists, followed by the inherited result code and message.
	 */
	@Override
	public String toString() {
		return "CurrentPackageResp [currentDataPackageLists="
				+ currentDataPackageLists + ", currentVoicePackageLists="
				+ currentVoicePackageLists + ", getResCode=" + getResCode()
				+ ", getResMsg=" + getResMsg() + "]";
	}
	
}
