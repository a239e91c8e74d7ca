/*
 * Summary of one order: ID, status, remark, type, total price, pay status, creation time and
 * address, all as strings. Instances are collected in OrderListResp's orderList. The goods inside
 * an order are not held here.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：订单
 */
public class OrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**订单号*/
	private String orderId;
	/**状态*/
	private String status;
	/**备注*/
	private String remark;
	/**类型*/
	private String type;
	/**总价*/
	private String totalPrice;
	/**支付状态*/
	private String payStatus;
	/**下单时间*/
	private String createTime;
	/**地址*/
	private String address;

	/**
	 * 订单号
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * 订单号
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
		// status and payStatus are separate fields, so an order's state and its payment state are
		// set and read independently.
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
	 * 类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * 类型
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 总价
	 */
	public String getTotalPrice() {
		return totalPrice;
	}

	/**
	 * 总价
	 */
	public void setTotalPrice(String totalPrice) {
		// totalPrice is kept as text exactly as received; any sums or comparisons need parsing by
		// the caller.
		this.totalPrice = totalPrice;
	}

	/**
	 * 支付状态
	 */
	public String getPayStatus() {
		return payStatus;
	}

	/**
	 * 支付状态
	 */
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	/**
	 * 下单时间
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * 下单时间
	 */
	public void setCreateTime(String createTime) {
		// createTime is not parsed, so sorting orders by it compares strings, not dates.
		this.createTime = createTime;
	}

	/**
	 * 地址
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 地址
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		// Prints all eight fields.
		return "OrderList [orderId=" + orderId + ", status=" + status + ", remark=" + remark + ", type=" + type + ", totalPrice=" + totalPrice + ", payStatus=" + payStatus + ", createTime=" + createTime + ", address=" + address + "]";
	}

}
