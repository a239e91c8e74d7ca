/*
 * Formats the current time as digit strings in several layouts, building a new formatter on each
 * call.
 */
package com.ralreno.echn.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static String getNow() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		return sdf.format(date);
	}

	public static String getNowMin() {
		String min = new SimpleDateFormat("mm").format(new Date());
		return min;
	}

	public static String[] getNowDetail() {
		String res = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		// This appends '@' and the last two digits (the minutes), then splits on '@', returning
		// the twelve-digit stamp and its minutes as two elements.
		res = res + Const.AT + res.substring(12);
		return res.split(Const.AT, -1);
	}

	public static String getNowDetailmin() {
		String res = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		return res;
	}
	
	public static String getNowDetailsec() {
		String res = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
		return res;
	}
}
