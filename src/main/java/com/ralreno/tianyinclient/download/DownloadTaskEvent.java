/*
 * Immutable snapshot of a download's progress, passed to DownloadTaskListener. One constructor
 * carries byte counts, speed strings and a completion flag. The boolean constructor makes an error
 * event, which keeps the defaults: counts of 0, empty speeds, and complete false.
 */
package com.ralreno.tianyinclient.download;

public class DownloadTaskEvent {

    private long receivedCount = 0L;

    private long totalCount = 0L;

    private String realTimeSpeed = "";

    private String globalSpeed = "";

    private boolean complete = false;

    private boolean hasError = false;

    public boolean hasError() {
        return hasError;
    }

    /**
     * Speeds are preformatted strings supplied by the caller; this class does no arithmetic on
     * them.
     */
    public DownloadTaskEvent(long receivedCount, long totalCount, String realTimeSpeed, String globalSpeed,
                             boolean complete) {
        super();
        this.receivedCount = receivedCount;
        this.totalCount = totalCount;
        this.realTimeSpeed = realTimeSpeed;
        this.globalSpeed = globalSpeed;
        this.complete = complete;
    }

    // Always marks the event as an error, whatever the argument
    public DownloadTaskEvent(boolean hasError) {
        super();
        this.hasError = true;
    }

    /**
     * Progress event that is not yet complete; it delegates with complete set to false.
     */
    public DownloadTaskEvent(long receivedCount, long totalCount, String realTimeSpeed, String globalSpeed) {
        this(receivedCount, totalCount, realTimeSpeed, globalSpeed, false);
    }

    public long getReceivedCount() {
        return receivedCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public String getRealTimeSpeed() {
        return realTimeSpeed;
    }

    public String getGlobalSpeed() {
        return globalSpeed;
    }

    public boolean isComplete() {
        return complete;
    }

}
