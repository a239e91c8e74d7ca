/*
 * One month entry with its order flag, both kept as strings. InvoiceServeGetInfoResp holds a list
 * of these.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class AppointmentMonth implements Serializable{
	private static final long serialVersionUID = 1L;
	private String month;
	private String monthOrderFlag;
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getMonthOrderFlag() {
		return monthOrderFlag;
	}
	public void setMonthOrderFlag(String monthOrderFlag) {
		this.monthOrderFlag = monthOrderFlag;
	}
	/**
	 * Prints both fields, so a list of months reads clearly inside the enclosing response's
	 * toString.
	 */
	@Override
	public String toString() {
		return "AppointmentMonth [month=" + month + ", monthOrderFlag="
				+ monthOrderFlag + "]";
	}
	
}
