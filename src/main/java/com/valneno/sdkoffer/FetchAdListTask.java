/*
 * Runnable that downloads the whole banner ad list and then shows the first ad. It asks for test
 * mode when Bota.isEmulator is set and deploy mode otherwise. On success, each entry of the data
 * object's addata becomes a BannerAdInfo appended to the QuMiConnect singleton's list, and the
 * adqueue array replaces its queue. QD.nextAdIndex then picks the index handed to showAd. Network,
 * state or parse failures instead reach the listener's getDisplayAdResponseFailed with a short
 * message and show nothing.
 */
package com.valneno.sdkoffer;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchAdListTask implements Runnable {
    final QD manager;

    FetchAdListTask(QD manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        String resp = null;

        if (Bota.isEmulator) {
            resp = HttpHelper.sendRequest("http://ads.example/api/sdk/ad/gets?", this.manager.token + "&mode=test&from=banner&");
        } else {
            resp = HttpHelper.sendRequest("http://ads.example/api/sdk/ad/gets?", this.manager.token + "&mode=deploy&from=banner&");
        }

        if ((resp == null) || (resp.length() == 0)) {
            this.manager.listener.getDisplayAdResponseFailed("Network error.");
        } else {

            JSONObject json = null;

            try {
                json = new JSONObject(resp);
                String state = json.getString("state");
                if (state.equalsIgnoreCase("success")) {
                    // data, addata and each ad entry are read as strings and parsed again into
                    // their own JSONObject.
                    json = new JSONObject(json.getString("data"));
                    JSONObject adData = new JSONObject(json.getString("addata"));
                    String key = null;
                    Iterator keys = adData.keys();
                    while (keys.hasNext()) {
                        key = (String) keys.next();
                        JSONObject adJson = new JSONObject(adData.getString(key));
                        String pkstr = (String) adJson.get("package_name");
                        // ad_id and click_event are joined with an empty string so numeric JSON
                        // values become text. The other fields are cast and must already be JSON
                        // strings.
                        String idstr = "" + adJson.get("ad_id");
                        String anastr = (String) adJson.get("app_name");
                        String urlstr = (String) adJson.get("picture_url");
                        String cestr = "" + adJson.get("click_event");
                        String tustr = (String) adJson.get("target_url");
                        String trkstr = (String) adJson.get("track_id");
                        BannerAdInfo i = new BannerAdInfo();
                        i.adId = idstr;
                        i.targetUrl = tustr;
                        i.appName = anastr;
                        i.packageName = pkstr;
                        // Integer.valueOf needs a plain decimal id such as "12"; a value like
                        // "12a" throws NumberFormatException, not JSONException.
                        i.adIdNumber = Integer.valueOf(idstr);
                        i.trackId = trkstr;
                        i.pictureUrl = urlstr;
                        i.clickEvent = Integer.valueOf(cestr);
                        // Entries are only appended here, so repeated fetches add to the list that
                        // ConnectQuMi last created.
                        QuMiConnect.getQumiConnectInstance().getMbanAppInfo().add(i);
                    }

                    JSONArray qlist = new JSONArray(json.getString("adqueue"));
                    QuMiConnect.getQumiConnectInstance().setMbanList(qlist);
                } else {
                    this.manager.listener.getDisplayAdResponseFailed("No ad to display.");
                    return;
                }
            } catch (JSONException localJSONException1) {
                this.manager.listener.getDisplayAdResponseFailed("Invalid ad response.");
                return;
            }
            // Reached only after a successful parse; showAd gets the same index for both
            // arguments.
            int index = this.manager.nextAdIndex();
            this.manager.showAd(index, index);
        }
    }
}
