/*
 * On each timer tick, reloads the manager's ads only while both its enabled and autoRefresh flags
 * are set.
 */
package com.valneno.sdkoffer;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    final QD manager;

    RefreshTimerTask(QD manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.enabled && manager.autoRefresh)
            manager.loadAds();
    }
}
