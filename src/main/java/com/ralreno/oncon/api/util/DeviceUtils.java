/*
 * Reports whether the screen is on, and returns false when no PowerManager is available.
 */
package com.ralreno.oncon.api.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * 设备状态
 */
public class DeviceUtils {

    /** 屏幕是否亮着 */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isScreenOn();
    }
}
