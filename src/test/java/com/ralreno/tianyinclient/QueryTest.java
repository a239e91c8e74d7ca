/*
 * Drives the query pages end to end, with a MainActivity built first as the hub that receives
 * launch requests. A menu row (queryRow) or a route name (route) yields an Intent. login turns
 * that into the intent for the page reached after signing in, and open builds that page. Each test
 * then waits for the test server's answers to reach the screen and checks texts, list contents or
 * the server's stored data. queryRow and the more-menu test read the started activity from the
 * hub, so the hub must exist before the menu click.
 */
package com.ralreno.tianyinclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.echn.util.Const;
import com.ralreno.echn.util.RSACoder;
import com.ralreno.echn.util.RSAUtil;
import com.ralreno.tianyinclient.activity.BillActivity;
import com.ralreno.tianyinclient.activity.LoginActivity;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.OnlineServiceActivity;
import com.ralreno.tianyinclient.activity.QueryActivity;
import com.ralreno.tianyinclient.view.CustomProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账单、客户资料、客户资料修改、在用业务、积分页、在线客服：
 * 从查询菜单的行或主界面收到的启动广播开始，像用户一样登录，对着后台替身运行。
 */
public class QueryTest extends AppTestBase {

    /** 查询菜单（tab 2）第 row 行：它发出启动广播，由主界面打开页面 */
    private static Intent queryRow(Activity hub, int row) throws Exception {
        // The query menu is built as its own activity. Its row click sends a broadcast instead of
        // starting the page, so the started intent is read from the hub's shadow and not from this
        // activity.
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        ListView rows = (ListView) query.findViewById(R.id.query_lv_general);
        // Passes the row index as both the position and the id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        // The broadcast is handled asynchronously, so the test polls until the hub has a pending
        // started activity.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the shadow's queue, so each queryRow call
        // consumes one launch.
        return shadowOf(hub).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void billsFromQueryMenuAfterLogin() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toLogin = queryRow(hub, 1); // 账单
        // Without a session, the bill row leads to LoginActivity rather than to the bill page.
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Activity bill = open(login(toLogin, "17012345678", "123456"));
        assertTrue(bill instanceof BillActivity);
        ListView list = (ListView) bill.findViewById(R.id.bill_listView);
        waitFor(() -> list.getAdapter() != null);
        // Idling the main looper runs pending layout and adapter work, so the rows exist before
        // screenText reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // 新的在前：上月 58.60，前月 72.35，再前一月 49.00
        String shown = screenText(bill);
        // Expects each bill as a six-digit period line followed by an amount ending in 元, newest
        // first. (?s) lets the trailing .* span the remaining lines.
        assertTrue(shown, shown.matches("(?s)\\d{6}\n58\\.60元\n\\d{6}\n72\\.35元\n\\d{6}\n49\\.00元\n.*"));
        assertEquals(View.GONE, bill.findViewById(R.id.empty_tips).getVisibility());
    }

