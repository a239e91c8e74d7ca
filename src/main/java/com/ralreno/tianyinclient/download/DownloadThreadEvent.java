package com.ralreno.tianyinclient.download;

/**
 * Progress of one download thread: the bytes it has received so far.
 */
public class DownloadThreadEvent {

    private long count;

    public DownloadThreadEvent(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }
}
