/*
 * Runnable that reports one banner click through HttpHelper.sendRequest, sending the QD token, the
 * ad id, the track id and a banner source marker, and ignoring the response. BannerClickListener
 * runs it on a new thread.
 */
package com.valneno.sdkoffer;

final class ClickStatTask implements Runnable {
    final BannerClickListener listener;
    private final String adId;
    private final String trackId;

    ClickStatTask(BannerClickListener listener, String adId, String trackId) { this.listener = listener; this.adId = adId; this.trackId = trackId; }

    @Override
    public final void run() {
        HttpHelper.sendRequest("http://ads.example/api/sdk/stat/clicked?", this.listener.manager.token + "&ad_id=" + this.adId + "&track_id=" + this.trackId + "&from=banner&");
    }
}
