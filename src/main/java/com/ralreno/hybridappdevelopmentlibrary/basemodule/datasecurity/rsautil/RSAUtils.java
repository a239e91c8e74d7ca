/*
 * Produces SHA1WithRSA signatures from a Base64 PKCS#8 private key and returns them as Base64
 * without line breaks. RSACoder.verify reads SIGNATURE_ALGORITHM from here, so both sides use one
 * algorithm.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.rsautil;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名工具
 */
public class RSAUtils {
	public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

	/**
	 * 用Base64编码的PKCS#8私钥签名，返回Base64编码的签名
	 */
	public static String sign(byte[] data, String privateKey) throws Exception {
		// Malformed Base64 or a key that is not PKCS#8 RSA throws, and the exception reaches the
		// caller.
		byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(key);
		signature.update(data);
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
