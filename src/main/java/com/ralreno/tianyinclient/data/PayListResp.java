/*
 * Payment-history reply using Result1's retCode and retMsg instead of Result's resCode and resMsg.
 * It wraps the records in a PayData value.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：缴费历史
 */
public class PayListResp extends Result1 implements Serializable {

	private static final long serialVersionUID = 1L;

	/**缴费数据*/
	private PayData data;

	/**
	 * 缴费数据
	 */
	public PayData getData() {
		return data;
	}

	/**
	 * 缴费数据
	 */
	public void setData(PayData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "PayListResp [data=" + data + ", getRetCode()=" + getRetCode() + ", getRetMsg()=" + getRetMsg() + "]";
	}

}
