/*
 * Runs two blocking requests in order, both using the same token. The config response is wrapped
 * as a NetResult, with status 200 when a body arrived and 0 otherwise, and passed to handleResult.
 * The intercut ad list is fetched afterwards.
 */
package com.valneno.sdkoffer;

import com.qumi.net.NetResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

// 取远程配置，并取插屏（退出）广告列表存入 qupoptuarray/previousarr
final class InitTask implements Runnable {
    final Bota bota;

    InitTask(Bota bota) {
        this.bota = bota;
    }

    @Override
    public final void run() {
        String token = Bota.buildRequestUrl();
        String body = HttpHelper.sendRequest("http://ads.example/api/sdk/config?", token);
        bota.handleResult(new NetResult(body == null ? 0 : 200, body));
        // mode is test while Bota.isEmulator is set, and deploy otherwise.
        String list = HttpHelper.sendRequest("http://ads.example/api/sdk/ad/gets?", token + "&mode=" + (Bota.isEmulator ? "test" : "deploy") + "&from=intercut&");
        try {
            // A null or malformed list makes the JSONObject constructor throw, and the empty catch
            // swallows it, leaving previousarr unchanged.
            JSONObject json = new JSONObject(list);
            if (json.getString("state").equalsIgnoreCase("success")) {
                JSONObject addata = json.getJSONObject("data").getJSONObject("addata");
                JSONArray arr = new JSONArray();
                // The values of addata are copied in the iteration order of keys(), and the keys
                // themselves are dropped.
                for (Iterator keys = addata.keys(); keys.hasNext(); ) {
                    arr.put(addata.getJSONObject((String) keys.next()));
                }
                new PrefsHelper(QuMiConnect.ctx, "qupoptuarray").putString("previousarr", arr.toString());
            }
        } catch (Exception e) {
        }
    }
}
