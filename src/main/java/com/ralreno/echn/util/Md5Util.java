/*
 * Thin wrapper that passes the string straight to LibMD5.ToMD5.
 */
package com.ralreno.echn.util;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;

public class Md5Util {
	/** 小写十六进制的MD5 */
	public static String md5(String str) {
		return LibMD5.ToMD5(str);
	}
}
