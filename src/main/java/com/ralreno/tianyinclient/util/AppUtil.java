/*
 * Groups process-level actions: logging the stored push account into IM, starting MoniService
 * (which may call loginIM again) and ending the process.
 */
package com.ralreno.tianyinclient.util;

import android.content.Intent;
import android.text.TextUtils;

import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.im.ImCore;
import com.ralreno.tianyinclient.im.MoniService;
import com.ralreno.tianyinclient.model.AccountData;

/**
 * 应用级操作：登录消息推送帐号、启动守护服务、退出进程
 */
public class AppUtil {

	private static final String TAG = "AppUtil";

	/**
	 * 用 AccountData 中的推送帐号登录 IM，登录在后台进行，结果只记日志
	 */
	public static void loginIM() {
		// The name is read on each call, so a name that MoniService has just restored is used; an
		// empty name skips login with only a log line.
		final String username = AccountData.getInstance().getUsername();
		if (TextUtils.isEmpty(username)) {
			LogUtil.i(TAG, "没有消息推送帐号，不登录");
			return;
		}
		// The password is read now and passed as it is, even if null; the callbacks only log, so
		// callers learn nothing of the outcome.
		ImCore.getInstance().login(username, AccountData.getInstance().getPassword(), new IMLoginListener() {
			@Override
			public void onSuccess() {
				LogUtil.i(TAG, username + " 登录成功");
			}

			@Override
			public void onError(ERRORCODE code, String msg) {
				LogUtil.i(TAG, username + " 登录失败：" + code);
			}
		});
	}

	/**
	 * 启动守护服务，服务在未连接时重新登录
	 */
	public static void startMoniService() {
		TianyinApplication app = TianyinApplication.getInstance();
		try {
			app.startService(new Intent(app, MoniService.class));
		} catch (IllegalStateException e) {
			// 应用在后台时系统不允许启动服务
			LogUtil.e(TAG, "启动服务失败", e);
		}
	}

	/**
	 * 结束进程
	 */
	public static void killApp() {
		// Kills this process by its own pid; System.exit follows as a second way to end it.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
