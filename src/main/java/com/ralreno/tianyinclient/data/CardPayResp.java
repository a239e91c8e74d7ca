/*
 * Recharge-card reply with no fields beyond Result's resCode and resMsg, which toString prints
 * under this class's own label.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

/**
 * 功能：充值卡充值结果
 */
public class CardPayResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;


	@Override
	public String toString() {
		return "CardPayResp [getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
