/*
 * Produces a per-install identifier and a bundle of telephony values. getUUID resolves the
 * identifier once per instance. It prefers a value saved in private preferences, then one derived
 * from the Android ID, then one from the telephony device ID, and finally a random UUID, and it
 * saves whichever it derives. getDeviceInfo reads four telephony values, and getDeviceInfoAndUUID
 * calls both and flattens them into one bundle with five fixed keys.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.systemcomponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceInfoFactory {
	private final String TAG = "DeviceInfoFactory";
	
	/**
	 * The same string names both the preferences file and the key inside it.
	 */
	protected final String PREFS_FILE = "device_id";
    protected final String PREFS_DEVICE_ID = "device_id";
    /**
     * Cached after the first getUUID call, so later calls on this instance skip the preferences
     * lookup.
     */
    protected UUID uuid;
    private Context mContext;
    
	public DeviceInfoFactory(Context context) {
		mContext = context;
	}

	public String getUUID(){
        if ( uuid == null ) {
	            final SharedPreferences prefs = mContext.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
	            final String id = prefs.getString( PREFS_DEVICE_ID, null );

	            // A stored value wins, so the identifier stays the same across instances and
	            // restarts even if the Android ID later differs.
	            if (id != null ) {
	                // Use the ids previously computed and stored in the prefs file
	                uuid = UUID.fromString(id);

            } else {

                final String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID );

                // Use the Android ID unless it's broken, in which case fallback on deviceId,
                // unless it's not available, then fallback on a random number which we store
                // to a prefs file
                try {
                    // nameUUIDFromBytes is name-based, so the same ID always maps to the same
                    // UUID. A missing Android ID or the one excluded value falls through to the device ID.
                    if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                        uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                    } else {
		                final String deviceId = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		                // The same device ID always gives the same UUID, and without one a random
		                // UUID is used. The commit below keeps that random value for later calls.
		                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                    }
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding exception is rethrown unchecked, so getUUID declares
                    // none.
                    throw new RuntimeException(e);
                }
                // Write the value out to the prefs file
                prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString() ).commit();
            }
        }
        
        LibLogUtil.i(TAG, "uuid----"+uuid);
        return uuid.toString();
    }

	/**
	 * Each value is stored under its key only when non-null; a null value is logged and its key is
	 * left out. The key "IMEI" receives the SIM serial number and "IMSI" the subscriber ID.
	 */
	public Bundle getDeviceInfo(){
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String deviceId = telephonyManager.getDeviceId();
        final String phoneNum = telephonyManager.getLine1Number();
        final String IMEI = telephonyManager.getSimSerialNumber();
        final String IMSI = telephonyManager.getSubscriberId();
        Bundle deviceInfoBundle = new Bundle();
        if (deviceId!=null) {
        	deviceInfoBundle.putString("deviceId", deviceId);
		} else {
			LibLogUtil.i(TAG, "invalid deviceId");
		}
        if (phoneNum!=null) {
        	deviceInfoBundle.putString("phoneNum", phoneNum);
		} else {
			LibLogUtil.i(TAG, "invalid phoneNum");
		}
        if (IMEI!=null) {
        	deviceInfoBundle.putString("IMEI", IMEI);
		} else {
			LibLogUtil.i(TAG, "invalid IMEI");
		}
        if (IMSI!=null) {
        	deviceInfoBundle.putString("IMSI", IMSI);
		} else {
			LibLogUtil.i(TAG, "invalid IMSI");
		}
        LibLogUtil.i(TAG, "deviceId----"+deviceId);
        LibLogUtil.i(TAG, "phoneNum----"+phoneNum);
        LibLogUtil.i(TAG, "IMEI----"+IMEI);
        LibLogUtil.i(TAG, "IMSI----"+IMSI);
        
        return deviceInfoBundle;
    }

	/**
	 * getUUID returns uuid.toString(), so the UUID string is always present here.
	 */
	public Bundle getDeviceInfoAndUUID(){
        String uuid = getUUID();
        Bundle deviceBundle = new Bundle();
        Bundle deviceInfo = new Bundle();
        deviceInfo = getDeviceInfo();
        
        if (uuid!=null) {
        	deviceInfo.putString("UUID", uuid);
		}
                else {
			LibLogUtil.i(TAG, "invalid UUID");
		}
        
        if (deviceInfo!=null){
        	// getString gives null for a key getDeviceInfo left out, so deviceBundle always has
        	// all five keys, some possibly null.
        	deviceBundle.putString("UUID", deviceInfo.getString("UUID"));
        	deviceBundle.putString("deviceId", deviceInfo.getString("deviceId"));
        	deviceBundle.putString("phoneNum", deviceInfo.getString("phoneNum"));
        	deviceBundle.putString("IMEI", deviceInfo.getString("IMEI"));
        	deviceBundle.putString("IMSI", deviceInfo.getString("IMSI"));
		}
		else {
			LibLogUtil.i(TAG, "invalid deviceInfoBundle");
		}
        return deviceBundle;
    }
}
