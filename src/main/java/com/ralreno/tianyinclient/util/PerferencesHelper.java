/*
 * Keeps a version number inside the preferences file and runs the subclass callbacks when that
 * version changes.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带版本号的SharedPreferences：首次创建时调用onCreate，版本升级时调用onUpgrade
 */
public abstract class PerferencesHelper {

	private static final String KEY_VERSION = "preferences_version";

	private SharedPreferences sp;

	public PerferencesHelper(Context context, String name, int version) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		int oldVersion = sp.getInt(KEY_VERSION, 0);
		// A stored 0 means a new file, so only onCreate runs. A stored 2 with version 3 runs
		// onUpgrade(sp, 2, 3). A downgrade runs neither callback but still records the new
		// version.
		if (oldVersion == 0) {
			// These callbacks run inside this constructor, before any subclass field initializers.
			onCreate(sp);
		} else if (oldVersion < version) {
			onUpgrade(sp, oldVersion, version);
		}
		if (oldVersion != version) {
			sp.edit().putInt(KEY_VERSION, version).commit();
		}
	}

	public abstract void onCreate(SharedPreferences sp);

	public abstract void onUpgrade(SharedPreferences sp, int oldVersion, int newVersion);

	public SharedPreferences getSharedPreferences() {
		return sp;
	}
}
