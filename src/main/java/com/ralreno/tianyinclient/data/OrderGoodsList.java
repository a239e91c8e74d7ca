/*
 * One product line inside an order: ID, name, quantity, price, status, remark and a small picture
 * reference, all held as strings. It does not extend Result, and no field links it back to an
 * OrderList.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：订单商品
 */
public class OrderGoodsList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**商品ID*/
	private String productId;
	/**商品名称*/
	private String productName;
	/**数量*/
	private String orderSum;
	/**价格*/
	private String price;
	/**状态*/
	private String status;
	/**备注*/
	private String remark;
	/**商品小图*/
	private String productPicMin;

	/**
	 * 商品ID
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * 商品ID
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * 商品名称
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * 商品名称
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * 数量
	 */
	public String getOrderSum() {
		return orderSum;
	}

	/**
	 * 数量
	 */
	public void setOrderSum(String orderSum) {
		// orderSum is the quantity as text. No numeric check happens, so "2" and "two" are both
		// stored as given.
		this.orderSum = orderSum;
	}

	/**
	 * 价格
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * 价格
	 */
	public void setPrice(String price) {
		// Price is a string too, so a line total of price times orderSum must be computed by the
		// caller after parsing both.
		this.price = price;
	}

	/**
	 * 状态
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * 状态
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 备注
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * 商品小图
	 */
	public String getProductPicMin() {
		return productPicMin;
	}

	/**
	 * 商品小图
	 */
	public void setProductPicMin(String productPicMin) {
		// Stores whatever image reference the source gives; nothing loads or checks it here.
		this.productPicMin = productPicMin;
	}

	@Override
	public String toString() {
		// Prints all seven fields in declaration order.
		return "OrderGoodsList [productId=" + productId + ", productName=" + productName + ", orderSum=" + orderSum + ", price=" + price + ", status=" + status + ", remark=" + remark + ", productPicMin=" + productPicMin + "]";
	}

}
