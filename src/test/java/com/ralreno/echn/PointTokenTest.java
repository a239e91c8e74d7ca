/*
 * Checks that Util.getRSA produces RSA ciphertext written as a bracketed list of signed byte
 * numbers, and that it decrypts with Const.PRIVATE_CODE to a JSON terminal record. The record must
 * echo the phone and key, carry fixed p, w and c values and a 17-digit time t, include an MD5
 * signature over the Terminal text, and have no b field.
 */
package com.ralreno.echn;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralreno.echn.util.Const;
import com.ralreno.echn.util.RSACoder;
import com.ralreno.echn.util.RSAUtil;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;
import com.ralreno.tianyinclient.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 积分页的RSA令牌：用 agentconfig 的 private_code 解开后检查各字段
 */
@RunWith(RobolectricTestRunner.class)
public class PointTokenTest {

	@Test
	public void pointsPageTokenDecryptsToTheSignedTerminal() throws Exception {
		String s = Util.getRSA("13900000000", "YOUR_RSA_KEY");

		// The pattern accepts text such as [12,-34,5]: the Arrays.toString form with spaces
		// removed, which String2bytes parses.
		assertTrue(s, s.matches("\\[-?\\d+(,-?\\d+)*\\]"));
		byte[] plain = RSACoder.decryptByPrivateKey(RSAUtil.String2bytes(s), Const.PRIVATE_CODE);
		JsonObject json = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("13900000000", json.get("pn").getAsString());
		assertEquals("", json.get("p").getAsString());
		assertEquals("YOUR_RSA_KEY", json.get("o").getAsString());
		assertEquals("1", json.get("w").getAsString());
		assertEquals("app", json.get("c").getAsString());
		String t = json.get("t").getAsString();
		assertTrue(t, t.matches("\\d{17}"));
		// The expected signature is rebuilt from the decrypted t itself, so the check does not
		// depend on the clock.
		assertEquals(LibMD5.ToMD5("Terminal [simPhone=13900000000, workno=1, channel=app, time=" + t + "]"),
				json.get("s").getAsString());
		assertFalse(json.has("b"));
	}
}
