/*
 * Checks DataMode's HTTP handling in two cases. When a request gets an HTTP error status, it
 * returns null and posts one readable message to the given Handler. When it posts JSON, the text
 * arrives as the request body. Requests run on a separate thread through inWorker, while a
 * main-looper Handler copies every Message it receives into a list that the tests read afterwards.
 */
package com.ralreno.tianyinclient;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralreno.tianyinclient.data.ADInfoResp;
import com.ralreno.tianyinclient.data.Result1;
import com.ralreno.tianyinclient.net.DataMode;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * HttpAgent 和 DataMode：HTTP 错误状态给出可读的提示，POST 发送 JSON 正文（服务器不可达见 QueryTest）
 */
public class NetTest extends HubTestBase {

    /** 主线程上收到的 DataMode 消息 */
    private final List<Message> messages = new ArrayList<Message>();
    /**
     * Message.obtain(msg) keeps a copy because the looper recycles the original once handleMessage
     * returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    /** 在工作线程中执行请求（DataMode 只在工作线程中调用），等它结束 */
    private static <T> T inWorker(Callable<T> request) throws Exception {
        // A one-slot array lets the lambda pass back its value; a thrown exception is stored in
        // the same slot and returned in place of a result.
        Object[] result = new Object[1];
        Thread worker = new Thread(() -> {
            try {
                result[0] = request.call();
            } catch (Exception e) {
                result[0] = e;
            }
        });
        worker.start();
        waitFor(() -> !worker.isAlive());
        return (T) result[0];
    }

    @Test
    public void anHttpErrorStatusIsReportedAsReadableText() throws Exception {
        ADInfoResp resp = inWorker(() -> new DataMode(app()).getADInfos(
                "http://backend.example:10093/restdemo/rest/v1/noSuchService", new ADInfoResp(), handler));
        // The 404 yields null and exactly one message with what 4, whose errorMessage text
        // includes the status code.
        assertNull(resp);
        waitFor(() -> messages.size() > 0);
        assertEquals(1, messages.size());
        assertEquals(4, messages.get(0).what);
        assertEquals("服务器繁忙，请稍后再试（404）", messages.get(0).getData().getString("errorMessage"));
    }

    @Test
    public void aPostSendsItsJsonBody() throws Exception {
        List<String> received = new ArrayList<String>();
        // A JDK HttpServer on a fixed local port records each request's method, Content-Type and
        // body as one string.
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 10096), 0);
        echo.createContext("/", ex -> {
            received.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"retCode\":\"000000\",\"retMsg\":\"成功\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        echo.start();
        try {
            String json = "{\"accNbr\":\"17012345678\",\"名称\":\"测试\"}";
            // 与 NetWorkTask 的调用一样：先 JSON 正文，后地址
            Result1 resp = inWorker(() -> new DataMode(app()).getDefaultResp(json,
                    "http://127.0.0.1:10096/truereg", new Result1(), handler));
            assertEquals("000000", resp.getRetCode());
            assertEquals(1, received.size());
            // The body must arrive exactly as the JSON text, non-ASCII key included and decoded as
            // UTF-8, with this Content-Type.
            assertEquals("POST application/json; charset=UTF-8 " + json, received.get(0));
        } finally {
            // Stopped in finally so the port is released even when an assert fails.
            echo.stop(0);
        }
    }
}
