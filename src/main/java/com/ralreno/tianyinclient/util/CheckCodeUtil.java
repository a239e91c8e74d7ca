/*
 * Draws six-digit codes from one shared SecureRandom.
 */
package com.ralreno.tianyinclient.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 短信验证码：在本机生成，随请求发给服务器，再与用户输入的比对
 */
public class CheckCodeUtil {

	private static final Random RANDOM = new SecureRandom();

	/**
	 * 生成6位数字验证码
	 */
	public static int checkCode() {
		// nextInt gives 0 to 899999, and adding 100000 gives 100000 to 999999.
		return 100000 + RANDOM.nextInt(900000);
	}
}
