/*
 * Wraps a private SharedPreferences file of the given name for storing string values.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;

class BannerIdStore {
    private final SharedPreferences prefs;

    BannerIdStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    void setValue(String key, String value) {
        // commit writes the value synchronously before returning.
        prefs.edit().putString(key, value).commit();
    }

    String getValue(String key) {
        // Returns null when the key has never been stored.
        return prefs.getString(key, null);
    }

    /**
     * putString and put both just call setValue.
     */
    void putString(String key, String value) {
        setValue(key, value);
    }

    void put(String key, String value) {
        setValue(key, value);
    }
}
