/*
 * Static entry point and shared state for the ad features. ConnectQuMi reads or receives the app
 * id, secret, channel and account name and initializes Bota through the singleton's constructor.
 * It creates the display-ad and banner managers once, recreates the offers and exit-ad objects on
 * each call, and resets the shared banner lists. Other classes reach the singleton through
 * getQumiConnectInstance to read its banner listener and the banner ad list and queue. The class
 * also offers an MD5 hex helper, a cached image download, and key-value storage in a BannerIdStore
 * named by a caller-chosen token.
 */
package com.valneno.sdkoffer;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

public class QuMiConnect {

    public static boolean closebutton = false;
    public static int dctime = 0;
    public static int myrtime = 0;
    public static int myirtime = 0;
    /**
     * ctx is overwritten by every ConnectQuMi overload, every constructor and
     * getQumiConnectInstance(Context), so getbitmap and the cookie helpers use whichever context
     * was set last.
     */
    public static Context ctx = null;
    public static String us = "";
    public static boolean wlst = true;
    /**
     * QumiExitAd clears popReady when the picture it wants is not in the local cache.
     */
    public static boolean popReady = true;
    /**
     * Stays null until a ConnectQuMi overload runs, so getQumiConnectInstance returns null before
     * then.
     */
    private static QuMiConnect qumiConnectInstance = null;
    private static QD qumiDisplayAd = null;
    private static QumiExitAd qumiExitAd = null;
    public static boolean autoRefresh = true;
    private static BannerManager bannerManager = null;
    public static String myappkey = "";
    private static QmOs qumiOffers = null;
    private String QuMiOffersManager = "QuMiOffersManager";
    View adView;
    Timer timer;
    Timer timer1;
    private boolean myflg = true;
    private int mInum = 0;
    private Handler mPopHandler = new PopupHandler(this);
    public int prvsadid = 0;
    public int prvsadnum = 0;

    public static boolean queryflg() {
        return Bota.adEnabled;
    }

    public static boolean dcflg = true;

    public static String getUs() {
        return us;
    }

