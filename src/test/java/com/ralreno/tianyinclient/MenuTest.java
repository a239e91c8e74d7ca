/*
 * Walks the app's menus in Robolectric and checks where each row leads: the home grid and banners,
 * the query and business lists, the more list's hotline and share rows, and the about and privacy
 * screens. Most tests call startHub, build one menu activity on its own, tap a row and inspect the
 * Intent that was started instead of running the target. Only the about and privacy tests open the
 * target to read its content. The home test also reads the fake server's counters and then stops
 * the server to exercise the offline path.
 */
package com.ralreno.tianyinclient;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralreno.tianyinclient.activity.AboutActivity;
import com.ralreno.tianyinclient.activity.BusinessActivity;
import com.ralreno.tianyinclient.activity.ForgetPwdActivity;
import com.ralreno.tianyinclient.activity.HomeActivity;
import com.ralreno.tianyinclient.activity.LoginActivity;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.PrivacyPolicyActivity;
import com.ralreno.tianyinclient.activity.QueryActivity;
import com.ralreno.tianyinclient.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页（广告图、快捷网格、活跃量），查询菜单，办业务菜单，更多菜单（客服电话、分享），
 * 关于（版本），隐私说明
 */
public class MenuTest extends HubTestBase {

    @Test
    public void homeShowsTheBannersAndCountsTheActiveUser() throws Exception {
        // Gives the telephony shadow a device id before start-up, ahead of the active counter
        // check below, which must reach exactly 1.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        startHub();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The progress bar is hidden once the banner info has loaded, so the checks below run
        // after that.
        waitFor(() -> home.findViewById(R.id.AdInfo_progressBar).getVisibility() == View.GONE);
        // 三张广告图都已下载并存到本地，下次启动先显示
        File saved = new File(app().getFilesDir(), "banner");
        // Three files under filesDir/banner mean that every banner image was downloaded and saved.
        waitFor(() -> saved.list() != null && saved.list().length == 3);
        waitFor(() -> server.data().getAsJsonObject("counters").get("active").getAsInt() == 1);

        GridView general = home.findViewById(R.id.main_gv_general);
        // The general grid has 4 entries and the latest grid has 3; index 3 of the general grid is
        // the detail-bill entry.
        assertEquals(4, general.getAdapter().getCount());
        assertEquals(3, ((GridView) home.findViewById(R.id.main_gv_latest)).getAdapter().getCount());
        tapRow(general, 3); // 详单
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The extra names the target screen, detail_bill, for LoginActivity to continue to after
        // login.
        assertEquals("detail_bill", login.getStringExtra("activity"));

        // 再次进入时没有网络：存下的广告图按服务器的 adSortID 顺序显示
        server.stop();
        ViewPager pager = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.vp);
        // Each saved image is told apart by the colour of pixel (0,0), so these two asserts fix
        // the order in which the pager shows them.
        assertEquals(0xFF1E88E5, ((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals(0xFF43A047, ((BitmapDrawable) ((ImageView) pager.getChildAt(1)).getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void queryMenuRoutesItsRows() {
        startHub();
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        ListView rows = query.findViewById(R.id.query_lv_general);
        // Eight rows; row 1 needs a login and passes the extra bill.
        assertEquals(8, rows.getAdapter().getCount());
        assertTrue(screenText(query).contains("账单"));
        tapRow(rows, 1); // 账单
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("bill", login.getStringExtra("activity"));
    }

    @Test
    public void businessMenuOpensPasswordReset() {
        startHub();
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        ListView rows = business.findViewById(R.id.business_listView);
        // Nine business rows; index 4 opens ForgetPwdActivity directly, with no login step.
        assertEquals(9, rows.getAdapter().getCount());
        tapRow(rows, 4); // 服务密码重置
        assertEquals(ForgetPwdActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void moreMenuCallsTheHotlineAndOffersSharing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity's last permission request must ask for CALL_PHONE and nothing else.
        assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE },
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Permissions are granted before the hotline tap so the call itself can be started.
        grantPermissions();
        startHub();
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        tapRow((ListView) more.findViewById(R.id.more_lv_setup), 0); // 客服电话
        ((Button) dialogView(R.id.call_dialog_call)).performClick();
        // Confirming the dialog starts ACTION_CALL with the hotline's tel: Uri, which places the
        // call rather than only opening a dialer.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:010-00000000"), call.getData());

        tapRow((ListView) more.findViewById(R.id.more_lv_function), 1); // 分享
        // The share row shows the popup held in the static MainActivity.popWindow instead of
        // starting a screen, so the popup's state is what gets checked.
        assertTrue(MainActivity.popWindow.isShowing());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        startHub();
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        tapRow((ListView) more.findViewById(R.id.more_lv_setup), 3); // 关于我们
        Intent next = nextStarted();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = (AboutActivity) open(next);
        // The version is read from the text rendered on screen.
        assertTrue(screenText(about).contains("版本：v1.0"));
    }

    @Test
    public void privacyPolicyShowsItsPage() throws Exception {
        startHub();
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        tapRow((ListView) more.findViewById(R.id.more_lv_setup), 4); // 隐私说明
        Intent next = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        PrivacyPolicyActivity policy = (PrivacyPolicyActivity) open(next);
        String url = shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView loads a page bundled in the app's assets.
        assertEquals("file:///android_asset/pages/privacyPolicy.html", url);
        // Stripping the android_asset prefix from the URL gives the asset path; opening it through
        // AssetManager proves the file exists and mentions privacy.
        try (InputStream page = policy.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("隐私"));
        }
    }
}
