/*
 * One broadband usage record with six strings: start date, traffic total, location, fee, network
 * type and duration. BroadbandDetailBillListResp collects these records one page at a time.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class BroadbandDetailBillList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String beginDate;
	/**
	 * Traffic, fee and duration are held as text and must be parsed before any comparison or
	 * arithmetic.
	 */
	private String totalFlow;
	private String callAddress;
	private String feeFlow;
	/**
	 * The underscore in the name carries into the accessors getNet_type and setNet_type.
	 */
	private String net_type;
	private String totalDuration;

	
	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getCallAddress() {
		return callAddress;
	}

	public void setCallAddress(String callAddress) {
		this.callAddress = callAddress;
	}

	public String getFeeFlow() {
		return feeFlow;
	}

	public void setFeeFlow(String feeFlow) {
		this.feeFlow = feeFlow;
	}

	public String getNet_type() {
		return net_type;
	}

	public void setNet_type(String net_type) {
		this.net_type = net_type;
	}

	public String getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}

}
