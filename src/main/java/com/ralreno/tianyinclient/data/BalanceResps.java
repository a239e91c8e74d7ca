/*
 * Wrapper response whose data field holds one BalanceResp1, beside its own Result1 code and
 * message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class BalanceResps extends Result1 implements Serializable {

	private static final long serialVersionUID = 1L;
	private BalanceResp1 data;
	
	public BalanceResp1 getData() {
		return data;
	}
	public void setData(BalanceResp1 data) {
		this.data = data;
	}
	@Override
	public String toString() {
		// getData() prints through BalanceResp1's toString, so the nested balance fields appear
		// inline.
		return "PayListResp [getData=" + getData() + ", getRetCode()=" + getRetCode() + ", getRetMsg()="
				+ getRetMsg()+ "]";
	}
	
	
}
