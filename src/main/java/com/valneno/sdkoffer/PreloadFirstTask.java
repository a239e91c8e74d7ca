/*
 * Runs the download on the timer thread. A null url does nothing, and fetchToCache swallows any
 * failure, so nothing is reported to the caller.
 */
package com.valneno.sdkoffer;

import java.util.TimerTask;

// 预先把插屏图片下载到缓存
class PreloadFirstTask extends TimerTask {
    final QumiExitAd exitAd;
    private final String url;

    PreloadFirstTask(QumiExitAd exitAd, String url) {
        this.exitAd = exitAd;
        this.url = url;
    }

    @Override
    public final void run() {
        if (url != null)
            HttpHelper.fetchToCache(exitAd.context, url);
    }
}
