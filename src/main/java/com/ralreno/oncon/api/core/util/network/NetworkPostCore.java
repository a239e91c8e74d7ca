/*
 * Sends POST requests and reads whole response bodies through HttpURLConnection, with a 15-second
 * connect timeout and a 30-second read timeout.
 */
package com.ralreno.oncon.api.core.util.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * IM 服务的 http(s) POST。https 按系统信任的证书与主机名校验
 */
public class NetworkPostCore {

	private HttpURLConnection mConnection;

	/**
	 * POST 请求体（JSON），返回应答内容；失败时抛出异常
	 */
	public String sendPost(String url, byte[] body, boolean safety) throws Exception {
		HttpURLConnection conn = open(url);
		// Held while the request runs so that close, called from another thread, can abort it; the
		// finally block clears it again.
		mConnection = conn;
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// HttpURLConnection throws when the status is 400 or higher, so error replies such as
			// 404 or 500 reach the caller as exceptions.
			return new String(read(conn.getInputStream()), "UTF-8");
		} finally {
			conn.disconnect();
			mConnection = null;
		}
	}

	/** 关闭正在进行的连接 */
	public void close() {
		HttpURLConnection conn = mConnection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	public static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	public static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		// The stream is closed here, so callers must not use it afterwards.
		in.close();
		return bos.toByteArray();
	}
}
