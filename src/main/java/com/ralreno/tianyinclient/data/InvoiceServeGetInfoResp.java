/*
 * Invoice-service settings for an account: whether mail is sent automatically, attribution,
 * recipient, contact number, postal code and postal address. It also holds a list of
 * AppointmentMonth entries, each pairing a month with its order flag. Every scalar value is a
 * string, including the auto-mail choice, so readers compare text rather than booleans. The class
 * adds no checks, and any string is accepted.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class InvoiceServeGetInfoResp extends Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private String isAutoMail;
	private String attribution;
	private String recipent;
	private String connactNumber;
	private String postalCode;
	private String postAddress;
	/**
	 * This is null until set, and each element carries its own monthOrderFlag string.
	 */
	private ArrayList<AppointmentMonth> appointmentMonthList;
	
	public String getIsAutoMail() {
		return isAutoMail;
	}
	public void setIsAutoMail(String isAutoMail) {
		this.isAutoMail = isAutoMail;
	}
	public String getAttribution() {
		return attribution;
	}
	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}
	public String getRecipent() {
		return recipent;
	}
	public void setRecipent(String recipent) {
		this.recipent = recipent;
	}
	public String getConnactNumber() {
		return connactNumber;
	}
	public void setConnactNumber(String connactNumber) {
		this.connactNumber = connactNumber;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	public String getPostAddress() {
		return postAddress;
	}
	public void setPostAddress(String postAddress) {
		this.postAddress = postAddress;
	}
	
	public ArrayList<AppointmentMonth> getAppointmentMonthList() {
		return appointmentMonthList;
	}
	public void setAppointmentMonthList(
			ArrayList<AppointmentMonth> appointmentMonthList) {
		this.appointmentMonthList = appointmentMonthList;
	}
	
	/**
	 * Prints the invoice fields and the month list, with each month shown through
	 * AppointmentMonth's toString. Result's code and message are not included.
	 */
	@Override
	public String toString() {
		return "InvoiceServeGetInfoResp [isAutoMail=" + isAutoMail
				+ ", attribution=" + attribution + ", recipent=" + recipent
				+ ", connactNumber=" + connactNumber + ", postalCode="
				+ postalCode + ", postAddress=" + postAddress
				+ ", appointmentMonthList=" + appointmentMonthList + "]";
	}
	
}
