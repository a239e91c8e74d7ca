/*
 * Treats null, the empty string and the literal text "null" as empty.
 */
package com.ralreno.echn.util;

public class StringUtil {
	public static boolean judgeEmpty(String str) {// 判断是否为空
		boolean flag = false;
		if (str == null || "".equals(str) || "null".equals(str)) {
			flag = true;
		}
		return flag;
	}
}
