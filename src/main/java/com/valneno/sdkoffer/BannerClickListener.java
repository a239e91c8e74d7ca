/*
 * Click handler for a banner ad view that holds the ad's fields from construction. Each click
 * starts a background click-statistics request and notifies any banner listener set on the
 * QuMiConnect singleton. It then branches on the click type: type 2 goes to the QD instance's
 * handleClick, type 1 opens QuMiActivity with the link, and any other type does nothing more.
 */
package com.valneno.sdkoffer;

import android.content.Intent;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
    final QD manager;
    private final String adId;
    private final String trackId;
    private final String adName;
    private final int clickType;
    private final String linkUrl;
    private final String packageName;

    BannerClickListener(QD manager, String adId, String trackId, String adName, int adClickType, String adLinkUrl, String adPackageName) {
        this.manager = manager;
        this.adId = adId;
        this.trackId = trackId;
        this.adName = adName;
        this.clickType = adClickType;
        this.linkUrl = adLinkUrl;
        this.packageName = adPackageName;
    }

    @Override
    public final void onClick(View view) {
        // The statistics request runs on its own thread, so the network call does not block the UI
        // thread that delivers the click.
        new Thread(new ClickStatTask(this, this.adId, this.trackId)).start();
        if (QuMiConnect.getQumiConnectInstance().getBannerlistener() != null) {
            QuMiConnect.getQumiConnectInstance().getBannerlistener().onClicked(this.adName);
        }
        // Type 2 returns right after handleClick, so the activity branch below never runs for it.
        if (this.clickType == 2) {
            manager.handleClick(this.linkUrl, this.adName, this.adId, this.trackId, this.packageName);
            return;
        }
        // Type 1 with a null link does nothing. The new-task flag is needed for startActivity when
        // manager.context is not an Activity.
        if (this.clickType == 1) {
            if (this.linkUrl != null) {
                Intent localIntent = new Intent(manager.context, QuMiActivity.class);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                localIntent.putExtra("includeUrl", this.linkUrl);
                manager.context.startActivity(localIntent);
            }
        }
    }
}
