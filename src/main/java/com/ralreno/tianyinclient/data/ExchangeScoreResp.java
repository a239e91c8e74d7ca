/*
 * Result of a points exchange: the exchanged value as a string, plus Result's resCode and resMsg.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：积分兑换结果
 */
public class ExchangeScoreResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**兑换值*/
	private String exchangeValue;

	/**
	 * 兑换值
	 */
	public String getExchangeValue() {
		return exchangeValue;
	}

	/**
	 * 兑换值
	 */
	public void setExchangeValue(String exchangeValue) {
		// Stored as given and never converted to a number, so callers must parse it themselves.
		this.exchangeValue = exchangeValue;
	}

	@Override
	public String toString() {
		return "ExchangeScoreResp [exchangeValue=" + exchangeValue + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
