/*
 * Remaining allowance for one package: its type, a query type code, and the total and remaining
 * amounts. All are strings, with no units and no parsing.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：套餐余量
 */
public class PackageList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**套餐类型*/
	private String packageType;
	/**查询类型，1语音 2短信 3流量*/
	private String queryType;
	/**总量*/
	private String total;
	/**余量*/
	private String surplus;

	/**
	 * 套餐类型
	 */
	public String getPackageType() {
		return packageType;
	}

	/**
	 * 套餐类型
	 */
	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	/**
	 * 查询类型，1语音 2短信 3流量
	 */
	public String getQueryType() {
		return queryType;
	}

	/**
	 * 查询类型，1语音 2短信 3流量
	 */
	public void setQueryType(String queryType) {
		// Any string is accepted; nothing here checks it against the three listed codes.
		this.queryType = queryType;
	}

	/**
	 * 总量
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * 总量
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * 余量
	 */
	public String getSurplus() {
		return surplus;
	}

	/**
	 * 余量
	 */
	public void setSurplus(String surplus) {
		// Total and surplus are separate strings. The amount used is total minus surplus once the
		// caller parses both; for example, total 100 and surplus 30 give 70 used.
		this.surplus = surplus;
	}

	@Override
	public String toString() {
		return "PackageList [packageType=" + packageType + ", queryType=" + queryType + ", total=" + total + ", surplus=" + surplus + "]";
	}

}
