/*
 * Balance details for one account number, extending Result1. It holds the account and number
 * identifiers, unbilled fee, cash balance and remaining balance as strings, plus a boolean order
 * flag. BalanceResps wraps one of these as its data.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;


public class BalanceResp1 extends Result1 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String acctID;
	private String accNbr;
	/**
	 * Fee and balance amounts are text, so convert them before comparing or summing.
	 */
	private String unbillFee;
	private String cashBalance;
	private String remainBalance;
	/**
	 * Because this is a primitive boolean, it reads false until setOrderFlag is called.
	 */
	private boolean orderFlag;

public String getRemainBalance() {
		return remainBalance;
	}
	public void setRemainBalance(String remainBalance) {
		this.remainBalance = remainBalance;
	}
	public String getAcctID() {
		return acctID;
	}
	public void setAcctID(String acctID) {
		this.acctID = acctID;
	}
	public String getUnbillFee() {
		return unbillFee;
	}
	public void setUnbillFee(String unbillFee) {
		this.unbillFee = unbillFee;
	}
	public String getCashBalance() {
		return cashBalance;
	}
	public void setCashBalance(String cashBalance) {
		this.cashBalance = cashBalance;
	}
	public boolean getOrderFlag() {
		return orderFlag;
	}
	public void setOrderFlag(boolean orderFlag) {
		this.orderFlag = orderFlag;
	}
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}
	public String getAccNbr() {
		return accNbr;
	}
	/**
	 * Prints the balance fields, then Result1's return code and message from getRetCode and
	 * getRetMsg.
	 */
	@Override
	public String toString() {
		return "BalanceResp [acctID=" + acctID + ", accNbr=" + accNbr
				+ ", unbillFee=" + unbillFee + ", cashBalance=" + cashBalance
				+ ", remainBalance="+remainBalance+"orderFlag=" + orderFlag
				+ ", getResCode()=" + getRetCode()
				+ ", getResMsg()=" + getRetMsg() + "]";
	}

	
	
	
}