    /**
     * 初始化application
     */
    public static void ConnectQuMi(Context context) {
        String appId = "";
        String appSecret = "";
        int cl = 0;
        ctx = context;
        String accname = "";

        String str = null;
        String channel = null;

        try {
            PackageManager pm = context.getPackageManager();
            // getInt returns 0 when QuMiChannel is absent, so the channel becomes "0". If the
            // package lookup fails, the id and secret stay empty.
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = appInfo.metaData.getString("QuMiappid");
            appSecret = appInfo.metaData.getString("QuMiappsec");
            cl = appInfo.metaData.getInt("QuMiChannel");
            str = appInfo.metaData.getString("QMUserAccountName");
            // A missing account name falls back to the empty string.
            if (str != null) {
                accname = str;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // The channel integer is passed on as text; 12 becomes "12".
        channel = String.valueOf(cl);

        // Initial application info from AndroidManifest.xml.
        ConnectQuMi(context, appId, appSecret, channel, accname);
    }

    /**
     * Variant without channel or account name; it builds the singleton with the three-argument
     * constructor.
     */
    public static void ConnectQuMi(Context context, String appId, String appSecret) {
        ctx = context;
        myappkey = "";
        qumiConnectInstance = new QuMiConnect(context, appId, appSecret);
        // The display-ad and banner managers are made only on the first call and reused after,
        // while offers and exit ad are rebuilt on every call.
        if (qumiDisplayAd == null)
            qumiDisplayAd = new QD(context);
        if (bannerManager == null)
            bannerManager = new BannerManager(context);
        qumiOffers = new QmOs(context);
        qumiExitAd = new QumiExitAd(context);

        // The shared lists are replaced with new empty ones on each call, which drops any banner
        // ads fetched before.
        mIAppInfo = new ArrayList();
        mbanList = new JSONArray();
        mbanAppInfo = new ArrayList();
    }

    public static void ConnectQuMi(Context context, String appId, String appSecret, String channel, String QMUserAccountName) {
        ctx = context;
        myappkey = "";
        qumiConnectInstance = new QuMiConnect(context, appId, appSecret, channel, QMUserAccountName);
        if (qumiDisplayAd == null)
            qumiDisplayAd = new QD(context);
        if (bannerManager == null)
            bannerManager = new BannerManager(context);
        qumiOffers = new QmOs(context);
        qumiExitAd = new QumiExitAd(context);
        mIAppInfo = new ArrayList();
        mbanList = new JSONArray();

        mbanAppInfo = new ArrayList();
    }

    public static QuMiConnect getQumiConnectInstance() {
        return qumiConnectInstance;
    }

    /**
     * Returns the same singleton but also replaces the shared ctx with the given context.
     */
    public static QuMiConnect getQumiConnectInstance(Context context) {
        ctx = context;
        return qumiConnectInstance;
    }

    /**
     * Each constructor only records the context, logs the ids it got and initializes Bota with the
     * same arguments.
     */
    public QuMiConnect(Context context, String appId, String appSecret) {
        ctx = context;
        Log.i("adsdk", "appid:" + appId);
        Bota.initialize(context, appId, appSecret);
    }

    public QuMiConnect(Context context, String appId, String appSecret, String channel, String QMUserAccountName) {
        ctx = context;
        Log.i("adsdk", "appid:" + appId + ", channel:" + channel + ", username:" + QMUserAccountName);
        Bota.initialize(context, appId, appSecret, channel, QMUserAccountName);
    }

    public QuMiConnect(Context context, String appId, String appSecret, String channel) {
        ctx = context;
        Log.i("adsdk", "appid:" + appId);
        Bota.initialize(context, appId, appSecret, channel);
    }


    /**
     * Hands the listener to the shared QD instance's startWithListener.
     */
    public void getDisplayAd(AdRequestCallback listener) {
        qumiDisplayAd.startWithListener(listener);
    }

    public void getbannerAd(AdRequestCallback listener) {
        bannerManager.startWithListener(listener);
    }

    /**
     * Rebinds the shared QumiExitAd to the given context through setupAd, which builds the exit
     * dialog and posts it for display.
     */
    public void showExitAd(Context context, ExitAdListener listener) {
        qumiExitAd.setupAd(context);
    }

    /**
     * Returns the lowercase hex MD5 of src, always 32 characters, or the empty string if no MD5
     * digest is available.
     */
    public static String md5(String src) {
        String result = "";
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        // Each char is cut to its low 8 bits, so the digest matches the usual MD5 only for
        // characters up to U+00FF; 'é' (U+00E9) becomes byte 0xE9.
        char[] chars = src.toCharArray();
        byte[] bytes = new byte[chars.length];

        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }

        byte[] md5Bytes = digest.digest(bytes);

        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, and values below 16 get a
            // leading zero so every byte gives two hex digits; 0x0A becomes "0a".
            int j = md5Bytes[i] & 0xff;
            if (j < 16) {
                buf.append("0");
            }
            buf.append(Integer.toHexString(j));
        }

        return buf.toString();
    }

    /**
     * Process-wide lists: ConnectQuMi replaces all three, and FetchAdListTask appends to
     * mbanAppInfo and replaces mbanList.
     */
    private static List mIAppInfo = null;
    private static JSONArray mbanList = null;
    private static List mbanAppInfo = null;
    public static String displayAdURLParams;
	public static ArrayList noticemaplist=new ArrayList();
    private BanEventListener bannerlistener;
    static String mUserids = "";
    /**
     * Set by QumiExitAd.setupAd to the dialog it creates, so canceldialog needs setupAd to have
     * run first.
     */
    static Dialog mDia;

    public static void canceldialog() {
        mDia.dismiss();
    }

    public BanEventListener getBannerlistener() {
        return bannerlistener;
    }

