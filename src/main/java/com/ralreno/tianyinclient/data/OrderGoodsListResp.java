/*
 * Holds one page of goods-order results on top of the shared Result fields: a list of
 * OrderGoodsList entries plus a text flag for whether another page follows. isExistNextPage()
 * turns that flag into a boolean for paging loops.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能： 商品订单列表对象
 */
public class OrderGoodsListResp extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**是否有下一页*/
	private String isExistNextPage;
	/**商品订单列表*/
	private ArrayList<OrderGoodsList> orderGoodsList;

	public String getIsExistNextPage() {
		return isExistNextPage;
	}

	public void setIsExistNextPage(String isExistNextPage) {
		this.isExistNextPage = isExistNextPage;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * object.
	 */
	public ArrayList<OrderGoodsList> getOrderGoodsList() {
		return orderGoodsList;
	}

	public void setOrderGoodsList(ArrayList<OrderGoodsList> orderGoodsList) {
		this.orderGoodsList = orderGoodsList;
	}
	
	
	/**
	 * 是否有下一页
	 */	
	public boolean isExistNextPage() {
		// Only the exact, case-sensitive text "yes" counts, so null, "Yes", "no" or "" all give
		// false. The null check runs first, so a missing flag never throws.
		if(isExistNextPage != null && isExistNextPage.equals("yes")) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		return "OrderGoodsListResp [orderGoodsList=" + orderGoodsList
				+ ", isExistNextPage=" + isExistNextPage + "]";
	}
	
}
