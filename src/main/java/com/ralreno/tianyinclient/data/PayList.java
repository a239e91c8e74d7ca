/*
 * One payment record with amount, time and payment method as unparsed strings; it does not extend
 * Result.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：缴费记录
 */
public class PayList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**金额*/
	private String fee;
	/**缴费时间*/
	private String paymentDate;
	/**缴费方式*/
	private String paymentType;

	/**
	 * 金额
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * 金额
	 */
	public void setFee(String fee) {
		// fee is stored as given, with no currency or decimal handling.
		this.fee = fee;
	}

	/**
	 * 缴费时间
	 */
	public String getPaymentDate() {
		return paymentDate;
	}

	/**
	 * 缴费时间
	 */
	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	/**
	 * 缴费方式
	 */
	public String getPaymentType() {
		return paymentType;
	}

	/**
	 * 缴费方式
	 */
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	@Override
	public String toString() {
		// Prints the three fields in declaration order; nulls show as null.
		return "PayList [fee=" + fee + ", paymentDate=" + paymentDate + ", paymentType=" + paymentType + "]";
	}

}
