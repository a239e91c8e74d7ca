/*
 * Maps number prefixes to number types in a HashMap, alongside Result's code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 功能：号段类型
 */
public class QueryAccNbrTypeResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	/**号段与号码类型*/
	private HashMap<String, String> map;

	/**
	 * 号段与号码类型
	 */
	public HashMap<String, String> getMap() {
		return map;
	}

	/**
	 * 号段与号码类型
	 */
	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	@Override
	public String toString() {
		// HashMap has no fixed iteration order, so entries may print in any order.
		return "QueryAccNbrTypeResp [map=" + map + ", getResCode()=" + getResCode() + ", getResMsg()=" + getResMsg() + "]";
	}

}
