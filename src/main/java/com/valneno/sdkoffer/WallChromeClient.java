/*
 * Shows page load progress as text in the activity's pbtext, for example 加载中 45%, and skips
 * updates while pbtext is null; the context argument is not kept.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WallChromeClient extends WebChromeClient {
    final QuMiActivity activity;

    WallChromeClient(QuMiActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (activity.pbtext != null)
            activity.pbtext.setText("加载中 " + newProgress + "%");
    }
}
