/*
 * Reply header with response code, message and time as strings; it does not extend Result.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：应答头
 */
public class TcpCont implements Serializable {

	private static final long serialVersionUID = 1L;

	/**应答码*/
	private String RspCode;
	/**应答信息*/
	private String RspMsg;
	/**应答时间*/
	private String RspTime;

	/**
	 * 应答码
	 */
	public String getRspCode() {
		return RspCode;
	}

	/**
	 * 应答码
	 */
	public void setRspCode(String RspCode) {
		// The parameter shares the field's name, so the this qualifier is needed; without it the
		// parameter would only be assigned to itself.
		this.RspCode = RspCode;
	}

	/**
	 * 应答信息
	 */
	public String getRspMsg() {
		return RspMsg;
	}

	/**
	 * 应答信息
	 */
	public void setRspMsg(String RspMsg) {
		this.RspMsg = RspMsg;
	}

	/**
	 * 应答时间
	 */
	public String getRspTime() {
		return RspTime;
	}

	/**
	 * 应答时间
	 */
	public void setRspTime(String RspTime) {
		this.RspTime = RspTime;
	}

	@Override
	public String toString() {
		return "TcpCont [RspCode=" + RspCode + ", RspMsg=" + RspMsg + ", RspTime=" + RspTime + "]";
	}

}
