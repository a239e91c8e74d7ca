/*
 * Drives the ad SDK's static entry points against the AdServer stub under Robolectric, then checks
 * what the SDK shows and what it reports to the server. Each test connects first, then asks for an
 * ad or opens a screen. Results come back through the Result callback or through Robolectric's
 * record of started activities. waitFor gets a condition that turns true once the asynchronous
 * work has landed. The @Before method clears two static managers so that no test reuses one built
 * by another.
 */
package com.ralreno.tianyinclient.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralreno.tianyinclient.AppTestBase;
import com.valneno.sdkoffer.AdRequestCallback;
import com.valneno.sdkoffer.QD;
import com.valneno.sdkoffer.QuMiActivity;
import com.valneno.sdkoffer.QuMiConnect;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 广告 SDK（com.valneno.sdkoffer）的公开调用：初始化、横幅、点击下载、退出广告、积分墙、小工具
 */
public class QuMiSdkTest extends AppTestBase {

    /**
     * Its shadow records started activities: getNextStartedActivity takes one off the queue, while
     * peekNextStartedActivity leaves it there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** 每个测试是一个新进程：SDK 只建一次的广告管理对象清掉 */
    @Before
    public void freshProcess() throws Exception {
        // Both are static fields of QuMiConnect, so set(null, null) clears them without an
        // instance; getDeclaredField throws if a name is missing, which fails every test at setup.
        for (String name : new String[] { "qumiDisplayAd", "bannerManager" }) {
            Field field = QuMiConnect.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** 宿主界面：放广告的 Activity */
    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 记下 SDK 在工作线程交回的广告或失败原因 */
    private static class Result implements AdRequestCallback {
        /**
         * The SDK calls back off the test thread; AtomicReference makes those writes visible to
         * the test thread, and a later callback of the same kind replaces the stored value.
         */
        final AtomicReference<View> view = new AtomicReference<View>();
        final AtomicReference<String> failed = new AtomicReference<String>();

        @Override
        public void getDisplayAdResponse(View adView) {
            view.set(adView);
        }

        @Override
        public void getDisplayAdResponseFailed(String reason) {
            failed.set(reason);
        }
    }

    /** 模拟安装一个有启动界面的应用 */
    private void install(String pkg) throws Exception {
        // Adds a launcher activity pkg + ".Main" (com.example.wall1 gives com.example.wall1.Main)
        // under a MAIN/LAUNCHER filter, so a launch lookup for the package finds that component.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    // 清单里的应用号取得远程配置；密钥不对时服务器拒绝
    @Test
    public void connectLoadsRemoteConfig() throws Exception {
        // The one-argument call takes the app id from the manifest; the values checked next are
        // read from QuMiConnect's static fields.
        QuMiConnect.ConnectQuMi(app);
        waitFor(() -> "127.0.0.1".equals(QuMiConnect.myappkey));
        assertTrue(QuMiConnect.queryflg());
        assertEquals(30, QuMiConnect.myrtime);
        assertEquals(60, QuMiConnect.myirtime);

        // This second connect overwrites the same static fields, so it must follow the checks
        // above; with the wrong key, myappkey ends up as "fail".
        QuMiConnect.ConnectQuMi(app, "tianyinclient", "wrong");
        waitFor(() -> "fail".equals(QuMiConnect.myappkey));
    }

    // 横幅按队列显示第二条并上报展示；点它（网页广告）打开 SDK 的网页界面并上报点击
    @Test
    public void bannerShowsQueuedAdAndOpensItsPage() throws Exception {
        Activity host = host();
        QuMiConnect.ConnectQuMi(host);
        Result result = new Result();
        QuMiConnect.getQumiConnectInstance().getbannerAd(result);
        waitFor(() -> result.view.get() != null && AdServer.count("displayed") >= 1);
        assertEquals("102", AdServer.lastParams("displayed").get("ad_id"));
        assertEquals(64, result.view.get().getLayoutParams().width);

        // A web ad's click starts QuMiActivity with the page address in the includeUrl extra; the
        // click report is checked with == 1, so one click must report exactly once.
        result.view.get().performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(QuMiActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ads.example/api/page/102.html", page.getStringExtra("includeUrl"));
        waitFor(() -> AdServer.count("clicked") == 1);

        // 未登记的应用：服务器不给广告，SDK 报告没有广告
        QuMiConnect.ConnectQuMi(host, "other", "x");
        // Same host, but with an id the server does not know: the SDK singleton must answer
        // through getDisplayAdResponseFailed with its no-ad message.
        Result none = new Result();
        QuMiConnect.getQumiConnectInstance().getbannerAd(none);
        waitFor(() -> none.failed.get() != null);
        assertEquals("No ad to display.", none.failed.get());
    }

    // 读设备号被拒（Android 10 起普通应用都是如此）：请求带生成的设备号，不带 "null"
    @Test
    public void deniedDeviceIdSendsPseudoId() throws Exception {
        // Robolectric's TelephonyManager shadow then refuses device-id reads, as Android does
        // without READ_PHONE_STATE; the display report must carry the SDK's own id, which starts
        // with "emulator".
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
        QuMiConnect.ConnectQuMi(host());
        QuMiConnect.getQumiConnectInstance().getbannerAd(new Result());
        waitFor(() -> AdServer.count("displayed") >= 1);
        assertTrue(AdServer.lastParams("displayed").get("point_user_id").startsWith("emulator"));
    }

    // 下载类广告点击后确认下载，安装包存下、上报下载并打开安装界面
    @Test
    public void downloadAdInstallsApk() throws Exception {
        Activity host = host();
        QuMiConnect.ConnectQuMi(host);
        QD ad = new QD(host);
        Result result = new Result();
        ad.start2(result);
        waitFor(() -> result.view.get() != null);
        FrameLayout frame = new FrameLayout(host);
        host.setContentView(frame);
        frame.addView(result.view.get());

        // A download ad asks for confirmation in an AlertDialog that names the app; only the
        // positive button is pressed here, and it starts the download.
        result.view.get().performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("免费体验应用:天气助手!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // peek leaves the installer intent queued for getNextStartedActivity below; by then the
        // download report for ad 101 must already be recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("101", AdServer.lastParams("downloaded").get("ad_id"));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("/天气助手.apk"));
    }

    // 退出广告显示初始化时取得的插屏广告图片，可由应用关掉
    @Test
    public void exitAdShowsIntercutPicture() throws Exception {
        Activity host = host();
        QuMiConnect.ConnectQuMi(host);
        // Init saves interstitial data under previousarr in qupoptuarray; without that key, the
        // exit ad takes the placeholder path tested below.
        waitFor(() -> host.getSharedPreferences("qupoptuarray", Context.MODE_PRIVATE).contains("previousarr"));
        QuMiConnect.getQumiConnectInstance().showExitAd(host, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ImageView picture = ShadowDialog.getLatestDialog().findViewById(1789535535);
        waitFor(() -> picture.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(48, picture.getDrawable().getIntrinsicWidth());
        // canceldialog 关掉退出广告
        QuMiConnect.canceldialog();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // 没有存下的插屏广告：显示占位图
        host.getSharedPreferences("qupoptuarray", Context.MODE_PRIVATE).edit().remove("previousarr").commit();
        // The commit() above writes synchronously, so the key is gone before this call reads the
        // preferences.
        QuMiConnect.getQumiConnectInstance().showExitAd(host, null);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((ImageView) ShadowDialog.getLatestDialog().findViewById(1789535535)).getDrawable() != null);
    }

    // 积分墙列出应用，点下载链接下载并上报；装好后自动打开；音量键不关、返回键关闭积分墙
    @Test
    public void offerWallDownloadsAndOpensInstalledApp() throws Exception {
        QuMiConnect.ConnectQuMi(app);
        // The wall opens with an empty URL_PARAMS extra; the SDK keeps its WebView in the static
        // field ab, which the test reads directly instead of searching the view tree.
        QuMiActivity wall = Robolectric.buildActivity(QuMiActivity.class,
                new Intent(app, QuMiActivity.class).putExtra("URL_PARAMS", "")).setup().get();
        WebView web = QuMiActivity.ab;
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("阅读器 +50"));

        // Takes the first href in the loaded HTML, undoes the attribute escaping of &amp;, and
        // hands the address to the page's WebViewClient as a link tap would.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("301", AdServer.lastParams("downloaded").get("ad_id"));
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/阅读器.apk"));

        install("com.example.wall1");
        // Idling the main looper delivers the broadcast to the SDK's receiver; the receiver then
        // launches the app through the launcher entry that install() added.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wall1")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("com.example.wall1", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // onKeyDown is called with a null event; volume up leaves the wall open, while back
        // finishes it.
        wall.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, null);
        assertTrue(!wall.isFinishing());
        wall.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(wall.isFinishing());
    }

    // md5 与按令牌保存的小数据
    @Test
    public void utilities() {
        QuMiConnect.ConnectQuMi(app);
        // This is the standard MD5 test vector for "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", QuMiConnect.md5("abc"));
        // A key never saved under the token gives null; after savecookie, the same token and key
        // return "v".
        assertNull(QuMiConnect.getcookie("tok", "k"));
        QuMiConnect.savecookie("tok", "k", "v");
        assertEquals("v", QuMiConnect.getcookie("tok", "k"));
    }
}
