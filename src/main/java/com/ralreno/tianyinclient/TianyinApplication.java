/*
 * Application object that runs one-time setup when the process starts and holds login state shared
 * by the whole app. onCreate stores the instance first, so getInstance returns it for the rest of
 * setup; before that it returns null. Setup then covers debug logging, the IM core, a crash-log
 * handler, preferences, the activity manager, a monitoring service, the SPUSH SDK and the Volley
 * context and queue. The ordinary and mall login objects are created on first access and dropped
 * by the release methods, which also clear the matching flags.
 */
package com.ralreno.tianyinclient;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.garveza.spush_sdk.app.SPUSHInterfaces;
import cn.garveza.spush_sdk.app.SYSDKListener;

import com.android.volley.RequestQueue;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley.VolleyFactory;
import com.ralreno.hybridappdevelopmentlibrary.tools.LibLogUtil;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.MallLoginState;
import com.ralreno.tianyinclient.im.ImCore;
import com.ralreno.tianyinclient.util.AppUtil;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PreferencesMan;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TianyinApplication extends Application {
    private static TianyinApplication tianyinApplication;
    public LoginState loginState;
    public MallLoginState mallLoginState;

    /**
     * Nothing in this class sets these flags to true; the release methods reset them to false
     * together with their state objects.
     */
    public boolean isLogin = false;
    public boolean isMallLogin = false;

    /**
     * release() resets this to 0; nothing else in this class changes it.
     */
    public int temp = 0;

    public ActivityManager mActivityManager;
    public PreferencesMan mPreferencesMan;
    /**
     * The context and the queue are both filled from VolleyFactory at the end of onCreate and stay
     * null until then.
     */
    public static Context context;
    private static RequestQueue queues;

    public static TianyinApplication getInstance() {
        return tianyinApplication;
    }

    public void onCreate() {
        super.onCreate();
        LogUtil.setDEBUG(true);
        LibLogUtil.setDEBUG(true);
        tianyinApplication = this;
        ImCore.getInstance();
        initCrashLogHandler();
        mPreferencesMan = new PreferencesMan(this);
        mActivityManager = ActivityManager.getScreenManager();
        AppUtil.startMoniService();
        initShengya();

        /**引入libary工程**/
        context = VolleyFactory.initContext(this);
        queues = VolleyFactory.initQueues();
    }

    private void initCrashLogHandler() {
        // The previous default handler is captured before it is replaced, so after the log is
        // written the crash is still passed on for the usual handling.
        final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                long timeMillis = System.currentTimeMillis();
                // This 14-digit local-time stamp starts the log text and also names the file.
                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timeMillis));
                StringBuilder sb = new StringBuilder(time).append(":\n").append(ex.getMessage()).append("\n");
                Writer writer = new StringWriter();
                PrintWriter pw = new PrintWriter(writer);
                ex.printStackTrace(pw);
                sb.append(writer.toString());
                String stackTrace = sb.toString();
                // The file is written only when external storage is mounted, but the crash is
                // passed on to the previous handler either way.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File crashLog = new File(Environment.getExternalStorageDirectory(), "Download/TianyinClient_CRASH_LOG@" + time + ".log");
                    try {
                        crashLog.createNewFile();
                        FileWriter fw = new FileWriter(crashLog);
                        fw.write(stackTrace);
                        fw.flush();
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                defaultExceptionHandler.uncaughtException(thread, ex);
            }
        });
    }

    /**
     * Starts the SPUSH SDK in debug mode and registers a listener whose open and connect-error
     * callbacks do nothing.
     */
    private void initShengya() {
        SPUSHInterfaces.init(this);
        SPUSHInterfaces.setIsDebug(true);
        SPUSHInterfaces.registerSDKListener(new SYSDKListener() {
            @Override
            public void onSDKOpen() {
            }
            @Override
            public void onSDKConnectError(String access_token) {
            }
        });
    }

    /**
     * The first call creates the state, and later calls return that same object until
     * releaseLoginState clears it.
     */
    public LoginState getLoginState() {
        if (loginState == null) {
            loginState = new LoginState();
        }
        return loginState;
    }

    /**
     * Nulling the object makes the next getLoginState build a fresh one.
     */
    public void releaseLoginState() {
        loginState = null;
        isLogin = false;
    }

    /**
     * Lazily creates the mall login state, mirroring getLoginState.
     */
    public MallLoginState getMallLoginState() {
        if (mallLoginState == null) {
            mallLoginState = new MallLoginState();
        }
        return mallLoginState;
    }

    public void releaseMallLoginState() {
        mallLoginState = null;
        isMallLogin = false;
    }

    /**
     * Clears both login states and resets temp to 0.
     */
    public void release() {
        releaseLoginState();
        releaseMallLoginState();
        temp = 0;
    }
}
