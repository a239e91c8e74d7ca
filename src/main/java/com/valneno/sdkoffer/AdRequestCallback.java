/*
 * Callback with two outcomes of an ad request: a ready ad view, or a failure reason.
 */
package com.valneno.sdkoffer;

import android.view.View;

public interface AdRequestCallback {
    void getDisplayAdResponse(View adView);

    void getDisplayAdResponseFailed(String reason);
}
