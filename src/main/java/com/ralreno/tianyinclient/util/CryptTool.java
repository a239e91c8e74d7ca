/*
 * The sign is the hash of the card code followed directly by the fixed key, with no separator.
 */
package com.ralreno.tianyinclient.util;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;

/**
 * 号卡激活订单查询的签名
 */
public class CryptTool {

	private static final String ESHOP_SIGN_KEY = "YOUR_ESHOP170_SIGN_KEY";

	/**
	 * 签名：卡号加密钥的MD5值（小写十六进制）
	 */
	public static String getEshop170Sign(String cardCode) {
		return LibMD5.ToMD5(cardCode + ESHOP_SIGN_KEY);
	}
}
