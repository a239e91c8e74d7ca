/*
 * Checks a remote update service for a newer version of the installed app and reports the outcome
 * only through the Handler given to the constructor. detectMobile_sp reads the app's own
 * PackageInfo. On a new thread it passes the versionName through checkNewUpdate,
 * sendCheckNewUpdate and sendRequest, which does an HTTP GET through HttpAgent, and getUpdateInfo
 * then parses the JSON reply. The messages are what 2 with an UpdateInfo in obj, what 12 for
 * nothing to offer, and what 4 with text under the "errorMessage" key of its data Bundle.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralreno.tianyinclient.data.UpdateInfo;
import com.ralreno.tianyinclient.net.HttpAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayHelper {

	static final String TAG = "MobileSecurePayHelper";
	Context mContext = null;
	private Handler mHandler;

	public MobileSecurePayHelper(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/**
	 * Returns false on every call; the real outcome arrives later on mHandler from the background
	 * thread.
	 */
	public boolean detectMobile_sp() {

		final PackageInfo apkInfo = getApkInfo(mContext, null);

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				final UpdateInfo info = checkNewUpdate(apkInfo);
				// info == null is tested first so the later calls on info cannot throw. When both
				// requests fail, the handler gets what 4 from sendRequest and then what 12 from
				// here, because getUpdateInfo(null) returns null.
				if (info == null || apkInfo.versionName.equals(info.getNewestAppVersion())
						|| info.getNewestAppVersion() == null) {
					Message msg = new Message();
					msg.what = 12;
					mHandler.sendMessage(msg);
					return;
				} else {

					Message msg = new Message();
					msg.what = 2;
					msg.obj = info;
					mHandler.sendMessage(msg);

				}

			}
		});

		thread.start();

		return false;

	}

	/* 获取已安装APK的信息 */
	public static PackageInfo getApkInfo(Context context, String name) {
		// The name argument is not used; the lookup is for the context's own package, and
		// NameNotFoundException yields null after its stack trace is printed.
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}

	public UpdateInfo checkNewUpdate(PackageInfo apkInfo) {

		return sendCheckNewUpdate(apkInfo.versionName);

	}

	public UpdateInfo sendCheckNewUpdate(String version) {

		// The query is built by plain concatenation, e.g. version "1.2" gives
		// ?mobilePhoneOS=android&currentAppVersion=1.2.
		String newestAppData = "?mobilePhoneOS=android&currentAppVersion=" + version;

		String mRes = sendRequest(newestAppData);

		return getUpdateInfo(mRes);
	}

	// 发送检测内容请求
	public String sendRequest(String strURL) {
		HttpAgent agent = new HttpAgent(mContext);
		// Element 0 of the returned array is the status code checked below and element 1 is the
		// text returned on success; only the fourth argument differs between this call (0) and the
		// retry (1).
		String[] reqSring = agent.sendMessageByGet("", "http://update.example:10093/restdemo/rest/v1/autoUpdate" + strURL, null,
				0, 0);
		// 第一次请求失败则换用另一种连接方式重试
		if (comparisonNetworkStatus(reqSring, mHandler)) {

			return reqSring[1];
		} else {
			reqSring = agent.sendMessageByGet("", "http://update.example:10093/restdemo/rest/v1/autoUpdate" + strURL, null,
					1, 0);
			if (comparisonNetworkStatus(reqSring, mHandler)) {
				return reqSring[1];
			}
		}
		// Reached only when both attempts fail, so the second attempt's element 1 becomes the
		// error text.
		showErrorMessage(mHandler, reqSring[1]);
		return null;

	}

	// 构建数据
	public UpdateInfo getUpdateInfo(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				UpdateInfo info = new UpdateInfo();
				JSONObject jsonObj = new JSONObject(jsonStr);
				String resCode = jsonObj.optString("resCode");
				Log.i("TAG", "succ = " + resCode);
				// Only resCode "000000" fills the result. Any other code posts resMsg as what 4,
				// or a fallback text when that key is absent, and still returns a non-null but
				// unfilled UpdateInfo.
				if ("000000".equals(resCode)) {
					// 解析返回的对象
					info.setResCode(jsonObj.optString("resCode"));
					info.setResMsg(jsonObj.optString("resMsg"));
					info.setNewestAppVersion(jsonObj.optString("newestAppVersion"));
					info.setDownloadUrl(jsonObj.optString("downloadUrl"));
					info.setNewestAppDes(jsonObj.optString("newestAppDes"));
					return info;
				} else {
					String err = jsonObj.optString("resMsg", "无法读到数据！");
					showErrorMessage(mHandler, err);
					return info;
				}
			} catch (JSONException e) {
				// A body that is not valid JSON posts what 4 and falls through to return null.
				e.printStackTrace();
				showErrorMessage(mHandler, "无法读到更新数据！");
			}
		}
		return null;
	}

	/**
	 * 显示错误信息
	 * 
	 * @param errorMessage
	 */
	public void showErrorMessage(Handler mHandler, String errorMessage) {
		Bundle data = new Bundle();
		data.putString("errorMessage", errorMessage);
		Message msg = new Message();
		msg.what = 4;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * 根据状态码判断是否在进行下一步操作
	 * 
	 * @param reqSring
	 * @return
	 */
	private boolean comparisonNetworkStatus(String[] reqSring, Handler mHandler) {
		// 200 和 2000（会话过期）视为成功，其余状态码均视为失败
		String strStatusCode = reqSring[0];
		Log.i(TAG, "CODE_HTTP " + strStatusCode);
		// Codes are compared as strings, so a status such as "201" is a failure and triggers the
		// retry.
		if ("200".equals(strStatusCode)) {
			return true;
		} else if ("2000".equals(strStatusCode)) {
			Log.i(TAG, "会话过期，重新请求session");
			return true;
		}
		return false;
	}

}
