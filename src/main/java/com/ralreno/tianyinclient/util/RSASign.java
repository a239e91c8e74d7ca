/*
 * Offers an MD5 helper that delegates to LibMD5 and an RSA signer for byte arrays.
 */
package com.ralreno.tianyinclient.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;

import android.util.Base64;

/**
 * 签名工具：MD5摘要和RSA私钥签名
 */
public class RSASign {

	public static class MD5 {

		/**
		 * 计算字符串的MD5值，返回小写十六进制字符串
		 */
		public static String ToMD5(String strObj) {
			return LibMD5.ToMD5(strObj);
		}
	}

	public static class RSAUtils {

		private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

		/**
		 * 用私钥对数据签名
		 * @param data 待签名数据
		 * @param privateKey Base64编码的PKCS8私钥
		 * @return Base64编码的签名
		 */
		public static String sign(byte[] data, String privateKey) throws Exception {
			// DEFAULT decoding accepts a key split over several lines; a bad key or an algorithm
			// failure propagates as an exception.
			byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initSign(key);
			signature.update(data);
			// NO_WRAP keeps the signature on a single line with no trailing newline.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		}
	}
}
