/*
 * Runnable that moves to the next banner ad: it takes an index from the QD instance's nextAdIndex
 * and passes it as both arguments to showAd.
 */
package com.valneno.sdkoffer;

final class RefreshAdTask implements Runnable {
    final QD manager;

    RefreshAdTask(QD manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        int index = this.manager.nextAdIndex();
        this.manager.showAd(index, index);
    }
}
