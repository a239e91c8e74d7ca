/*
 * Runnable that requests a single display ad, in test mode when Bota.isEmulator is set and deploy
 * mode otherwise, and passes the raw response to QD.handleResponse. An empty or missing response
 * reports Network error to the listener, and a false return from handleResponse reports No ad to
 * display.
 */
package com.valneno.sdkoffer;

final class FetchDisplayAdTask implements Runnable {
    final QD manager;

    FetchDisplayAdTask(QD manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String resp = null;

        if (Bota.isEmulator) {
            resp = HttpHelper.sendRequest("http://ads.example/api/sdk/ad/get?", this.manager.token + "&mode=test&from=banner&");
        } else {
            resp = HttpHelper.sendRequest("http://ads.example/api/sdk/ad/get?", this.manager.token + "&mode=deploy&from=banner&");
        }

        if ((resp == null) || (resp.length() == 0)) {
            this.manager.listener.getDisplayAdResponseFailed("Network error.");
            return;
        }

        if (!this.manager.handleResponse(resp))
            this.manager.listener.getDisplayAdResponseFailed("No ad to display.");
    }
}
