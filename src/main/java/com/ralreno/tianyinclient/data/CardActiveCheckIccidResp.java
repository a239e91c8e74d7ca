/*
 * Result1 response that adds one public account-number string, which can be read directly or
 * through its getter.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class CardActiveCheckIccidResp extends Result1 implements Serializable{
	public String acctNbr;

	public String getAcctNbr() {
		return acctNbr;
	}

	public void setAcctNbr(String acctNbr) {
		this.acctNbr = acctNbr;
	}
	
}
