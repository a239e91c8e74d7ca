/*
 * Built on HubTestBase's app(), nextStarted(), nextStartedClass(), grantPermissions() and waitFor.
 * Checks the singletons the Application sets up when the process starts. Also checks the splash
 * flow: permission requests first, then the guide page and one install report on first use, and
 * later straight to MainActivity. The install count is read from the test server's counters.
 */
package com.ralreno.tianyinclient;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ralreno.hybridappdevelopmentlibrary.basemodule.datacommunication.volley.VolleyFactory;
import com.ralreno.tianyinclient.activity.GuideActivity;
import com.ralreno.tianyinclient.activity.SplashActivity;
import com.ralreno.tianyinclient.im.ImCore;
import com.ralreno.tianyinclient.im.MoniService;
import com.ralreno.tianyinclient.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用进程启动，启动页（首次使用进引导页并上报安装量；之后直接进主页面）
 */
public class StartTest extends HubTestBase {

    @Test
    public void processStartSetsUpItsSingletons() {
        // app() must be the running TianyinApplication, and several static fields must point to
        // that same instance.
        TianyinApplication app = app();
        assertSame(app, TianyinApplication.getInstance());
        assertSame(ActivityManager.getScreenManager(), app.mActivityManager);
        assertNotNull(app.mPreferencesMan);
        assertNotNull(ImCore.getInstance().getConnection());
        assertSame(app, TianyinApplication.context);
        assertNotNull(VolleyFactory.getQueues());
        // Process start launches MoniService, which is the next service started on the application
        // shadow.
        assertEquals(MoniService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The default uncaught-exception handler is matched by a name prefix, so it must be a
        // class nested in TianyinApplication.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName()
                .startsWith(TianyinApplication.class.getName()));
    }

    @Test
    public void splashGuidesFirstUseThenGoesStraightToTheHub() throws Exception {
        // 设备的 IMEI（安装量统计上报它的散列）
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Three seconds of looper time is enough for the splash delay to pass.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // 未授权时只弹出权限请求，不往下走
        Intent next;
        // Drains every started intent. Each one must be a permission request, so without grants
        // the splash goes no further.
        while ((next = nextStarted()) != null) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next.getAction());
        }

        grantPermissions();
        // Pausing and resuming makes the splash check again now that the permissions are granted.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(GuideActivity.class.getName(), nextStartedClass());
        // The first-use branch reports the install, and the server counter must reach 1.
        waitFor(() -> server.data().getAsJsonObject("counters").get("installed").getAsInt() == 1);
        splash.pause().stop().destroy();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.guide_btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        // Clicking start on the guide clears the first-use flag that the next splash reads.
        assertFalse(Util.getFirstUse(app()));

        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStartedClass());
        // The counter stays at 1 because the second launch is no longer a first use and reports
        // nothing.
        assertEquals(1, server.data().getAsJsonObject("counters").get("installed").getAsInt());
    }

    @Test
    public void splashGoesOnToTheHubWhenAPermissionIsDenied() {
        // Marking first use as done sends the splash to MainActivity rather than to the guide.
        Util.setFirstUse(app(), false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The empty loop discards the pending permission-request intents.
        while (nextStarted() != null) {
        }
        // A denial is delivered directly with request code 100000 for one permission. The splash
        // is still expected to move on.
        splash.get().onRequestPermissionsResult(100000, new String[] { Manifest.permission.CALL_PHONE },
                new int[] { PackageManager.PERMISSION_DENIED });
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStartedClass());
    }
}
