/*
 * Plain holder for one banner ad's ids, links, app details and two integer fields, with no logic.
 */
package com.valneno.sdkoffer;

class BannerAdInfo {
    String adId;
    String targetUrl;
    String appName;
    String packageName;
    String trackId;
    String pictureUrl;
    int adIdNumber;
    int clickEvent;
}
