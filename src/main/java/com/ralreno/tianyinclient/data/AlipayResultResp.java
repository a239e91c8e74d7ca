/*
 * Wraps the raw Alipay payment result text. Unlike most replies here it does not extend Result.
 * The text is passed in through the constructor, which is its only one.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：支付宝支付结果
 */
public class AlipayResultResp implements Serializable {

	private static final long serialVersionUID = 1L;

	/**支付结果原文*/
	private String result;

	public AlipayResultResp(String result) {
		this.result = result;
	}

	/**
	 * 支付结果原文
	 */
	public String getResult() {
		return result;
	}

	/**
	 * 支付结果原文
	 */
	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "AlipayResultResp [result=" + result + "]";
	}

}
