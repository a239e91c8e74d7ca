/*
 * Gathers device, network and app details into static fields, turns them into a URL query string
 * for a configuration request, and applies the server's JSON reply to flags on QuMiConnect. An
 * initialize overload stores the app credentials and builds a Bota, whose constructor reads device
 * data on the calling thread and only then starts InitTask on a new thread. handleResult passes a
 * NetResult to ResponseTask on another thread. buildRequestUrl combines the credentials, the
 * output of buildDeviceParams, a timestamp and a user id, while parseConfig reads the reply. All
 * state is static, so each initialize call overwrites what the previous one set, and every
 * instance shares it.
 */
package com.valneno.sdkoffer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.qumi.net.NetResult;

import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Bota {
    /**
     * Shared by every static method; replaced by initialize and again by the constructor, and read
     * by getNetworkType and buildDeviceParams.
     */
    private static Context context;
    private static HttpHelper helper;
    private static Bota instance = null;
    /**
     * Holds the lowercased telephony id, a stored pseudo id, or null when collection throws; it is
     * also sent as point_user_id when no user id is set.
     */
    private static String imei;
    /**
     * When this is null or empty, buildDeviceParams sends imei in the imsi parameter and sets
     * imsied=0.
     */
    private static String imsi = "";
    private static String carrierName;
    private static String carrierCountryCode;
    private static String mobileCountryCode;
    static String deviceId;
    private static String screenDensity = "";
    private static String screenLayoutSize = "";
    private static String connectionType = "";
    private static String appPackageName = "";
    /**
     * Set to true only when the telephony id is empty or a zero placeholder; a null id still gets
     * a pseudo id but leaves this false.
     */
    public static boolean isEmulator = false;
    private static Object deviceType;
    private static String androidId;
    private static String deviceName;
    private static String deviceManufacturer;
    private static String osVersion;
    private static String platform;
    private static String countryCode;
    private static String languageCode;
    private static String libraryVersion;
    private static String appCode;
    private static String appSecretKey;
    private static String channelId = "";
    private static String packageName;
    private static int versionCode;
    private static String userId = "";
    /**
     * Written by parseConfig from the "enabled" field; any value other than "true" or "false"
     * leaves it unchanged.
     */
    public static boolean adEnabled;
    private String installReferral;

    /**
     * collectDeviceInfo runs on the calling thread before InitTask starts, so the static device
     * fields are already filled when the worker thread begins.
     */
    public Bota(Context ctx) {
        context = ctx;
        helper = new HttpHelper();
        collectDeviceInfo();
        new Thread(new InitTask(this)).start();
    }

    /**
     * Reads the user id from QuMiConnect.mUserids, while the five-argument overload writes it
     * there; channelId keeps its earlier value, which is empty by default.
     */
    public static void initialize(Context ctx, String code, String Code) {
        context = ctx;
        appCode = code;
        appSecretKey = Code;
        userId = QuMiConnect.mUserids;
        instance = new Bota(context);
    }

    /**
     * Leaves userId as it was; buildRequestUrl reloads it from QuMiConnect.mUserids in any case.
     */
    public static void initialize(Context ctx, String code, String Code,
                                  String _channelId) {
        context = ctx;
        appCode = code;
        appSecretKey = Code;
        channelId = _channelId;
        instance = new Bota(context);
    }

    public static void initialize(Context ctx, String code, String Code,
                                  String _channelId, String _userId) {
        context = ctx;
        appCode = code;
        appSecretKey = Code;
        channelId = _channelId;
        userId = _userId;
        QuMiConnect.mUserids = userId;
        instance = new Bota(context);
    }

    // Hands the result to a worker thread.
    void handleResult(NetResult result) {
        new Thread(new ResponseTask(this, result)).start();
    }

    /**
     * Example: appCode "a b", secret "s" and an empty channel give
     * "app_code=a%20b&app_secretkey=s&channel_id=&" followed by the device parameters; every
     * segment, including the last, ends with "&".
     */
    public static String buildRequestUrl() {
        String url = "";

        url = url + "app_code=" + Uri.encode(appCode) + "&";
        url = url + "app_secretkey=" + Uri.encode(appSecretKey) + "&";
        url = url + "channel_id=" + Uri.encode(channelId) + "&";
        url = url + buildDeviceParams() + "&";

        // Seconds, not milliseconds, are sent as timestamp.
        long now = System.currentTimeMillis() / 1000;

        url = url + "timestamp=" + now + "&";
        userId = QuMiConnect.mUserids;
        // An empty user id falls back to imei, which is appended without Uri.encode; a non-empty
        // user id is encoded.
        if (userId.equalsIgnoreCase(""))
            url = url + "point_user_id=" + imei + "&";
        else
            url = url + "point_user_id=" + Uri.encode(userId) + "&";
        return url;
    }

    public static String getAppPackageName() {
        return appPackageName;
    }

    /**
     * Returns false only when state is not "success", after setting myappkey to "fail". A
     * JSONException is printed and still yields true, and any QuMiConnect fields set before it
     * stay set. A non-numeric status or banner interval raises NumberFormatException out of the
     * method, because the outer catch handles only JSONException.
     */
    static boolean parseConfig(String response) {
        try {

            JSONObject obj = new JSONObject(response);

            String state = obj.getString("state");

            if (!state.equalsIgnoreCase("success")) {

                QuMiConnect.myappkey = "fail";

                return false;
            }

            // Each nested section is read with getString and parsed again, so a missing key throws
            // JSONException and ends parsing with a true result.
            JSONObject data = new JSONObject(obj.getString("data"));

            JSONObject configure = new JSONObject(data.getString("configure"));

            JSONObject banner = new JSONObject(configure.getString("banner"));

            String status = data.getString("enabled");

            // ipdata is optional; when it is missing, the exception is swallowed and myappkey
            // keeps its previous value.
            try {
                String ipdata = data.getString("ipdata");

                if (ipdata != null) {
                    QuMiConnect.myappkey = ipdata;
                }
            } catch (Exception localException) {
            }

            if (status != null) {
                if (status.equals("true")) {
                    adEnabled = true;
                } else if (status.equals("false")) {
                    adEnabled = false;
                }
            }

            String i = banner.getString("interval_time");

            QuMiConnect.myrtime = Integer.valueOf(i);

            JSONObject intercut = new JSONObject(configure.getString("intercut"));

            int interstatus = Integer.valueOf(intercut.getString("status"))
                    .intValue();

            JSONObject wall = new JSONObject(configure.getString("wallboard"));

            int wallstatus = Integer.valueOf(wall.getString("status"))
                    .intValue();

            // A wallboard status of 2 clears wlst; any other number sets it.
            if (wallstatus == 2)
                QuMiConnect.wlst = false;
            else
                QuMiConnect.wlst = true;

            int bannerstatus = Integer.valueOf(banner.getString("status"))
                    .intValue();
            // The intercut interval is optional: a missing or non-numeric value is caught here and
            // leaves myirtime unchanged.
            try {

                i = intercut.getString("interval_time");

                QuMiConnect.myirtime = Integer.valueOf(i);

                if (i != null)
                    QuMiConnect.myirtime = Integer.valueOf(i);
            } catch (Exception localException1) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the device part of the query as "&"-joined pairs. Fields up to platform are always
     * written. Carrier, screen and connection fields are added only when they have values.
     */
    private static String buildDeviceParams() {
        String result = "";

        result = result + "udid=" + androidId + "&";

        // Example: a null imsi with imei "abc" gives "imsi=abc&imsied=0&"; an imsi "460001" gives
        // "imsi=460001&imsied=1&" without encoding.
        if ((imsi == null) || (imsi.length() == 0)) {

            result = result + "imsi=" + Uri.encode(imei);

            result = result + "&imsied=0&";
        } else if (!imsi.equals("")) {

            result = result + "imsi=" + imsi;

            result = result + "&imsied=1&";
        }

        result = result + "imei=" + Uri.encode(imei) + "&";
        result = result + "device_name=" + Uri.encode(deviceName) + "&";
        result = result + "device_manufacturer="
                + Uri.encode(deviceManufacturer) + "&";
        result = result + "device_type=" + Uri.encode((String) deviceType)
                + "&";
        result = result + "os_version=" + Uri.encode(osVersion) + "&";

        result = result + "country_code=" + Uri.encode(countryCode) + "&";
        result = result + "language_code=" + Uri.encode(languageCode)
                + "&";
        result = result + "app_version_code=" + versionCode + "&";
        result = result + "package_name=" + Uri.encode(packageName) + "&";
        result = result + "library_version=" + Uri.encode(libraryVersion)
                + "&";
        result = result + "platform=" + Uri.encode(platform) + "&";

        try {
            // A null carrier field, which happens when no TelephonyManager was found, is skipped.
            // Any exception here drops every later parameter, including the screen and connection
            // fields.
            if ((carrierName != null) && (carrierName.length() > 0)) {
                result = result + "&";
                result = result + "carrier_name=" + Uri.encode(carrierName);
            }
            if ((carrierCountryCode != null) && (mobileCountryCode != null)
                    && (carrierCountryCode.length() > 0)
                    && (mobileCountryCode.length() > 0)) {
                result = result + "&";
                result = result + "carrier_country_code="
                        + Uri.encode(carrierCountryCode);
                result = result + "&";
                result = result + "mobile_country_code="
                        + Uri.encode(mobileCountryCode);
            }
            // Density and layout size are sent only together; if either is empty, both are
            // omitted.
            if ((screenDensity.length() > 0)
                    && (screenLayoutSize.length() > 0)) {
                result = result + "&";
                result = result + "screen_density=" + Uri.encode(screenDensity)
                        + "&";
                result = result + "screen_layout_size="
                        + Uri.encode(screenLayoutSize);
            }
            // The network type is looked up again on each call and cached in connectionType; an
            // empty result leaves connection_type out.
            connectionType = getNetworkType();
            if (connectionType.length() > 0) {
                result = result + "&";
                result = result + "connection_type="
                        + Uri.encode(connectionType);
            }

            // Width and height are the current display metrics in pixels and are appended whenever
            // no earlier step in this block has thrown.
            DisplayMetrics displayMetrics = new DisplayMetrics();

            Resources mResources = context.getResources();
            displayMetrics = mResources.getDisplayMetrics();

            int mWindowWidth = displayMetrics.widthPixels;
            int mWindowHeigth = displayMetrics.heightPixels;

            result = result + "&";
            result = result + "screen_height="
                    + Uri.encode(String.valueOf(mWindowHeigth));
            result = result + "&";
            result = result + "screen_width="
                    + Uri.encode(String.valueOf(mWindowWidth));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns "wifi" for network types 1 and 6 (ConnectivityManager.TYPE_WIFI and TYPE_WIMAX),
     * "mobile" for any other active network, and "" when there is no service, no active network,
     * or an exception.
     */
    private static String getNetworkType() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService("connectivity");

            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager
                        .getActiveNetworkInfo();

                if (activeNetworkInfo != null) {
                    int netType = activeNetworkInfo.getType();

                    if ((netType == 1) || (netType == 6)) {
                        return "wifi";
                    }
                    return "mobile";
                }
            }
        } catch (Exception localException) {
        }

        return "";
    }

    /**
     * Fills the static device fields. The outer catch swallows everything, so a failing
     * getPackageInfo, for example, leaves every later field unset and appPackageName empty.
     */
    private void collectDeviceInfo() {
        PackageManager pm = context.getPackageManager();
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    "android_id");

            String pkgname = context.getPackageName();
            PackageInfo pi = pm.getPackageInfo(pkgname, 0);
            versionCode = pi.versionCode;

            packageName = pi.packageName;

            deviceType = "android";

            platform = "android";

            deviceName = Build.MODEL;

            deviceManufacturer = Build.MANUFACTURER;

            osVersion = Build.VERSION.RELEASE;

            countryCode = Locale.getDefault().getCountry();

            languageCode = Locale.getDefault().getLanguage();

            // A fixed value sent as library_version in every request.
            libraryVersion = "28.2";
            SharedPreferences preferences = context.getSharedPreferences(
                    "qumiPreferences", 0);
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService("phone");

                // A SecurityException, for example when phone-state access is denied, leaves the
                // telephony fields at their earlier values.
                try {
                    if (telephonyManager != null) {
                        // deviceId keeps the raw telephony id, while imei may later be lowercased
                        // or replaced.
                        deviceId = imei = telephonyManager.getDeviceId();

                        imsi = telephonyManager.getSubscriberId();

                        carrierName = telephonyManager.getNetworkOperatorName();

                        carrierCountryCode = telephonyManager
                                .getNetworkCountryIso();

                        mobileCountryCode = telephonyManager.getNetworkOperator();
                    }
                } catch (SecurityException localSecurityException) {
                }
                try {
                    boolean createRandom = false;
                    // Example: an id of "000000000000000" or "" sets createRandom and isEmulator;
                    // "ABC123" becomes "abc123" and needs no pseudo id.
                    if (imei != null) {
                        if ((imei.length() == 0) || (imei.equals("000000000000000"))
                                || (imei.equals("0"))) {
                            createRandom = true;
                            isEmulator = true;
                        } else {
                            imei = imei.toLowerCase();
                        }
                    } else {
                        createRandom = true;
                    }
                    // On API 9 and later, imei is set to the zero placeholder, so the check below
                    // keeps createRandom true; on older APIs, createRandom keeps the value set
                    // above.
                    if ((createRandom) && (Integer.parseInt(Build.VERSION.SDK) >= 9)) {
                        new DeviceIdProbe();

                        imei = "000000000000000";

                        if ((imei.equals("000000000000000"))
                                || (imei.equals("0"))
                                || (imei.equals("unknown"))) {
                            createRandom = true;
                        } else {
                            imei = imei.toLowerCase();
                            createRandom = false;
                        }
                    }
                    // No usable device id: reuse the stored pseudo id or generate a new one
                    if (createRandom) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("EMULATOR");
                        // Reusing the id stored under "emulator" keeps the pseudo id the same
                        // across launches; a new one is generated only when none is stored or it
                        // is empty.
                        String emulatorKey = preferences.getString("emulator", null);

                        if ((emulatorKey != null)
                                && (!emulatorKey.equals(""))) {

                            imei = emulatorKey;
                        } else {
                            int l = 32;
                            SecureRandom random = new SecureRandom();
                            // Draws 32 characters from the first 30 characters of the alphabet
                            // string; with the "EMULATOR" prefix lowercased, the id is 40
                            // characters long and starts with "emulator".
                            for (int i = 0; i < l; i++) {

                                char c = "1234567890abcdefghijklmnopqrstuvw"
                                        .charAt(random.nextInt(30));
                                sb.append(c);
                            }
                            imei = sb.toString().toLowerCase();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("emulator", imei);
                            // commit writes synchronously, so the pseudo id is saved before
                            // collection continues.
                            editor.commit();
                        }
                    }
                } catch (Exception e) {

                    // Any failure while choosing an id leaves imei null rather than half-built.
                    imei = null;
                }

            } catch (Exception localException1) {

                imei = null;
            }
            try {

                // Screen metrics are read only when the SDK level is above 3; otherwise both
                // values stay empty and buildDeviceParams omits them.
                if (Integer.parseInt(Build.VERSION.SDK) > 3) {
                    Bdsa screenMetrics = new Bdsa(context);

                    screenDensity = ""
                            + screenMetrics.getScreenDensity();

                    screenLayoutSize = ""
                            + screenMetrics.getScreenLayoutSize();

                }
            } catch (Exception localException2) {
            }

            // The referral is kept only when a non-empty value is stored; otherwise
            // installReferral stays null.
            String temp = preferences.getString("InstallReferral", null);

            if (temp != null) {
                if (!temp.equals(""))
                    installReferral = temp;
            }
            appPackageName = context.getPackageName();

        } catch (Exception e) {
        }
    }
}
