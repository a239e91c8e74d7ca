/*
 * Handles wall load results on the main looper by updating the static views of QuMiActivity.
 */
package com.valneno.sdkoffer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

// 积分墙下载结果：1 显示页面，2 加载失败
final class UpdateStateHandler extends Handler {
    static final int SHOW = 1;
    static final int ERROR = 2;

    UpdateStateHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while tishilayout is null are dropped, so no view is touched.
        if (QuMiActivity.tishilayout == null)
            return;
        // Any what value other than SHOW or ERROR falls through both branches and does nothing.
        if (msg.what == SHOW) {
            QuMiActivity.gettoshow(false);
        } else if (msg.what == ERROR) {
            QuMiActivity.tishilayout.setVisibility(View.VISIBLE);
            QuMiActivity.tv.setText("加载失败，请检查网络");
        }
    }
}
