package com.dalrozo.vj.utils;

import java.math.BigDecimal;

/**
 * 奖励金额去掉末尾的零："1.50" 为 "1.5"，"2.00" 为 "2"；不是数字则原样返回
 */
public class NumberFormatter {

	public static String format(String number) {
		try {
			// Surrounding spaces are trimmed; "100" strips to 1E+2 with scale -2, so the scale is
			// reset to 0 to print 100. A null input lands in the catch and comes back as null.
			BigDecimal value = new BigDecimal(number.trim()).stripTrailingZeros();
			return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
		} catch (Exception e) {
			return number;
		}
	}
}
