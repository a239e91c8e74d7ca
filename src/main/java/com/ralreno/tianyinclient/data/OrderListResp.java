/*
 * One page of orders: a list of OrderList items, a next-page flag kept as text, and Result's code
 * and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：订单列表
 */
public class OrderListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**是否有下一页*/
	private String isExistNextPage;
	/**订单列表*/
	private ArrayList<OrderList> orderList;

	/**
	 * 订单列表
	 */
	public ArrayList<OrderList> getOrderList() {
		// Returns the stored list itself, not a copy, so caller changes show up here; it is null
		// until set.
		return orderList;
	}

	/**
	 * 订单列表
	 */
	public void setOrderList(ArrayList<OrderList> orderList) {
		this.orderList = orderList;
	}

	/**
	 * 是否有下一页
	 */
	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	/**
	 * 是否有下一页
	 */
	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * 是否有下一页
	 */
	public boolean isExistNextPage() {
		// Only the exact lowercase text "yes" gives true. "YES", "true" and null all read as no
		// next page.
		return "yes".equals(isExistNextPage);
	}

	@Override
	public String toString() {
		return "OrderListResp [orderList=" + orderList + ", isExistNextPage=" + isExistNextPage
				+ ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
