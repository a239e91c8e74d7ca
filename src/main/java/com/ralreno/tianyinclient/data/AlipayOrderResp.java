/*
 * Holds the order string returned for an Alipay order request, along with the resCode and resMsg
 * inherited from Result. The order text is stored as given and never parsed here.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：支付宝订单
 */
public class AlipayOrderResp extends Result implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized instances keep loading while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**订单信息*/
	private String order;

	/**
	 * 订单信息
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * 订单信息
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	@Override
	public String toString() {
		return "AlipayOrderResp [order=" + order + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
