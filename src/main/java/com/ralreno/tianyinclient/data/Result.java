/*
 * Base for most reply classes here, holding resCode and resMsg as strings. Subclasses reach them
 * through getters because the fields are private.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：接口返回的结果码和结果信息
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**结果码*/
	private String resCode;
	/**结果信息*/
	private String resMsg;

	/**
	 * 结果码
	 */
	public String getResCode() {
		return resCode;
	}

	/**
	 * 结果码
	 */
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	/**
	 * 结果信息
	 */
	public String getResMsg() {
		return resMsg;
	}

	/**
	 * 结果信息
	 */
	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	@Override
	public String toString() {
		// Subclasses that override toString print these two values under their own label.
		return "Result [resCode=" + resCode + ", resMsg=" + resMsg + "]";
	}

}
