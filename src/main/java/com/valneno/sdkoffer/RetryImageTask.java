/*
 * Downloads and decodes the image on the timer thread, then posts only the view update and the
 * popReady flag to the handler of exitAd.
 */
package com.valneno.sdkoffer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.TimerTask;

// 缓存里没有插屏图片时下载后再显示
final class RetryImageTask extends TimerTask {
    final QumiExitAd exitAd;
    private final String url;

    RetryImageTask(QumiExitAd exitAd, String url) {
        this.exitAd = exitAd;
        this.url = url;
    }

    @Override
    public final void run() {
        // A null url or a failed download returns early, leaving popReady as it was.
        File file = url == null ? null : HttpHelper.fetchToCache(exitAd.context, url);
        if (file == null)
            return;
        // decodeFile returns null for an undecodable file, and the posted runnable still sets that
        // result and popReady.
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        exitAd.handler.post(new Runnable() {
            @Override
            public void run() {
                exitAd.imageView.setImageBitmap(bitmap);
                QuMiConnect.popReady = true;
            }
        });
    }
}
