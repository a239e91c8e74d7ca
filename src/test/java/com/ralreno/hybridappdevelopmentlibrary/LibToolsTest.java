/*
 * Covers small library helpers: reading the app's signature through CertifcateVerify, LibMD5 hex
 * digests, sorting query parameters by name, parsing bracketed byte lists, the judgeEmpty rule,
 * and parsing payment answers.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.ralreno.echn.util.RSAUtil;
import com.ralreno.echn.util.StringUtil;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToQQpay;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToWXpay;
import com.ralreno.hybridappdevelopmentlibrary.tools.CertifcateVerify;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibDataParse;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibMD5;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用签名读取，库内的工具：MD5、参数排序、字节串、支付应答解析
 */
@RunWith(RobolectricTestRunner.class)
public class LibToolsTest {

	@Test
	public void signatureCheckReadsTheInstalledSignature() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// A test signature is put on the app's own package info so verifySignature has one to
		// read; the test passes as long as the call does not throw.
		info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};

		new CertifcateVerify(RuntimeEnvironment.getApplication()).verifySignature(RuntimeEnvironment.getApplication());
	}

	@Test
	public void md5SortAndByteStringFollowTheirRules() throws Exception {
		// These are standard MD5 test vectors, expected as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", LibMD5.ToMD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", LibMD5.ToMD5(""));
		// Parameters are reordered by key name, giving amount, then orderId, then partner.
		assertEquals("amount=1&orderId=7&partner=9", LibUtils.sortOrginReqStr("partner=9&orderId=7&amount=1"));
		byte[] bytes = {12, -34, 127, -128, 0};
		// Arrays.toString gives [12, -34, 127, -128, 0], and removing the spaces gives the form
		// that both String2bytes versions must parse back, including the extremes 127 and -128.
		String text = Arrays.toString(bytes).replace(" ", "");
		assertArrayEquals(bytes, LibUtils.String2bytes(text));
		assertArrayEquals(bytes, RSAUtil.String2bytes(text));
		// The literal text null counts as empty, while a real value such as 139 does not.
		assertTrue(StringUtil.judgeEmpty("null"));
		assertFalse(StringUtil.judgeEmpty("139"));
	}

	@Test
	public void payAnswerParseReadsCamelCaseKeysAndIgnoresBadAnswers() {
		PaymentPlatformRspToWXpay wx = new PaymentPlatformRspToWXpay();
		// Keys are read in camelCase, so prePayId fills getPrepayId, and the missing appId must
		// come back as an empty string rather than null.
		LibDataParse.wxPayRsp(0, null, "{\"resCode\":\"000000\",\"prePayId\":\"wx201\",\"timeStamp\":\"1700000000\"}", wx);
		assertEquals("000000", wx.getResCode());
		assertEquals("wx201", wx.getPrepayId());
		assertEquals("", wx.getAppId());

		PaymentPlatformRspToQQpay qq = new PaymentPlatformRspToQQpay();
		// Neither an HTML error page nor an empty answer fills the object, so resCode stays null.
		LibDataParse.qqPayRsp(2, null, "<html>502</html>", qq);
		LibDataParse.qqPayRsp(2, null, "", qq);
		assertNull(qq.getResCode());
	}
}
