/*
 * Wraps one private preferences file opened by name; missing keys read as null or 0.
 */
package com.deta.util;

import android.content.Context;
import android.content.SharedPreferences;

// SharedPreferences 的简单封装
public class SharedStore {
    private final SharedPreferences prefs;

    public SharedStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void putString(String key, String value) {
        // commit writes to disk before it returns, so each put blocks the calling thread, and one
        // editor per call means writes are never batched.
        prefs.edit().putString(key, value).commit();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
