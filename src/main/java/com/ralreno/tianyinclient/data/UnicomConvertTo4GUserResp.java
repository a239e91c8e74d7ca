/*
 * Holds a 4G conversion reply, a customer order ID and a business-accept value, together with the
 * inherited result fields. It has no toString of its own.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：4G用户转换返回
 */
public class UnicomConvertTo4GUserResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String CustOrderId;
	public String BusiAccept;


	public String getCustOrderId() {
		return CustOrderId;
	}
	public void setCustOrderId(String custOrderId) {
		CustOrderId = custOrderId;
	}
	public String getBusiAccept() {
		return BusiAccept;
	}
	public void setBusiAccept(String busiAccept) {
		BusiAccept = busiAccept;
	}
	
}
