/*
 * Runnable that reports a banner impression with the banner view's on-screen position and
 * visibility, plus the ad and track ids. It reads the previously reported ad id from a
 * BannerIdStore. When the server answers with state success, it stores the current ad id there so
 * the next report can send it as last_ad_id. Nothing is sent while the QD enabled flag is false.
 */
package com.valneno.sdkoffer;

import org.json.JSONException;
import org.json.JSONObject;

final class DisplayStatTask implements Runnable {
    final QD manager;
    private final String adId;
    private final String trackId;

    DisplayStatTask(QD manager, String adId, String trackId) {
        this.manager = manager;
        this.adId = adId;
        this.trackId = trackId;
    }

    @Override
    public final void run() {
        int[] arrayOfInt = new int[2];

        // getLocationOnScreen fills index 0 with x and index 1 with y; a view at 0,1200 is sent as
        // posi=0x1200.
        manager.bannerView.getLocationOnScreen(arrayOfInt);
        int x = arrayOfInt[0];
        int y = arrayOfInt[1];
        int vis = manager.bannerView.getVisibility();

        BannerIdStore idstore = new BannerIdStore(manager.context, "qumibpre");
        String last_ad_id = idstore.getValue("qumibpreid");


        String resp = null;
        if (manager.enabled) {
            // With no stored id, as on the first report, the last_ad_id parameter is left out.
            if (last_ad_id == null) {
                resp = HttpHelper.sendRequest("http://ads.example/api/sdk/stat/displayed?", manager.token + "&ad_id=" + adId + "&track_id=" + trackId + "&posi=" + x + "x" + y + "&vis=" + vis + "&" + "&from=banner&");
            } else {
                resp = HttpHelper.sendRequest("http://ads.example/api/sdk/stat/displayed?", manager.token + "&ad_id=" + adId + "&track_id=" + trackId + "&posi=" + x + "x" + y + "&vis=" + vis + "&last_ad_id=" + last_ad_id + "&" + "&from=banner&");
            }

            // An empty or missing response, a state other than success, or a JSON error all leave
            // the stored id unchanged.
            if ((resp == null) || (resp.length() == 0)) return;

            JSONObject j = null;
            try {
                j = new JSONObject(resp);
                String state = j.getString("state");
                if (state.equalsIgnoreCase("success"))
                    new BannerIdStore(manager.context, "qumibpre").setValue("qumibpreid", adId);
            } catch (JSONException localJSONException1) {
            }
        }
    }
}
