/*
 * Describes a number's package state and extends WtResult. It holds an operator string, a
 * package-type string and five lists by kind: current data, current voice, effective data,
 * effective voice and current daily traffic packages. Each list is a separate ArrayList that stays
 * null until its setter is called, so readers must check each one before iterating. The getters
 * return the stored lists themselves, so changes made through them change this response.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CurrentPackageAndEffectPackageResp extends WtResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Operator and package type are free-form strings. Nothing here checks them against the
	 * contents of the lists.
	 */
	private String operator;
	private String packageType;
	private ArrayList<CurrentDataPackageList> currentDataPackageLists;
	private ArrayList<CurrentVoicePackageList> currentVoicePackageLists;
	private ArrayList<EffectDataPackageList> effectDataPackageLists;
	private ArrayList<EffectVoicePackageList> effectVoicePackageLists;
	/**
	 * Daily traffic packages appear only in the current group and have no effective counterpart in
	 * this class.
	 */
	private ArrayList<CurrentTrafficDayPackageList> currentTrafficDayPackageLists;
	
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getPackageType() {
		return packageType;
	}
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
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
	public ArrayList<EffectDataPackageList> getEffectDataPackageLists() {
		return effectDataPackageLists;
	}
	public void setEffectDataPackageLists(
			ArrayList<EffectDataPackageList> effectDataPackageLists) {
		this.effectDataPackageLists = effectDataPackageLists;
	}
	public ArrayList<EffectVoicePackageList> getEffectVoicePackageLists() {
		return effectVoicePackageLists;
	}
	public void setEffectVoicePackageLists(
			ArrayList<EffectVoicePackageList> effectVoicePackageLists) {
		this.effectVoicePackageLists = effectVoicePackageLists;
	}
	public ArrayList<CurrentTrafficDayPackageList> getCurrentTrafficDayPackageLists() {
		return currentTrafficDayPackageLists;
	}
	public void setCurrentTrafficDayPackageLists(ArrayList<CurrentTrafficDayPackageList> currentTrafficDayPackageLists) {
		this.currentTrafficDayPackageLists = currentTrafficDayPackageLists;
	}
	/**
	 * Prints the operator, the package type and the current and effective data and voice lists.
	 */
	@Override
	public String toString() {
		return "CurrentPackageAndEffectPackageResp [operator=" + operator
				+ ", packageType=" + packageType + ", currentDataPackageLists="
				+ currentDataPackageLists + ", currentVoicePackageLists="
				+ currentVoicePackageLists + ", effectDataPackageLists="
				+ effectDataPackageLists + ", effectVoicePackageLists="
				+ effectVoicePackageLists + "]";
	}
	
}
