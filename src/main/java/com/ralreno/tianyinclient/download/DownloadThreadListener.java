/*
 * Callbacks from a download thread: per-step progress, a failure signal with no details, and
 * completion.
 */
package com.ralreno.tianyinclient.download;

public interface DownloadThreadListener {
    void afterPerDown(DownloadThreadEvent event);

    void getException();

    void downCompleted(DownloadThreadEvent event);
}
