/*
 * On each start request, copies the push account from preferences into the AccountData singleton
 * when memory holds none. It then asks ImCore for the connection status and calls AppUtil.loginIM
 * when the status is 1. Returning START_STICKY lets the system recreate the service after its
 * process is killed, which repeats this check.
 */
package com.ralreno.tianyinclient.im;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ralreno.tianyinclient.model.AccountData;
import com.ralreno.tianyinclient.util.AppUtil;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PreferenceUtil;

/**
 * 守护服务：启动时若有已保存的推送帐号且 IM 未连接（状态 1），则重新登录
 */
public class MoniService extends Service {

    private static final String TAG = "MoniService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AccountData accountData = AccountData.getInstance();
        // The singleton lives only in memory, so after a process restart it is empty and must be
        // refilled before loginIM reads it.
        if (TextUtils.isEmpty(accountData.getUsername())) {
            accountData.setUsername(PreferenceUtil.getPushMsgAccount(this));
            accountData.setPassword(PreferenceUtil.getPushMsgAccountPwd(this));
        }
        int status = ImCore.getInstance().getConnection().getConnectionStatus();
        LogUtil.i(TAG, "connStatus:" + status);
        if (status == 1) {
            AppUtil.loginIM();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
