/*
 * Listener told the app name when an ad is shown and when it is clicked.
 */
package com.valneno.sdkoffer;

public interface BanEventListener {
    void onShow(String appName);

    void onClicked(String appName);
}
