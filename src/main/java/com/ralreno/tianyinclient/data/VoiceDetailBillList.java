/*
 * One call detail record: start time, call type, call kind, place, duration, fee and the number
 * called, all kept exactly as received text. Sorting by time, or summing fees or durations, needs
 * the caller to parse these strings first.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：详细话单信息资源
 */
public class VoiceDetailBillList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**开始时间*/
	private String beginDate;
	/**呼叫类型*/
	private String callType;
	/**通话类型*/
	private String teleType;
	/**通信地点*/
	private String callAddress;
	/**通信时长*/
	private String totalDuration;
	/**通信费用*/
	private String feeFlow;
	/** 被叫号码 */
	private String calledAccNbr;

	/**
	 * 开始时间
	 */	
	public String getBeginDate() {
		return beginDate;
	}

	/**
	 * 开始时间
	 */	
	public void setBeginDate(String beginDate) {
		// The setters store values without checks, so null or empty text passes straight through
		// to the getters.
		this.beginDate = beginDate;
	}	
	
	/**
	 * 呼叫类型
	 */	
	public String getCallType() {
		return callType;
	}
	
	/**
	 * 呼叫类型
	 */	
	public void setCallType(String callType) {
		this.callType = callType;
	}

	/**
	 * 通话类型
	 */		
	public String getTeleType() {
		return teleType;
	}
	/**
	 * 通话类型
	 */	
	public void setTeleType(String teleType) {
		this.teleType = teleType;
	}

	/**
	 * 通信地点
	 */		
	public String getCallAddress() {
		return callAddress;
	}

	/**
	 * 通信地点
	 */		
	public void setCallAddress(String callAddress) {
		this.callAddress = callAddress;
	}
	
	/**
	 * 通信时长
	 */	
	public String getTotalDuration() {
		// Duration is a String, so its unit and format come from the sender and are not checked
		// here.
		return totalDuration;
	}
	
	/**
	 * 通信时长
	 */	
	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}
	
	/**
	 * 通信费用
	 */
	public String getFeeFlow() {
		return feeFlow;
	}

	/**
	 * 通信费用
	 */
	public void setFeeFlow(String feeFlow) {
		this.feeFlow = feeFlow;
	}	
	
		
	@Override
	public String toString() {
		return "VoiceDetailBillList [beginDate=" + beginDate
				+ ", callType=" + callType
				+ ", teleType=" + teleType + ", callAddress="
				+ callAddress +", totalDuration=" + totalDuration +", feeFlow=" + feeFlow+ "]";
	}

	/**
	 * These accessors sit after toString but work like the others, returning and storing the field
	 * directly.
	 */
	public String getCalledAccNbr() {
		return calledAccNbr;
	}

	public void setCalledAccNbr(String calledAccNbr) {
		this.calledAccNbr = calledAccNbr;
	}
	
}
