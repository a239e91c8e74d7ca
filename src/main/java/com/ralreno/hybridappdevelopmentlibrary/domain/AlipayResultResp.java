/*
 * Extracts the result={...} item from the raw result string. getResult stays null when the input
 * is null or has no such item.
 */
package com.ralreno.hybridappdevelopmentlibrary.domain;

/**
 * 支付宝SDK返回的支付结果，格式 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResultResp {
	private String result;

	public AlipayResultResp(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("result=")) {
				// Cuts between the opening brace and the item's last '}', so result={abc} gives
				// abc.
				result = item.substring("result={".length(), item.lastIndexOf("}"));
			}
		}
	}

	public String getResult() {
		return result;
	}
}
