/*
 * Adds nothing to QD except a constructor that passes the context up.
 */
package com.valneno.sdkoffer;

import android.content.Context;

// 横幅广告管理，与QD走同一套请求与展示
class BannerManager extends QD {
    BannerManager(Context context) {
        super(context);
    }
}
