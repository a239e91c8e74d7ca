/*
 * Wraps one private SharedPreferences file, named at construction. Every write commits
 * synchronously, and reads return null or 0 for missing keys.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

class PrefsHelper {
    private final SharedPreferences prefs;

    PrefsHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    void put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Unboxing a null Long here throws NullPointerException.
     */
    void put(String key, Long value) {
        prefs.edit().putLong(key, value).commit();
    }

    String getString(String key) {
        return prefs.getString(key, null);
    }

    int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    void putInt(String key, int value) {
        put(key, value);
    }

    void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    // 记下从积分墙安装的应用：in<包名>=2 及安装时间
    void recordInstall(String packageName) {
        // Both values go into one edit and are committed together; for com.x.y the keys are
        // incom.x.y and com.x.yinTime.
        prefs.edit().putInt("in" + packageName, 2).putLong(packageName + "inTime", System.currentTimeMillis()).commit();
    }
}
