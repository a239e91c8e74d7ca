/*
 * Sends form-encoded requests, each on its own new thread, and reports the parsed JSON reply or an
 * error back on the main thread. The four public calls only choose a method, a path and key-value
 * pairs. request adds the app_key and uid fields, encodes everything and does the network work.
 * Callers get onSuccess only when a 200 reply parses as a JSON object.
 */
package com.dalrozo.vj.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * vj 服务器接口。请求在后台线程，回调在主线程；每个请求带 app_key（包名）和 uid（ANDROID_ID）
 */
public class ApiClient {

	private static final String BASE_URL = "http://vj.example/api/vj/";

	public interface Callback<T> {
		/**
		 * isUpdate is always false when called from this class.
		 */
		void onSuccess(T result, boolean isUpdate);

		void onFailure(String errCode, String errMsg);
	}

	/**
	 * Bound to the main looper, so callbacks may touch views no matter which thread started the
	 * request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** 上报任务动作（下载、安装、打开） */
	public void reportAction(Context context, String actionId, Callback<JSONObject> callback) {
		request(context, "POST", "task/action", new String[] { "action_id", actionId }, callback);
	}

	/** 兑换选项：type 3 手机话费，1 QQ币 */
	public void loadOptions(Context context, String type, Callback<JSONObject> callback) {
		request(context, "GET", "exchange/options", new String[] { "type", type }, callback);
	}

	public void submitExchange(Context context, String type, String price, String phone, String qq,
			String alipayAccount, String alipayName, Callback<JSONObject> callback) {
		request(context, "POST", "exchange/submit", new String[] { "type", type, "price", price, "phone", phone,
				"qq", qq, "alipay_account", alipayAccount, "alipay_name", alipayName }, callback);
	}

	public void submitUserInfo(Context context, String sex, String age, String num, String wechat, String interest,
			String x1, String x2, String x3, String x4, String x5, Callback<JSONObject> callback) {
		request(context, "POST", "user/info", new String[] { "sex", sex, "age", age, "num", num, "wechat", wechat,
				"interest", interest, "x1", x1, "x2", x2, "x3", x3, "x4", x4, "x5", x5 }, callback);
	}

	/**
	 * params alternate key, value, key, value and need an even length; keys are appended without
	 * encoding, while values are URL-encoded. For example, loadOptions with type 3 sends a GET to
	 * exchange/options?app_key=<package>&uid=<id>&type=3.
	 */
	private void request(Context context, final String method, final String path, String[] params,
			final Callback<JSONObject> callback) {
		final StringBuilder form = new StringBuilder();
		try {
			form.append("app_key=").append(URLEncoder.encode(context.getPackageName(), "UTF-8"));
			String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// A missing ANDROID_ID is sent as an empty uid.
			form.append("&uid=").append(URLEncoder.encode(uid == null ? "" : uid, "UTF-8"));
			for (int i = 0; i < params.length; i += 2) {
				form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this path is not expected to run.
			throw new RuntimeException(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				String error = null;
				try {
					boolean post = "POST".equals(method);
					// For GET the encoded fields become the query string; for POST the URL stays
					// bare and the same fields go in the body.
					URL url = new URL(BASE_URL + path + (post ? "" : "?" + form));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// Connecting and reading each time out after 15 seconds, which ends in the
					// catch with the timeout's message.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (post) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(form.toString().getBytes("UTF-8"));
						out.close();
					}
					// Any status other than 200, including other 2xx codes, is a failure reported
					// as text such as HTTP 404, and the body is not read.
					if (conn.getResponseCode() != 200) {
						error = "HTTP " + conn.getResponseCode();
						conn.disconnect();
					} else {
						InputStream in = conn.getInputStream();
						try {
							ByteArrayOutputStream body = new ByteArrayOutputStream();
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) != -1) {
								body.write(buf, 0, n);
							}
							// A body that is not a JSON object throws here and becomes a failure
							// carrying the parser's message.
							result = new JSONObject(body.toString("UTF-8"));
						} finally {
							in.close();
							conn.disconnect();
						}
					}
				} catch (Exception e) {
					// valueOf turns a null exception message into the text null.
					error = String.valueOf(e.getMessage());
				}
				final JSONObject json = result;
				final String msg = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (json != null) {
							callback.onSuccess(json, false);
						} else {
							// Every failure reports code -1; only the message tells failures
							// apart.
							callback.onFailure("-1", msg);
						}
					}
				});
			}
		}).start();
	}
}
