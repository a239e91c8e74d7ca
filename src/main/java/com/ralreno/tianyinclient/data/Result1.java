/*
 * Alternative base for replies that name their status retCode and retMsg instead of resCode and
 * resMsg; PayListResp extends it.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：接口返回的结果码和结果信息（retCode/retMsg）
 */
public class Result1 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**结果码*/
	private String retCode;
	/**结果信息*/
	private String retMsg;

	/**
	 * 结果码
	 */
	public String getRetCode() {
		return retCode;
	}

	/**
	 * 结果码
	 */
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	/**
	 * 结果信息
	 */
	public String getRetMsg() {
		return retMsg;
	}

	/**
	 * 结果信息
	 */
	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	@Override
	public String toString() {
		// Uses the retCode and retMsg names, so logs show which base class a reply came from.
		return "Result1 [retCode=" + retCode + ", retMsg=" + retMsg + "]";
	}

}
