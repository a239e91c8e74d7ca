package com.valneno.sdkoffer;

import android.content.Context;

// 横幅广告管理，与QD走同一套请求与展示
class Bmanager extends QD {
    Bmanager(Context context) {
        super(context);
    }
}
