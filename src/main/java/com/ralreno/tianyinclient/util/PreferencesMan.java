/*
 * Opens a preferences file named onloc.pref at version 1 through PrefHelper, a PerferencesHelper
 * subclass, and exposes one "logined" flag that defaults to false.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesMan {

	public static final int PREFERENCES_VERSION = 1;
	public static final String PREFERENCES_NAME = "onloc.pref";

	private PrefHelper prefHelper;
	private SharedPreferences sp = null;

	private class PrefHelper extends PerferencesHelper{
		
		public PrefHelper(Context context) {
    		this(context, PREFERENCES_NAME, PREFERENCES_VERSION);
    	}

		public PrefHelper(Context context, String name, int version) {
			super(context, name, version);
		}

		/**
		 * Marks the file with installation=true, and onUpgrade does the same, so a version change
		 * performs no other migration.
		 */
		@Override
		public void onCreate(SharedPreferences sp) {
            sp.edit().putBoolean("installation", true).commit();
		}		
	
		@Override
		public void onUpgrade(SharedPreferences sp, int oldVersion, int newVersion) {		
			onCreate(sp);
		}

	}
	
	
	public PreferencesMan(Context context) {
		prefHelper = new PrefHelper(context);
		// The SharedPreferences is fetched once here and reused by both accessors.
		sp = prefHelper.getSharedPreferences();
	}	
	
	public Boolean isLogined(){
		return sp.getBoolean("logined",false);
	}
	
	public void setIsLogined(Boolean flag){
		Editor ed = sp.edit();
		ed.putBoolean("logined",flag);
		ed.commit();
	}
}