    public void setBannerlistener(BanEventListener bannerlistener1) {
        bannerlistener = bannerlistener1;
    }

    public List getMbanAppInfo() {
        return mbanAppInfo;
    }

    public static JSONArray getMbanList() {
        return mbanList;
    }

    public static void setMbanList(JSONArray mbanList) {
        QuMiConnect.mbanList = mbanList;
    }

    static public Dialog getmDia() {
        return mDia;
    }

    /**
     * The cache directory sits under external storage when it is mounted, otherwise under the app
     * files dir, and each image is named after its URL's last path segment.
     */
    private static String TEMP_STORGE_PATH_DIR = "/qumi/";
    private String TEMP_STORGE_PATH_FILE = null;

    /**
     * Returns a bitmap for url, downloading it only when no cached copy exists; a URL ending in
     * /img/a1.jpg maps to /qumi/a1.jpg. Any exception yields null.
     */
    private Bitmap getbitmap(String url) {
        Bitmap bmp = null;


        try
        {
            URL myFileUrl = new URL(url);
            // The connection is made before the cache is checked, so a request goes out even when
            // the cached file is used.
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            String param = new URL(url).toString();
            String[] strs = param.split("/");

            TEMP_STORGE_PATH_FILE = TEMP_STORGE_PATH_DIR + strs[strs.length - 1];
            long newSize = conn.getContentLength();


            String filepath;
            boolean downloadflg = true;
            long oldsize = -1;
            //判断SDCard的状态


            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + TEMP_STORGE_PATH_FILE;
            } else {
                String str = ctx.getFilesDir().getPath();
                filepath = str + TEMP_STORGE_PATH_FILE;
            }
            File nf = new File(filepath);
            if (nf.exists()) {
                // an already cached file is reused as it is
                FileInputStream fis = new FileInputStream(nf);
                oldsize = fis.available();
                fis.close();
                downloadflg = false;
            } else {
                // The directory has to exist before createNewFile below can make the file.
                String str = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    str = Environment.getExternalStorageDirectory().getAbsolutePath() + TEMP_STORGE_PATH_DIR;
                    File file = new File(str);
                    if (file != null)
                        file.mkdirs();//创建文件夹
                } else {
                    File file = new File(this.ctx.getFilesDir().getPath(), TEMP_STORGE_PATH_DIR);
                    if (file != null)
                        file.mkdirs();//创建文件夹
                }

            }

            if (downloadflg) {
                // The downloaded stream is decoded and re-encoded as PNG at full quality, so the
                // cached bytes are PNG whatever format the server sent.
                bmp = BitmapFactory.decodeStream(is);
                nf.createNewFile();

                FileOutputStream fos = new FileOutputStream(nf);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] buffer = baos.toByteArray();
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                // The buffer is the size of the whole encoded image, so the loop normally writes
                // it in one pass.
                byte[] FileBuffer = new byte[bais.available()];
                while (true) {
                    int res = bais.read(FileBuffer);
                    if (res == -1) break;
                    fos.write(FileBuffer, 0, res);

                }
                bais.close();
                fos.close();
            }

            // The returned bitmap is decoded from the cached file; the stream is decoded directly
            // only if no file exists.
            if (nf.exists()) {

                bmp = BitmapFactory.decodeStream(new FileInputStream(nf));
            } else {
                bmp = BitmapFactory.decodeStream(is);
            }

            conn.disconnect();
            is.close();
        } catch (Exception e) {
            Log.i("adsdk", "qumiconnect 1001");
        }

        return bmp;
    }

    /**
     * Each token names its own BannerIdStore, so the same key under two tokens holds two separate
     * values. The shared ctx is used.
     */
    public static void savecookie(String token, String key, String value) {
        BannerIdStore idstore = new BannerIdStore(ctx, token);
        idstore.setValue(key, value);
    }

    public static String getcookie(String token, String key) {
        BannerIdStore idstore = new BannerIdStore(ctx, token);
        return idstore.getValue(key);
    }
}
