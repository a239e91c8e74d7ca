/*
 * Shows a short toast announcing that the downloader's app has started downloading, using the
 * downloader's context and app name, so it must run on a thread with a Looper.
 */
package com.valneno.sdkoffer;

import android.widget.Toast;

final class DownloadStartTask implements Runnable {
    final ApkDownloadThread downloader;

    DownloadStartTask(ApkDownloadThread downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        Toast.makeText(downloader.context, "开始下载 " + downloader.appName, Toast.LENGTH_SHORT).show();
    }
}
