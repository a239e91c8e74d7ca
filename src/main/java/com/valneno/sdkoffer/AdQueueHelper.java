/*
 * Static helpers pick the next ad in a JSONArray, in round-robin order, whose "package_name" is
 * not installed on the device. The installed check asks the PackageManager for the package's info.
 * markInstalled reports an installed ad through HttpHelper.get.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;

class AdQueueHelper {

    /**
     * A null name counts as not installed; NameNotFoundException from the package manager also
     * means not installed.
     */
    static boolean isInstalled(Context context, String packageName) {
        if (packageName == null)
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 从start起（循环）找第一个未安装应用的广告位置，没有则为-1
    static int findIndex(Context context, JSONArray ads, int start) throws JSONException {
        // Example: with 4 ads and start 2, indexes 2, 3, 0 and 1 are checked in turn. An empty
        // array returns -1, and start must not be negative, or the index goes negative.
        int len = ads.length();
        for (int i = 0; i < len; i++) {
            int index = (start + i) % len;
            // An ad without a "package_name" string makes getString throw JSONException, which
            // ends the search.
            if (!isInstalled(context, ads.getJSONObject(index).getString("package_name")))
                return index;
        }
        return -1;
    }

    // 上报广告应用已安装（激活）
    void markInstalled(String adId, String trackId) {
        // ad_id and track_id are added to the string from Bota.buildRequestUrl() as they are,
        // without URL encoding, along with from=banner.
        HttpHelper.get("http://stats.adsdk.example/api/sdk/stat/actived?", Bota.buildRequestUrl() + "&ad_id=" + adId + "&track_id=" + trackId + "&from=banner&");
    }
}
