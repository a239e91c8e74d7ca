/*
 * Drives the login screen through Robolectric the way a user would reach it: from a row of the
 * query menu or the more menu. Each test fills the account and password fields and clicks submit,
 * then checks three things: which screen is started next, the login flags on app(), and the stored
 * preferences. The shared server object holds the back end's data, so tests read its pushAccounts
 * or mallAccounts arrays to confirm what a login changed there. Replies arrive asynchronously, so
 * results that depend on them are awaited with waitFor rather than asserted straight after the
 * click.
 */
package com.ralreno.tianyinclient;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.ralreno.tianyinclient.activity.BillActivity;
import com.ralreno.tianyinclient.activity.ClientActivity;
import com.ralreno.tianyinclient.activity.LoginActivity;
import com.ralreno.tianyinclient.activity.MallFragment;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.QueryActivity;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.data.YoumiOffersAdsOrderData;
import com.ralreno.tianyinclient.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 登录（服务密码、商城账号），手机号登录后绑定推送账号
 */
public class LoginTest extends HubTestBase {

    /** 在查询菜单点第 row 行，路由要求先登录时打开登录页 */
    private static LoginActivity loginFromQueryRow(int row) throws Exception {
        // A fresh query menu is built on every call, so row refers to its general list; every
        // caller here passes row 1, the bill entry.
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        tapRow((ListView) query.findViewById(R.id.query_lv_general), row);
        Intent next = nextStarted();
        // Fails early if the route opened its target directly, which the first test shows happens
        // once the app counts as logged in.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return (LoginActivity) open(next);
    }

    /**
     * Both fields are set before the click so validation sees the new values; the mall fragment
     * answers to the same view ids, so this helper serves both login modes.
     */
    private static void submit(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_edt_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_edt_pwd)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
    }

    @Test
    public void phoneLoginGoesOnToTheScreenAskedForAndIsKept() throws Exception {
        startHub();
        LoginActivity login = loginFromQueryRow(1); // 账单
        submit(login, "1701234567", "123456");
        // A ten-digit account fails the phone-number check: the error is put on the field itself
        // and no screen is started.
        assertEquals("请输入正确的手机号", ((EditText) login.findViewById(R.id.login_edt_account)).getError().toString());
        assertNull(nextStarted());

        ((CheckBox) login.findViewById(R.id.login_cb_pwd)).setChecked(true);
        submit(login, "17012345678", "123456");
        // The activity finishes only after a successful reply, so waiting on isFinishing orders
        // every check below after the login completed.
        waitFor(login::isFinishing);
        assertEquals(BillActivity.class.getName(), nextStartedClass());
        assertTrue(app().isLogin);
        assertEquals("17012345678", app().getLoginState().getUserName());
        // A non-empty token shows that the server's reply was stored, not just the user name that
        // was typed.
        assertFalse(app().getLoginState().getToken().isEmpty());

        // 已登录：需要登录的页面直接打开
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        // Row 0 now opens its screen with no login step, which shows the route reads isLogin.
        tapRow((ListView) query.findViewById(R.id.query_lv_general), 0); // 客户资料
        assertEquals(ClientActivity.class.getName(), nextStartedClass());
        // 记住了密码：登录页填好账号和密码
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("17012345678", ((EditText) again.findViewById(R.id.login_edt_account)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_edt_pwd)).getText().toString());
    }

    @Test
    public void mallLoginGoesOnToTheOrders() throws Exception {
        startHub();
        MoreInfoActivity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        tapRow((ListView) more.findViewById(R.id.more_lv_function), 0); // 商城订单
        LoginActivity login = (LoginActivity) open(nextStarted());
        // Coming from the more menu's order row, the login screen starts on the mall fragment
        // rather than the service-password form.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.login_content) instanceof MallFragment);
        submit(login, "mall_user", "");
        // An empty password is refused with an error on the password field.
        assertNotNull(((EditText) login.findViewById(R.id.login_edt_pwd)).getError());

        submit(login, "mall_user", "mall123");
        waitFor(login::isFinishing);
        // Compared by name string because OrderListActivity is not imported here.
        assertEquals("com.ralreno.tianyinclient.activity.OrderListActivity", nextStartedClass());
        assertTrue(app().isMallLogin);
        assertFalse(app().isLogin);
        assertEquals("mall_user", PreferenceUtil.getMallUserName(app()));
        assertEquals("", PreferenceUtil.getMallUserPwd(app())); // 没选记住密码：不存密码

        // 积分没交上时重交：记到登录的商城账号上
        YoumiOffersAdsOrderData.appName = "天音";
        YoumiOffersAdsOrderData.points = 20;
        YoumiOffersAdsOrderData.pointsSettlingTime = System.currentTimeMillis();
        Result refused = new Result();
        refused.setResCode("100002");
        more.bindData(38, refused);
        // Expects mall_user to be the first mallAccounts entry; its score reaching 20 proves the
        // points went there.
        waitFor(() -> server.data().getAsJsonArray("mallAccounts").get(0).getAsJsonObject().get("score").getAsDouble() == 20);
    }

    @Test
    public void phoneLoginBindsThePushAccountToTheNumber() throws Exception {
        startHub();
        // 用户同意注册推送账号
        dialogView(R.id.btn_push_msg_confirm).performClick();
        // After the push dialog is confirmed the bind state becomes 0, and this must hold before
        // logging in so the change below is caused by the login.
        waitFor(() -> "0".equals(PreferenceUtil.getPushMsgAccountBindState(app())));
        // Read now because the server's pushAccounts entries are matched by this account name.
        String account = PreferenceUtil.getPushMsgAccount(app());

        LoginActivity login = loginFromQueryRow(1);
        submit(login, "17012345678", "123456");
        waitFor(login::isFinishing);
        assertEquals(BillActivity.class.getName(), nextStartedClass());
        // A phone login moves the bind state from 0 to 1.
        assertEquals("1", PreferenceUtil.getPushMsgAccountBindState(app()));
        String boundNumber = null;
        // Scans every entry: if the account appears twice the last match wins, and if none matches
        // boundNumber stays null and the assert fails.
        for (JsonElement e : server.data().getAsJsonArray("pushAccounts")) {
            if (account.equals(e.getAsJsonObject().get("account").getAsString())) {
                boundNumber = e.getAsJsonObject().get("phoneNum").getAsString();
            }
        }
        assertEquals("17012345678", boundNumber);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        startHub();
        LoginActivity login = loginFromQueryRow(1);
        submit(login, "17012345678", "654321");
        // The toast carries the server's own message and is awaited because the reply is
        // asynchronous.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(app().isLogin);
        // With isLogin false and nothing started, a failed login leaves the user on this screen.
        assertNull(nextStarted());
    }

    @Test
    public void aServicePasswordRouteRefusesTheMallLogin() throws Exception {
        startHub();
        LoginActivity login = loginFromQueryRow(1);
        // Clicking the mall radio button swaps the fragment; executePendingTransactions applies
        // the swap before submit looks up the fields.
        login.findViewById(R.id.login_rb_mall).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        submit(login, "mall_user", "mall123");
        // Checked straight after the click with no wait, so the bill route's demand for a service
        // password is enforced before any reply arrives.
        assertEquals("请使用服务密码登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(app().isMallLogin);
        assertFalse(login.isFinishing());
    }
}
