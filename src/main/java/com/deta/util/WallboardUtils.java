/*
 * Downloads the offer-wall page over HTTP and caches it. fetchWallboard only runs loadWallboard on
 * a new thread. On success the page is written to QuMiConnect.us and to the "qmjfqsavetime" store,
 * along with the save time in milliseconds.
 */
package com.deta.util;

import com.valneno.sdkoffer.HttpHelper;
import com.valneno.sdkoffer.QuMiActivity;
import com.valneno.sdkoffer.QuMiConnect;

// 积分墙页面的下载与缓存（qmjfqsavetime: jftexts 页面, jftextstime 保存时间）
public class WallboardUtils {

    /** 在后台重新下载积分墙页面 */
    public static void fetchWallboard() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadWallboard();
            }
        }).start();
    }

    /** 下载积分墙页面并存入缓存，成功返回true */
    public static boolean loadWallboard() {
        String html = HttpHelper.sendRequest("http://exp.wall.example/api/sdk/wallboard/indexNew?", QuMiActivity.mURLParams);
        // A null or empty response counts as failure, and nothing is written, so the previously
        // cached page and its time stay as they were.
        if (html == null || html.length() == 0)
            return false;
        QuMiConnect.us = html;
        SharedStore store = new SharedStore(QuMiActivity.mcc, "qmjfqsavetime");
        store.putString("jftexts", html);
        store.putLong("jftextstime", System.currentTimeMillis());
        return true;
    }
}
