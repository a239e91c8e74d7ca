/*
 * Polls on a Timer whether packageName is installed. On the first positive check it cancels the
 * whole Timer and starts a thread that reports activation through ActivedStatTask, passing this
 * task, the ad id and the track id.
 */
package com.valneno.sdkoffer;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

// 定时检查下载的应用是否已安装，安装后上报激活
final class InstallCheckTask extends TimerTask {
    Context context;
    String token;
    private final String adId;
    private final String trackId;
    private final Timer timer;
    private final String packageName;

    InstallCheckTask(Context context, String appName, String adId, String trackId, Timer timer, String packageName) {
        this.context = context;
        this.adId = adId;
        this.trackId = trackId;
        this.timer = timer;
        this.packageName = packageName;
        // The token is built once at construction, so every later poll reuses the same value.
        this.token = Bota.buildRequestUrl();
    }

    @Override
    public final void run() {
        if (AdQueueHelper.isInstalled(context, packageName)) {
            timer.cancel();
            // A non-numeric adId makes parseInt throw NumberFormatException, and by then the timer
            // has already been cancelled.
            new Thread(new ActivedStatTask(this, Integer.parseInt(adId), trackId, packageName)).start();
        }
    }
}
