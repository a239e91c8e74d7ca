/*
 * Sends synchronous GET and POST requests. Both public methods feed request, which checks
 * connectivity, escapes the URL, opens an HttpURLConnection, writes any body and reads the whole
 * reply. Every outcome, including no network, a non-200 status and an IOException, comes back as a
 * two-element array rather than an exception, so callers branch on the first element.
 */
package com.ralreno.tianyinclient.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import com.ralreno.tianyinclient.util.LogUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 功能：HTTP请求（GET/POST），同步执行，只在工作线程中调用。
 * 返回值为 {状态, 内容}：成功时状态为"200"，内容为应答正文；
 * 失败时状态为HTTP状态码或"-1"（网络异常），内容为可显示给用户的错误信息。
 */
public class HttpAgent {

	private static final String TAG = "HttpAgent";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	private Context mContext;

	public HttpAgent(Context context) {
		mContext = context;
	}

	/**
	 * GET请求
	 * @param content 附加在地址后的请求参数，可为空
	 * @param url 请求地址
	 * @param headers 附加的请求头，可为null
	 * @param connMode 连接方式：0 复用连接，1 新建连接（重试时使用）
	 * @param flag 保留
	 */
	public String[] sendMessageByGet(String content, String url, Map<String, String> headers, int connMode, int flag) {
		if (content != null && content.length() > 0) {
			// Nothing is inserted between the two strings, so content must already begin with its
			// own ? or & separator.
			url = url + content;
		}
		return request("GET", url, null, headers, connMode);
	}

	/**
	 * POST请求，正文为JSON
	 * @param body JSON报文，null时发送空报文
	 * @param url 请求地址
	 * @param headers 附加的请求头，可为null
	 * @param connMode 连接方式：0 复用连接，1 新建连接（重试时使用）
	 */
	public String[] sendMessageByPost(String body, String url, Map<String, String> headers, int connMode) {
		// Mapping null to an empty string keeps POST on the body-writing path, so a null body
		// still goes out with the JSON content type and a length of 0.
		return request("POST", url, body == null ? "" : body, headers, connMode);
	}

	private String[] request(String method, String url, String body, Map<String, String> headers, int connMode) {
		LogUtil.i(TAG, method + " " + url);
		// No network is reported as status -1 without opening a connection.
		if (!isNetworkAvailable()) {
			return new String[] { "-1", "网络不可用，请检查网络设置" };
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			// Mode 1 asks the server to close the socket after this reply, so a retry does not
			// reuse a kept-alive connection.
			if (connMode == 1) {
				conn.setRequestProperty("Connection", "close");
			}
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// Only POST reaches this branch; GET passes a null body, so it never switches the
			// connection to output.
			if (body != null) {
				byte[] data = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				// The length is the UTF-8 byte count, not the character count; for example "中"
				// counts as 3.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			int code = conn.getResponseCode();
			// Any other code, including other 2xx codes such as 204, is treated as a failure, and
			// its body is not read.
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.i(TAG, "HTTP " + code + " " + url);
				return new String[] { String.valueOf(code), "服务器繁忙，请稍后再试（" + code + "）" };
			}
			String text = readAll(conn.getInputStream());
			LogUtil.i(TAG, "response: " + text);
			return new String[] { "200", text };
		} catch (IOException e) {
			LogUtil.e(TAG, "request failed: " + url, e);
			return new String[] { "-1", "网络连接失败，请稍后再试" };
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private boolean isNetworkAvailable() {
		// Without a context or a connectivity service the check cannot be made, so the request
		// goes ahead.
		if (mContext == null) {
			return true;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		// Decoding once, after all bytes are collected, keeps a multi-byte character that is split
		// across two 4096-byte reads intact.
		return bos.toString("UTF-8");
	}

	/**
	 * 只转义请求行中不允许的字符（空格和非ASCII字符），其余原样发送
	 */
	private static String encodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			// Bytes up to space, and from DEL upward, are escaped one by one; '%' passes through,
			// so text that is already encoded is not encoded twice. For example "a b" becomes
			// "a%20b" and "中" becomes "%E4%B8%AD".
			if (c <= 0x20 || c >= 0x7f) {
				sb.append('%').append(String.format("%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
