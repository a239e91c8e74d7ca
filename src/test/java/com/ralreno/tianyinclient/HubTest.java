/*
 * Checks the hub screen: its tab bar, its routing of start broadcasts (login only where needed,
 * nothing for other apps), and its exit dialog. The update check runs when the hub starts. To pass
 * its signature checks, the test gives the installed package and the downloaded archive the
 * certificate read from the APK the stub server serves. It then waits for the update dialog,
 * confirms it, and checks the install Intent, the size of the downloaded file and the permission
 * toast.
 */
package com.ralreno.tianyinclient;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ralreno.tianyinclient.activity.BusinessActivity;
import com.ralreno.tianyinclient.activity.HomeActivity;
import com.ralreno.tianyinclient.activity.LoginActivity;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.OnlineServiceActivity;
import com.ralreno.tianyinclient.activity.QueryActivity;
import com.ralreno.tianyinclient.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 主页面（标签、启动路由、退出对话框），版本检测、下载和安装提示
 */
public class HubTest extends HubTestBase {

    @Test
    public void tabsShowTheirScreens() {
        MainActivity hub = startHub();
        TabHost tabHost = hub.getTabHost();
        RadioGroup tabs = hub.findViewById(R.id.main_tab);
        Class<?>[] screens = {HomeActivity.class, QueryActivity.class, RechargeActivity.class,
                BusinessActivity.class, MoreInfoActivity.class};
        // Goes from the last tab to the first, so each click switches away from a different tab
        // than the one it selects.
        for (int i = screens.length - 1; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(screens[i].getSimpleName(), tabHost.getCurrentTabTag());
            // The tab's content must be an Intent for the matching screen class, not just a tab
            // with the right tag.
            assertEquals(screens[i].getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent()
                    .getComponent().getClassName());
        }
    }

    @Test
    public void routerAsksForLoginOnlyWhereTheKeyNeedsIt() throws Exception {
        startHub();
        // Built standalone; its row clicks reach the hub started above, which does the routing.
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        tapRow((ListView) more.findViewById(R.id.more_lv_setup), 1); // 在线客服
        // Online service opens directly, with no login screen in between.
        assertEquals(OnlineServiceActivity.class.getName(), nextStartedClass());

        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        tapRow((ListView) business.findViewById(R.id.business_listView), 0); // 客户信息修改
        // A key that needs login opens LoginActivity carrying the target key and a flag extra
        // whose value equals its own name.
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("client_modify", login.getStringExtra("activity"));
        assertEquals("phoneFlag", login.getStringExtra("phoneFlag"));

        tapRow((ListView) more.findViewById(R.id.more_lv_function), 0); // 商城订单
        login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("orderList", login.getStringExtra("activity"));
        assertEquals("mallFlag", login.getStringExtra("mallFlag"));

        // 别的应用发同样的广播：它没有本应用的签名权限，什么也不打开
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        // Registers the package so createPackageContext can make a context for it.
        shadowOf(app().getPackageManager()).installPackage(other);
        app().createPackageContext("com.other.app", 0)
                .sendBroadcast(new Intent(MainActivity.START_ACTIVITY).putExtra("activity", "client_modify"));
        // No screen was started after the main looper ran, so the broadcast was not acted on.
        assertNull(nextStarted());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity hub = startHub();
        // Back does not finish the hub at once; it shows a dialog with cancel and confirm buttons.
        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Button cancel = dialogView(R.id.cancle_btn);
        cancel.performClick();
        // After cancel the dialog no longer shows, so dialogView finds nothing.
        assertNull(dialogView(R.id.cancle_btn));
        assertFalse(hub.isFinishing());

        hub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((Button) dialogView(R.id.confirm_btn)).performClick();
        // Confirm finishes the hub.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // 系统读安装包的签名：已安装的应用与服务器上的新版用同一证书签名
        File served = new File("stubs/server/download/tianyinclient-1.1.apk");
        // The certificate is read from the same APK the stub server serves for download.
        Signature signature = signatureOf(served);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{signature};
        File saved = new File(app().getCacheDir(), "TianyinClient.apk"); // 没有外部存储时的下载位置
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{signature};
        // Registers package info for the path the download will be saved to, carrying the same
        // signature, so comparing the archive with the installed app finds a match.
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(saved.getAbsolutePath(), archive);

        startHub();
        // The version check starts with the hub and its reply comes back in the background, so the
        // test waits for the dialog.
        waitFor(() -> dialogView(R.id.btn_update_confirm) != null);
        // The update dialog lists two lines of release notes from the server.
        assertEquals(2, ((ListView) dialogView(R.id.lv_update_info)).getAdapter().getCount());
        ((Button) dialogView(R.id.btn_update_confirm)).performClick();

        // A one-element array lets the lambda store the Intent it found, since lambdas can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed over as a content URI from the app's own file provider authority, not
        // as a file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals(app().getPackageName() + ".fileprovider", install[0].getData().getAuthority());
        // Equal lengths show the whole served file was written.
        assertEquals(served.length(), saved.length());
        assertEquals("请打开未知应用安装权限", ShadowToast.getTextOfLatestToast());
    }

    private static Signature signatureOf(File apk) throws Exception {
        // Opening with verify = true makes the JarFile check signatures as entries are read.
        try (JarFile jar = new JarFile(apk, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            try (InputStream in = jar.getInputStream(entry)) {
                // Certificates of a jar entry are available only after its data has been read to
                // the end.
                in.readAllBytes();
            }
            assertNotNull(entry.getCertificates());
            // The first certificate's encoded bytes become the Android Signature.
            return new Signature(entry.getCertificates()[0].getEncoded());
        }
    }
}
