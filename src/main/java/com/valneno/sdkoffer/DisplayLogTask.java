/*
 * A Runnable that records an ad display's queue position and numeric id on the QuMiConnect
 * instance, then runs a DisplayStatTask for the same ad in the same thread.
 */
package com.valneno.sdkoffer;

final class DisplayLogTask implements Runnable {
    final QD manager;
    private final String adId;
    private final String trackId;
    private final int adPosition;

    DisplayLogTask(QD manager, String adId, String trackId, int adPosition) {
        this.manager = manager;
        this.adId = adId;
        this.trackId = trackId;
        this.adPosition = adPosition;
    }

    @Override
    public final void run() {
        // 记下本次展示的队列位置，下次轮换从其后开始
        QuMiConnect.getQumiConnectInstance().prvsadnum = adPosition;
        // A non-numeric adId makes parseInt throw, after the position is already stored and before
        // the stat task runs.
        QuMiConnect.getQumiConnectInstance().prvsadid = Integer.parseInt(adId);
        // Calls run() directly, so the stat task runs on whatever thread runs this task.
        new DisplayStatTask(manager, adId, trackId).run();
    }
}
