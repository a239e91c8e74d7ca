/*
 * Drives PayWay's two order paths against a local HttpServer. getWXpayOrder and getAlipayOrder
 * send the caller's arguments as a query to the given URL, fill the response object from the JSON
 * answer, then hand the order to the payment SDK. Each handler records the decoded query in orders
 * and echoes fields back, so tests can check both what was sent and what was parsed. Tests wait
 * for a visible end point (an alert dialog, a log tag or a response code), then check that the
 * CustomProgressBar loading dialog was shown and closed again.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.ralreno.hybridappdevelopmentlibrary.basemodule.ui.CustomProgressBar;
import com.ralreno.hybridappdevelopmentlibrary.datainterface.pay.PayWay;
import com.ralreno.hybridappdevelopmentlibrary.domain.AliPayArgs;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToAlipay;
import com.ralreno.hybridappdevelopmentlibrary.domain.PaymentPlatformRspToWXpay;
import com.ralreno.hybridappdevelopmentlibrary.domain.WXPayArgs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 在线支付：向调用者给出的下单地址取订单，再交给支付SDK（代替品：未安装微信、支付宝用户取消）
 */
@RunWith(RobolectricTestRunner.class)
public class PayWayTest {
	/**
	 * The WeChat handler answers success only for this partner; any other partner gets resCode
	 * 100001 with "商户不存在".
	 */
	private static final String PARTNER = "1900000109";
	private HttpServer server;
	private String base;
	/**
	 * Filled on the server's handler thread, one map per request that reaches the server, and read
	 * by the test thread after a wait.
	 */
	private final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	private Activity activity;
	private PayWay payWay;

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pay/wx", exchange -> {
			Map<String, String> q = order(exchange);
			// prePayId is "wx" plus the orderId, so orderId T1001 comes back as wxT1001; appId is
			// the value expected later in LibConstants.WX_APP_ID.
			answer(exchange, PARTNER.equals(q.get("partner"))
					? "{\"resCode\":\"000000\",\"resMsg\":\"下单成功\",\"partnerId\":\"" + q.get("partner")
					+ "\",\"prePayId\":\"wx" + q.get("orderId") + "\",\"nonceStr\":\"" + q.get("time")
					+ "\",\"timeStamp\":\"" + q.get("time") + "\",\"sign\":\"s\",\"appId\":\"wx_test_app\"}"
					: "{\"resCode\":\"100001\",\"resMsg\":\"商户不存在\"}");
		});
		server.createContext("/pay/ali", exchange -> {
			Map<String, String> q = order(exchange);
			// The order string is built from the decoded query fields as key="value" pairs, so
			// rsp.getOrder() shows exactly what the server received.
			answer(exchange, "{\"resCode\":\"000000\",\"resMsg\":\"下单成功\",\"order\":\"partner=\\\"" + q.get("partner")
					+ "\\\"&out_trade_no=\\\"" + q.get("orderId") + "\\\"&subject=\\\"" + q.get("subject")
					+ "\\\"&total_fee=\\\"" + q.get("totalFee") + "\\\"\"}");
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// PayWay is given a started Activity; the loading and alert dialogs checked below are
		// shown from it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		payWay = new PayWay(activity);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void wxOrderFromServerGoesToWeChatWhichIsNotInstalled() throws Exception {
		PaymentPlatformRspToWXpay rsp = new PaymentPlatformRspToWXpay();
		// "000000" is the same resCode the handler returns on success.
		payWay.getWXpayOrder(PayWay.WXPAY_MODE, wxArgs(PARTNER), base + "/pay/wx", rsp, "000000");
		// With WeChat not installed, the flow ends by showing an alert, so its appearance marks
		// the end of the call.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		assertEquals("20240101120000", orders.get(0).get("time"));
		assertEquals("30.00", orders.get(0).get("amount"));
		assertEquals("wxT1001", rsp.getPrepayId());
		// The appId from the server answer is stored into LibConstants.WX_APP_ID.
		assertEquals("wx_test_app", LibConstants.WX_APP_ID);
		assertEquals("请安装微信客户端", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertLoadingClosed();
	}

	@Test
	public void aliOrderFromServerGoesToAlipayWhichAnswersCancelled() throws Exception {
		AliPayArgs args = new AliPayArgs();
		args.partner = "2088000000000001";
		args.bankType = "ALIPAY";
		args.orderId = "A2002";
		args.subject = "话费 充值";
		args.body = "话费&流量";
		args.time = "20240101120000";
		args.totalFee = "50.00";
		PaymentPlatformRspToAlipay rsp = new PaymentPlatformRspToAlipay();
		payWay.getAlipayOrder(PayWay.ALIPAY_MODE, args, base + "/pay/ali", "ALI_KEY", rsp, "000000");
		// The SDK result is logged under the tag getResult, so an entry there marks the end of the
		// Alipay call.
		waitFor(() -> !ShadowLog.getLogsForTag("getResult").isEmpty());

		// The "&" inside body reaches the server intact, so the value was URL-encoded before
		// sending.
		assertEquals("话费&流量", orders.get(0).get("body"));
		assertEquals("partner=\"2088000000000001\"&out_trade_no=\"A2002\"&subject=\"话费 充值\"&total_fee=\"50.00\"",
				rsp.getOrder());
		assertTrue(ShadowLog.getLogsForTag("Alipay").get(0).msg.contains("resultStatus={6001}"));
		assertLoadingClosed();
	}

	@Test
	public void missingArgumentsSendNothingAndRefusedOrderCallsNoSdk() throws Exception {
		PaymentPlatformRspToWXpay rsp = new PaymentPlatformRspToWXpay();
		WXPayArgs noAmount = wxArgs(PARTNER);
		noAmount.amount = "";
		// With an empty amount, nothing reaches the server, so orders ends up holding only the
		// refused request that follows.
		payWay.getWXpayOrder(PayWay.WXPAY_MODE, noAmount, base + "/pay/wx", rsp, "000000");
		payWay.getWXpayOrder(PayWay.WXPAY_MODE, wxArgs("1900000999"), base + "/pay/wx", rsp, "000000");
		waitFor(() -> "100001".equals(rsp.getResCode()));
		// After the refused answer, this waits a little longer and idles again, so any SDK call or
		// dialog would have had time to appear before asserting that none did.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, orders.size());
		assertEquals("商户不存在", rsp.getResMsg());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertLoadingClosed();
	}

	private static WXPayArgs wxArgs(String partner) {
		WXPayArgs args = new WXPayArgs();
		args.partner = partner;
		args.bankType = "WX";
		args.orderId = "T1001";
		args.orderDesc = "recharge";
		args.time = "20240101120000";
		args.amount = "30.00";
		return args;
	}

	private Map<String, String> order(HttpExchange exchange) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		// Uses the raw query, splits it on "&" and then on the first "=", and decodes only the
		// value as UTF-8, so an encoded "&" or "=" inside a value stays part of that value.
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int i = pair.indexOf('=');
			q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		orders.add(q);
		return q;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/**
	 * Passes only if at least one CustomProgressBar was shown and every one of them is no longer
	 * showing.
	 */
	private static void assertLoadingClosed() {
		boolean shown = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof CustomProgressBar) {
				shown = true;
				assertFalse(dialog.isShowing());
			}
		}
		assertTrue(shown);
	}

	/**
	 * Idles the looper before each check and once more after success, so main-thread work posted
	 * with the awaited signal, such as closing the loading dialog, runs before the asserts; fails
	 * after 10 seconds.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(20);
		}
		fail("条件在10秒内未成立");
	}
}
