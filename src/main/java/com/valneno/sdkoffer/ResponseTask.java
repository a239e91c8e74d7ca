/*
 * Passes the result body to Bota.parseConfig only when the result reports success; a failed result
 * is dropped without any callback.
 */
package com.valneno.sdkoffer;

import com.qumi.net.NetResult;

final class ResponseTask implements Runnable {
    final Bota bota;
    private final NetResult result;

    ResponseTask(Bota bota, NetResult result) {
        this.bota = bota;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result.isSuccess())
            Bota.parseConfig(result.getBody());
    }
}
