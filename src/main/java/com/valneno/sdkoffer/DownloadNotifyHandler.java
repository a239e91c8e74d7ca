/*
 * Runs on the looper of the thread that built ApkDownloadThread and turns messages from
 * ProgressTimerTask into updates of that download's notification. Message 0 refreshes the progress
 * text. Message 1 swaps in a pending intent that opens the downloaded APK for installing and
 * retitles the notification as complete.
 */
package com.valneno.sdkoffer;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadNotifyHandler extends Handler
{
	final ApkDownloadThread downloader;

	DownloadNotifyHandler(ApkDownloadThread downloader)
	{
	    this.downloader = downloader;
	}

	public final void handleMessage(Message msg)
	{
	    super.handleMessage(msg);
	    switch (msg.what)
	    {
	        case 0:
	            // The percentage comes from the downloader's progress field, not from the message
	            // object.
	            this.downloader.notification.setLatestEventInfo(this.downloader.context, "正在下载 " + this.downloader.appName + ".apk", "下载已经完成:" + this.downloader.progress + "%", this.downloader.pendingIntent);

	            this.downloader.notificationManager.notify(Integer.valueOf(this.downloader.adId).intValue(), this.downloader.notification);
	            break;
	        case 1:
	            Intent intent = new Intent();
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            intent.setAction(Intent.ACTION_VIEW);
	            Uri uri = Uri.fromFile(new File(this.downloader.saveDir + File.separator + this.downloader.appName + ".apk"));
	            intent.setDataAndType(uri, "application/vnd.android.package-archive");

	            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            // Replacing the shared intent makes a tap on the notification open the installer
	            // for saveDir/appName.apk.
	            this.downloader.pendingIntent = PendingIntent.getActivity(this.downloader.context, 0, intent, 0);

	            this.downloader.notification.setLatestEventInfo(this.downloader.context, "下载完成 " + this.downloader.appName + ".apk", "下载已经完成:" + this.downloader.progress + "%", this.downloader.pendingIntent);

	            // Uses the same id as the earlier updates, so the completed state replaces the
	            // progress notification.
	            this.downloader.notificationManager.notify(Integer.valueOf(this.downloader.adId).intValue(), this.downloader.notification);
	    }
	}
}
