package com.dalrozo.vj.model;

import org.json.JSONObject;

/**
 * 兑换选项：名称与价格
 */
public class PriceItem {

	private String name;
	private String price;

	/**
	 * Missing keys become empty strings, because optString returns its empty default rather than
	 * null.
	 */
	public void parse(JSONObject json) {
		name = json.optString("name");
		price = json.optString("price");
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}
}
