/*
 * Checks request signing. Util.getSign and Sign.getSecurityRequestURLByPrivateKey sort the query
 * parameters by name, join them as name=value with "&", sign that text and append sign= as the
 * last parameter. With the key strings in the first two tests the sign equals LibMD5.ToMD5 of the
 * sorted text. With Const.PRIVATE_SIGN it is an RSA signature, verified against Const.PUBLIC_SIGN.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.util.Base64;

import com.ralreno.echn.util.Const;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;
import com.ralreno.tianyinclient.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * 请求签名：sign=在最后，占位私钥时为排序后参数的MD5，真私钥时为RSA签名
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
	private static final String URL = "http://api.example:10093/restdemo/rest/v1/truereg/checkCert";

	@Test
	public void appSignsItsParametersWithThePlaceholderKey() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("phoneNum", "13900000000");
		params.put("certCode", "110101199001011234");
		params.put("channel", "app");

		String sign = Util.getSign(URL, params);

		// Parameters put in the order phoneNum, certCode, channel are signed as certCode, channel,
		// phoneNum, which is sorted by name.
		assertEquals(LibMD5.ToMD5("certCode=110101199001011234&channel=app&phoneNum=13900000000"), sign);
		params.put("phoneNum", "13900000001");
		assertNotEquals(sign, Util.getSign(URL, params));
	}

	@Test
	public void signGoesLastAndLeavesTheUrlAsItWas() {
		String url = URL + "?userID=139&voiceExpiryDate=";
		String signed = Sign.getSecurityRequestURLByPrivateKey(url, "YOUR_PRIVATE_KEY_BASE64");
		// The URL is kept unchanged with "&sign=" appended, and an empty value still counts as
		// "voiceExpiryDate=" in the signed text.
		assertEquals(url + "&sign=" + LibMD5.ToMD5("userID=139&voiceExpiryDate="), signed);

		// With no query, the sign is added after "?" and computed over empty parameter text.
		assertEquals(URL + "?sign=" + LibMD5.ToMD5(""), Sign.getSecurityRequestURLByPrivateKey(URL, "YOUR_PRIVATE_KEY"));
	}

	@Test
	public void realPrivateKeySignsTheSortedParametersWithRsa() throws Exception {
		String signed = Sign.getSecurityRequestURLByPrivateKey(URL + "?b=2&a=1", Const.PRIVATE_SIGN);
		// The sign travels URL-encoded, so it is decoded before Base64 decoding.
		String sign = URLDecoder.decode(signed.substring(signed.indexOf("&sign=") + 6), "UTF-8");

		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(Const.PUBLIC_SIGN, Base64.DEFAULT))));
		// The RSA signature covers the bytes of the MD5 hex string of the sorted text, not the
		// parameters themselves: "b=2&a=1" is signed as MD5("a=1&b=2").
		verifier.update(LibMD5.ToMD5("a=1&b=2").getBytes());
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
	}
}
