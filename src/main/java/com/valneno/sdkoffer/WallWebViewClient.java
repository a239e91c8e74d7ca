/*
 * Routes link clicks. Download links go to QD.startDownload with a new QD. Other links load in the
 * same view, and on the wall backState is set first. A load error on the wall triggers the error
 * display of QuMiActivity.
 */
package com.valneno.sdkoffer;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 积分墙与广告页的 WebViewClient：.apk 链接（参数 ad_id、app_name、package_name、track_id）开始下载，其余链接在本页打开
final class WallWebViewClient extends WebViewClient {
    final QuMiActivity activity;

    WallWebViewClient(QuMiActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Only the path is tested, so a.apk?x=1 matches; absent query parameters are passed on as
        // null.
        if (uri.getPath() != null && uri.getPath().endsWith(".apk")) {
            QD.startDownload(new QD(activity), url, uri.getQueryParameter("package_name"), uri.getQueryParameter("ad_id"),
                    uri.getQueryParameter("app_name"), uri.getQueryParameter("track_id"));
            return true;
        }
        // backState changes to 2 only on the wall; other pages keep their current value.
        if (activity.isWall)
            activity.backState = 2;
        view.loadUrl(url);
        // Returning true after loadUrl keeps the navigation inside this WebView rather than
        // leaving it to the system.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Network images are re-enabled once a page finishes; nothing in this class blocks them.
        view.getSettings().setBlockNetworkImage(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (activity.isWall)
            QuMiActivity.gettoshowwhenerror();
    }
}
