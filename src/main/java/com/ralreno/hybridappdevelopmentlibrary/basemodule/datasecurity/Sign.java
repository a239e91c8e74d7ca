/*
 * Appends a sign parameter computed over the URL's query string. The value comes from
 * LibUtils.getQQSign, or from an MD5 of the sorted parameters when that call returns an empty
 * string.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibUtils;

/**
 * 请求签名：URL参数按字典排序后取MD5，用私钥RSA签名，签名以sign=追加在URL最后
 */
public class Sign {

	public static String getSecurityRequestURLByPrivateKey(String url, String privateKey) {
		int index = url.indexOf("?");
		String params = index < 0 ? "" : url.substring(index + 1);
		String sign = LibUtils.getQQSign(params, privateKey);
		if (sign.length() == 0) {
			// 私钥不可用时以排序后参数的MD5作签名
			sign = LibMD5.ToMD5(LibUtils.sortOrginReqStr(params));
		}
		// A URL without '?' gains one, so "a/b" becomes "a/b?sign=..." and the text that was
		// signed is empty.
		return url + (index < 0 ? "?" : "&") + "sign=" + sign;
	}
}
