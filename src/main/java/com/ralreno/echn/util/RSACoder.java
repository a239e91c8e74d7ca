/*
 * Signs, verifies, encrypts and decrypts with RSA keys given as Base64 text. Public keys are
 * parsed as X.509 and private keys as PKCS#8. Signing is delegated to RSAUtils, and verify reads
 * the same algorithm constant, so signing and checking stay matched. Encryption and decryption
 * both go through doFinal, which splits the data into chunks the key size allows.
 */
package com.ralreno.echn.util;

import android.util.Base64;

import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.rsautil.RSAUtils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA签名、验签与分段加解密，密钥为Base64编码（公钥X.509，私钥PKCS#8）
 */
public class RSACoder {
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

	public static String sign(byte[] data, String privateKey) throws Exception {
		return RSAUtils.sign(data, privateKey);
	}

	public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance(RSAUtils.SIGNATURE_ALGORITHM);
		signature.initVerify(getPublicKey(publicKey));
		signature.update(data);
		return signature.verify(Base64.decode(sign, Base64.DEFAULT));
	}

	/** app、web渠道同样用PKCS1填充 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey, String comChannel) throws Exception {
		// comChannel is not read, so every channel gets the same PKCS1-padded cipher.
		return doFinal(Cipher.ENCRYPT_MODE, getPublicKey(publicKey), data);
	}

	public static byte[] decryptByPrivateKey(byte[] data, String privateKey) throws Exception {
		byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
		return doFinal(Cipher.DECRYPT_MODE,
				KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes)), data);
	}

	private static PublicKey getPublicKey(String publicKey) throws Exception {
		byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
	}

	/** 分段处理：加密每段最多 密钥字节数-11，解密每段为密钥字节数 */
	private static byte[] doFinal(int mode, Key key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		// Chunk sizes come from the modulus. A 1024-bit key gives 128 bytes, so encryption feeds
		// chunks of at most 117 bytes and decryption feeds 128-byte chunks. For example, 300
		// plaintext bytes become three chunks (117, 117, 66) and produce 384 ciphertext bytes.
		int keyBytes = ((RSAKey) key).getModulus().bitLength() / 8;
		int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - 11 : keyBytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Empty input skips the loop and returns an empty array.
		for (int i = 0; i < data.length; i += block) {
			out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
		}
		return out.toByteArray();
	}
}
