/*
 * Fires once per second from ApkDownloadThread's timer and sends a progress message on each tick.
 * Once progress reads 100, it cancels the timer and sends the completion message.
 */
package com.valneno.sdkoffer;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
	final ApkDownloadThread downloader;

	ProgressTimerTask(ApkDownloadThread downloader)
	{
	    this.downloader = downloader;
	}

	public final void run() {
	  Message message = new Message();
	  message.what = 0;
	  // Alternates the dot suffix on each successive tick.
	  if (this.downloader.dotToggle) {
	    this.downloader.dotToggle = false;
	    message.obj = this.downloader.progress + "..";
	  }
	  else {
	    this.downloader.dotToggle = true;
	    message.obj = this.downloader.progress + "...";
	  }
	  this.downloader.messageHandler.sendMessage(message);
	  // The final tick sends message 0 before message 1, so the handler ends on the completed
	  // state.
	  if (this.downloader.progress == 100) {
	    this.downloader.progressTimer.cancel();
	    this.downloader.messageHandler.sendEmptyMessage(1);
	  }
	}
}
