package com.ralreno.echn.util;

public class RSAUtil {
	/**
	 * 签名:使用常量私钥
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String sign(String str) throws Exception {
		return RSACoder.sign(str.getBytes(), Const.PRIVATE_SIGN);
	}

	public static byte[] encrypt(byte[] data, String comChannel)
			throws Exception {
		return RSACoder.encryptByPublicKey(data, Const.PUBLIC_CODE, comChannel);
	}

	/**
	 * 加密:使用签名公钥
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */

	public static byte[] encryptBySign(byte[] data, String comChannel)
			throws Exception {
		return RSACoder.encryptByPublicKey(data, Const.PUBLIC_SIGN, comChannel);
	}

	/**
	 * 解密
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public static byte[] decryptBySign(byte[] data, String comChannel)
			throws Exception {
		return RSACoder.decryptByPrivateKey(data, Const.PRIVATE_SIGN);
	}

	/**
	 * 验证:失败时抛出异常
	 * 
	 * @param sign
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static boolean assertSignTrue(String sign, String str)
			throws Exception {
		if (!RSACoder.verify(str.getBytes(), Const.PUBLIC_SIGN, sign)) {
			throw new Exception("验签结果:失败!");
		}
		System.out.println("验签结果:成功!");
		return true;
	}

	/**
	 * [-65, 98, -85, 62, 88, 26, -122, 123, -13, 89, 117, 41] 转化为byte[]
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static byte[] String2bytes(String str) throws Exception {
		String[] tmp = str.replace("[", "").replace("]", "").split(",");
		byte[] b = new byte[tmp.length];
		for (int i = 0; i < tmp.length; i++) {
			b[i] = Byte.parseByte(tmp[i].trim());
		}
		return b;
	}
}
