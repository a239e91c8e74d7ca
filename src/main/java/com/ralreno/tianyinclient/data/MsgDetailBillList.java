/*
 * One message record with start date, fee and called number as strings. MsgDetailBillListResp
 * holds a page of these.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class MsgDetailBillList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String beginDate;
	private String feeFlow;
	/**
	 * Holds the other party's number as a plain string with no formatting applied here.
	 */
	private String calledAccNbr;

	public String getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public String getFeeFlow() {
		return feeFlow;
	}
	public void setFeeFlow(String feeFlow) {
		this.feeFlow = feeFlow;
	}
	public String getCalledAccNbr() {
		return calledAccNbr;
	}
	public void setCalledAccNbr(String calledAccNbr) {
		this.calledAccNbr = calledAccNbr;
	}
	
}
