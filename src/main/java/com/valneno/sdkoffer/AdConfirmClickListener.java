/*
 * Dialog button handler that stores one ad's id, track id, name, package name and link when it is
 * created. On a click it passes all five to the QD instance's confirmDownload, whichever dialog or
 * button fired it.
 */
package com.valneno.sdkoffer;

import android.content.DialogInterface;

final class AdConfirmClickListener implements DialogInterface.OnClickListener {
    final QD manager;
    private final String adId;
    private final String trackId;
    private final String adName;
    private final String packageName;
    private final String linkUrl;

    AdConfirmClickListener(QD manager, String adId, String trackId, String adName, String packageName, String linkUrl) { this.manager = manager; this.adId = adId; this.trackId = trackId; this.adName = adName; this.packageName = packageName; this.linkUrl = linkUrl; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.manager.confirmDownload(this.adId, this.trackId, this.adName, this.packageName, this.linkUrl);
    }

}