    @Test
    public void noBillsShowsEmptyTip() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second account, signing in with its own password, has no bills on the server.
        Activity bill = open(login(route(hub, "bill"), "17087654321", "654321"));
        // 等“加载中”提示关闭：后台的回答已处理
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressBar)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomProgressBar && d.isShowing()));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.empty_tips).getVisibility());
        assertEquals("暂无账单数据", text(bill, R.id.empty_tips));
    }

    @Test
    public void customerInfoFromQueryMenu() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity client = open(login(queryRow(hub, 0), "17012345678", "123456")); // 客户资料
        waitFor(() -> text(client, R.id.custName).length() > 0);
        assertEquals("张三", text(client, R.id.custName));
        assertEquals("17012345678", text(client, R.id.tv_phone));
        assertEquals("zhangsan@mail.example", text(client, R.id.tv_email));
        assertEquals("北京市海淀区中关村大街1号", text(client, R.id.tv_cust_address));
        assertEquals("2015-06-01", text(client, R.id.tv_cust_date));
    }

    @Test
    public void editedCustomerInfoIsKeptForTheNextRequest() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity modify = open(login(route(hub, "client_modify"), "17012345678", "123456"));
        EditText email = (EditText) modify.findViewById(R.id.email);
        waitFor(() -> email.getText().length() > 0);
        assertEquals("zhangsan@mail.example", email.getText().toString());
        email.setText("zs@mail.example");
        ((EditText) modify.findViewById(R.id.custLove)).setText("登山");
        modify.findViewById(R.id.clientmodify_btn_submit).performClick();
        waitFor(() -> "客户信息修改成功啦！".equals(ShadowToast.getTextOfLatestToast()));

        // There is no login step here because the session opened for the modify page is still
        // active.
        Activity client = open(route(hub, "client")); // 已登录：直接打开
        waitFor(() -> text(client, R.id.tv_email).length() > 0);
        assertEquals("zs@mail.example", text(client, R.id.tv_email));
        assertEquals("登山", text(client, R.id.custLove));
        assertEquals("北京市海淀区中关村大街1号", text(client, R.id.tv_cust_address)); // 表单里没有的项不变
        // education is not in the edit form, yet the server's stored record still holds its value
        // after the submit.
        assertEquals("本科", server.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("customer").get("education").getAsString());
    }

    @Test
    public void servicesInUseFromQueryMenu() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity business = open(login(queryRow(hub, 6), "17012345678", "123456")); // 在用业务
        ListView list = (ListView) business.findViewById(R.id.business_listView);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = screenText(business);
        assertTrue(shown, shown.startsWith("天音畅聊套餐58元\n2015-06-01 00:00:00\n来电显示\n2015-06-01 00:00:00\n"));
    }

    @Test
    public void pointsPageCarriesTheEncryptedNumber() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity points = open(login(queryRow(hub, 7), "17012345678", "123456")); // 积分查询
        // The points page is a WebView, and the URL it was asked to load is read from its shadow.
        String url = shadowOf((WebView) points.findViewById(R.id.wv)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.service.example/m/apps/serviceapps/point/index.html?s=["));
        // 积分页的服务用配对的私钥解开令牌，读到登录的号码和 app 渠道
        byte[] plain = RSACoder.decryptByPrivateKey(RSAUtil.String2bytes(Uri.parse(url).getQueryParameter("s")),
                Const.PRIVATE_CODE);
        JSONObject token = new JSONObject(new String(plain, "UTF-8"));
        assertEquals("17012345678", token.getString("pn"));
        assertEquals("app", token.getString("c"));
        // The number appears only inside the encrypted token, not in clear anywhere in the URL.
        assertFalse(url.contains("17012345678"));
    }

    @Test
    public void onlineServiceFromMoreMenu() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The more menu is built directly. Row 1 of its setup list opens online service through
        // the hub.
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        ListView setup = (ListView) more.findViewById(R.id.more_lv_setup);
        setup.performItemClick(setup.getChildAt(1), 1, 1); // 在线客服，不需要登录
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Activity online = open(shadowOf(hub).getNextStartedActivity());
        assertTrue(online instanceof OnlineServiceActivity);
        assertEquals("https://ty.sobot.com/chat/h5/v2/index.html?sysnum=YOUR_SOBOT_SYSNUM&source=2",
                shadowOf((WebView) online.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    /** 表单数据还没到就点提交：后台拒绝（客户编号不符），页面显示后台的提示，资料不变 */
    @Test
    public void submitBeforeTheFormLoadedShowsTheServersMessage() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toModify = login(route(hub, "client_modify"), "17012345678", "123456");
        // The page is opened and submitted inside this block, so the submit is sent before the
        // form's own load has an answer.
        synchronized (server) { // 替身在此期间不回答：取资料的请求还没有结果
            Activity modify = open(toModify);
            ((EditText) modify.findViewById(R.id.email)).setText("x@mail.example");
            modify.findViewById(R.id.clientmodify_btn_submit).performClick();
        }
        waitFor(() -> "客户编号不符".equals(ShadowToast.getTextOfLatestToast()));
        // The server's stored email is unchanged, so the rejected submit altered nothing.
        assertEquals("zhangsan@mail.example", server.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("customer").get("email").getAsString());
    }

    /** 后台连不上：请求重试一次后提示网络错误，列表显示为空 */
    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent toBill = login(route(hub, "bill"), "17012345678", "123456");
        // Stopping the server after login but before opening the page makes only the bill request
        // fail.
        server.stop();
        Activity bill = open(toBill);
        waitFor(() -> ShadowToast.showedToast("网络连接失败，请稍后再试"));
        // After the network failure the empty tip shows, just as for an account with no bills.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.empty_tips).getVisibility());
    }
}
