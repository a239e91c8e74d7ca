/*
 * When run, calls exitAd.showDialog on whichever thread runs it.
 */
package com.valneno.sdkoffer;

final class ShowDialogTask implements Runnable {
    final QumiExitAd exitAd;

    ShowDialogTask(QumiExitAd exitAd) {
        this.exitAd = exitAd;
    }

    @Override
    public final void run() {
        exitAd.showDialog();
    }
}
