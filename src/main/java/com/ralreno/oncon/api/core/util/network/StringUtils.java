/*
 * Helpers that map null to an empty string and strip characters that XML 1.0 does not allow.
 */
package com.ralreno.oncon.api.core.util.network;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 转为空串 */
	public static String repNull(String value) {
		return value == null ? "" : value;
	}

	/** 去除 XML 1.0 不允许的字符 */
	public static String checkXmlChar(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xFFFD)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
