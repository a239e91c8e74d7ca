/*
 * Checks two things the app sets up at start: library logging stays on until
 * LibLogUtil.setDEBUG(false) turns it off, and the Volley queue made at start sends GET requests
 * and hands their results back. The network test starts a local HttpServer on a free port and
 * polls the main looper until the callbacks have run. The @After step turns logging back on,
 * because the switch is static and shared by later tests.
 */
package com.ralreno.hybridappdevelopmentlibrary;

import android.os.Looper;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley.VolleyInterface;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley.VolleyRequest;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;
import com.ralreno.tianyinclient.TianyinApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 日志开关、应用启动时建立的Volley请求队列
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryStartTest {
	private HttpServer server;

	@After
	public void stopServer() {
		// The first test turns logging off; without this reset, later tests in the same process
		// would log nothing.
		LibLogUtil.setDEBUG(true);
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void appStartTurnsLibraryLogOnAndSwitchTurnsItOff() {
		LibLogUtil.i("LibTest", "已打开");
		LibLogUtil.setDEBUG(false);
		LibLogUtil.i("LibTest", "已关闭");
		LibLogUtil.e("LibTest", "已关闭");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LibTest");
		// Only the first call reaches the log; once logging is off, both i and e are dropped, so
		// the tag holds exactly one INFO entry.
		assertEquals(1, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		assertEquals("已打开", logs.get(0).msg);
	}

	@Test
	public void queueMadeAtAppStartDeliversAnswerAndError() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			byte[] body = ("收到 " + query).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			// A request with no query gets 404, so the bare URL ends in onMyError with statusCode
			// 404, while "?id=7" gets 200 and the body "收到 id=7".
			exchange.sendResponseHeaders(query == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/order";
		final List<String> answers = new ArrayList<String>();

		VolleyInterface vif = new VolleyInterface(TianyinApplication.context, null, null) {
			@Override
			public void onMySuccess(String result) {
				answers.add(result);
			}

			@Override
			public void onMyError(VolleyError error) {
				answers.add("错误 " + error.networkResponse.statusCode);
			}
		};
		VolleyRequest.requestGet(TianyinApplication.context, 1, base + "?id=7", vif);
		// Each wait is for one more answer, so results keep request order: index 0 is the id=7
		// answer and index 1 is the 404.
		waitFor(answers, 1);
		VolleyRequest.requestGet(TianyinApplication.context, 1, base, vif);
		waitFor(answers, 2);

		assertEquals("收到 id=7", answers.get(0));
		assertEquals("错误 404", answers.get(1));
	}

	private static void waitFor(List<String> answers, int count) throws Exception {
		// Polls for up to 10 seconds. Volley delivers results by posting to the main looper, and
		// Robolectric runs those posts only when the looper is idled.
		long end = System.currentTimeMillis() + 10000;
		while (answers.size() < count && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("请求未在10秒内完成", answers.size() >= count);
	}
}
