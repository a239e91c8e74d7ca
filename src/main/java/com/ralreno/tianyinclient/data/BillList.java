/*
 * One month's bill entry: total fee, year-month, and its own code and msg, all as text. It does
 * not extend Result, so its status is read from getCode and getMsg rather than from resCode.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：月账单
 */
public class BillList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**总费用*/
	private String totalFee;
	/**结果码*/
	private String code;
	/**信息*/
	private String msg;
	/**年月*/
	private String yearMonth;

	/**
	 * 总费用
	 */
	public String getTotalFee() {
		return totalFee;
	}

	/**
	 * 总费用
	 */
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	/**
	 * 结果码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 结果码
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 信息
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * 信息
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * 年月
	 */
	public String getYearMonth() {
		return yearMonth;
	}

	/**
	 * 年月
	 */
	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	@Override
	public String toString() {
		// Prints the four fields in declaration order; null fields show as null.
		return "BillList [totalFee=" + totalFee + ", code=" + code + ", msg=" + msg + ", yearMonth=" + yearMonth + "]";
	}

}
