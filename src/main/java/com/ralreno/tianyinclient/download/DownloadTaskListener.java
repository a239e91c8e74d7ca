/*
 * Single callback that receives each DownloadTaskEvent.
 */
package com.ralreno.tianyinclient.download;

public interface DownloadTaskListener {
    public void autoCallback(DownloadTaskEvent event);
}
