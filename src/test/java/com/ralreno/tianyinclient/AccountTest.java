/*
 * Runs account-related screens under Robolectric the way a user would, against the backend held by
 * server from AppTestBase. Most tests start at MainActivity with a launch key. route, login and
 * open from the base class turn that key into the logged-in screen, while menuRow reaches a screen
 * by tapping a menu row instead. Tests then click, type and wait with waitFor, since replies
 * arrive off the main thread. Results are checked through view text, the latest toast, field
 * errors and the JSON state that server.data() exposes after each change.
 */
package com.ralreno.tianyinclient;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralreno.tianyinclient.activity.BusinessActivity;
import com.ralreno.tianyinclient.activity.ForgetPwdActivity;
import com.ralreno.tianyinclient.activity.InvoiceReserveActivity;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.OpinionsActivity;
import com.ralreno.tianyinclient.activity.OrderGoodsListActivity;
import com.ralreno.tianyinclient.activity.PayHistoryListActivity;
import com.ralreno.tianyinclient.view.CustomProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账户类业务：从主界面收到的启动广播（或菜单行）开始，像用户一样登录、点选、输入，
 * 对着后台替身运行。
 */
public class AccountTest extends AppTestBase {

    /** 主界面收到 key 的启动广播，用号码 17012345678 登录后打开的页面 */
    private static Activity openLoggedIn(String key) throws Exception {
        // Every caller of this helper logs in as 17012345678 with password 123456. Tests that need
        // the other account repeat these steps with their own credentials.
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        return open(login(route(hub, key), "17012345678", "123456"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) throws Exception {
        // Toasts appear only after a backend reply, so this polls rather than reading once. A
        // toast with the same text left from earlier would satisfy it at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject user(JsonObject data) {
        // Assumes the first account in the backend data is the 17012345678 user that these tests
        // change.
        return data.getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** 菜单页（activityClass 的 listId 列表）第 row 行被点后启动的页面 */
    private static Intent menuRow(Activity hub, Class<? extends Activity> activityClass, int listId, int row) throws Exception {
        // The menu activity is built on its own. When hub is given the launched intent is expected
        // on hub, otherwise on the menu itself; peekNextStartedActivity waits without consuming,
        // so getNextStartedActivity then returns that same intent.
        Activity menu = Robolectric.buildActivity(activityClass).setup().get();
        ListView rows = (ListView) menu.findViewById(listId);
        rows.performItemClick(rows.getChildAt(row), row, row);
        Activity starter = hub == null ? menu : hub;
        waitFor(() -> shadowOf(starter).peekNextStartedActivity() != null);
        return shadowOf(starter).getNextStartedActivity();
    }

    @Test
    public void payHistoryOfCurrentMonth() throws Exception {
        Activity months = openLoggedIn("pay_history");
        months.findViewById(R.id.detailbill_btn_submit).performClick(); // 默认选中本月
        // Read without waiting, so the submit click must start the list screen synchronously.
        Intent next = shadowOf(months).getNextStartedActivity();
        assertEquals(PayHistoryListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = open(next);
        ListView rows = (ListView) list.findViewById(R.id.payhistory_listView);
        waitFor(() -> rows.getAdapter() != null);
        // Idling the main looper lets the adapter lay out its rows before screenText reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = screenText(list);
        // (?s) lets .* cross lines. Rows appear newest first: the payment on day 02 at 10:15, then
        // the one on day 01 at 09:00. The year and month are not checked on the first row and
        // match any digits on the second.
        assertTrue(shown, shown.matches("(?s).*-02 10:15:00\n50\\.00元\n微信支付\n\\d{4}-\\d{2}-01 09:00:00\n20\\.00元\n充值卡\n.*"));
    }

    @Test
    public void balanceAfterLogin() throws Exception {
        Activity balance = openLoggedIn("balance");
        waitFor(() -> text(balance, R.id.balance_remain).length() > 0);
        // The remaining amount is cash minus unbilled fees: 86.50 - 23.40 = 63.10.
        assertEquals("86.50元", text(balance, R.id.balance_cash));
        assertEquals("23.40元", text(balance, R.id.balance_unbill_fee));
        assertEquals("63.10元", text(balance, R.id.balance_remain));
    }

    @Test
    public void stopAndKeepNumber() throws Exception {
        Activity screen = openLoggedIn("number_modify");
        RadioButton open = (RadioButton) screen.findViewById(R.id.open);
        waitFor(open::isChecked); // 当前为正常状态
        screen.findViewById(R.id.save).performClick();
        screen.findViewById(R.id.numbermodify_btn_submit).performClick();
        waitForToast("停机保号状态修改成功啦！");
        // stopRetain becomes "0" in the backend after the change.
        assertEquals("0", user(server.data()).get("stopRetain").getAsString());
        // Waits until no CustomProgressBar is showing, so the second click reaches the screen's
        // own check while no request is in flight.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomProgressBar && d.isShowing()));
        screen.findViewById(R.id.numbermodify_btn_submit).performClick();
        // Read at once, so the "already kept" check is made locally without a request.
        assertEquals("已是保号状态！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelLossOfNumberThatIsNotLost() throws Exception {
        Activity screen = openLoggedIn("num_state_modify");
        waitFor(() -> "正常".equals(text(screen, R.id.numCurrentState)));
        screen.findViewById(R.id.cardmodify_btn_submit).performClick();
        // With neither option chosen, the screen refuses to submit and shows this toast at once.
        assertEquals("请您在选择挂失或解挂的状态后，再进行提交。", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.cancel_loss).performClick();
        screen.findViewById(R.id.cardmodify_btn_submit).performClick();
        waitForToast("该号码未挂失，无需解挂");
        // The backend answers that the number is not reported lost, and numState stays "0".
        assertEquals("0", user(server.data()).get("numState").getAsString());
    }

    @Test
    public void changeServicePasswordTwice() throws Exception {
        Activity screen = openLoggedIn("password_modify");
        EditText old = (EditText) screen.findViewById(R.id.et_old_pwd);
        old.setText("111111");
        screen.findViewById(R.id.btn_confirm).performClick();
        // A wrong old password is rejected with an error on the field itself, not a toast.
        assertEquals("旧密码输入错误，请重新输入！", old.getError().toString());
        // Runs two changes in a row. The second uses the first's new password as its old one, so
        // it passes only if the first change was stored.
        String[][] changes = { { "123456", "654321" }, { "654321", "112233" } };
        for (String[] change : changes) {
            old.setText(change[0]);
            ((EditText) screen.findViewById(R.id.et_input_new_pwd)).setText(change[1]);
            ((EditText) screen.findViewById(R.id.et_input_new_pwd_again)).setText(change[1]);
            // Both rounds expect the same toast text, so the last toast is cleared to keep round
            // two from passing on round one's toast.
            ShadowToast.reset();
            screen.findViewById(R.id.btn_confirm).performClick();
            waitForToast("修改密码成功");
            assertEquals(change[1], user(server.data()).get("password").getAsString());
        }
    }

    @Test
    public void forgottenPasswordBySmsCode() throws Exception {
        // Row 4 of the business menu; null makes menuRow read the started intent from the menu
        // activity itself.
        Activity forget = open(menuRow(null, BusinessActivity.class, R.id.business_listView, 4));
        assertTrue(forget instanceof ForgetPwdActivity);
        EditText number = (EditText) forget.findViewById(R.id.retrievepwd_edt_account);
        forget.findViewById(R.id.retrievepwd_btn_authenticationcode).performClick(); // 号码还没填
        assertEquals("请输入正确的手机号", number.getError().toString());
        number.setText("17012345678");
        forget.findViewById(R.id.retrievepwd_btn_authenticationcode).performClick();
        waitFor(() -> server.lastSms("17012345678") != null);
        // The SMS body is the fixed prefix followed by the code, so removing the prefix leaves
        // just the code.
        String code = server.lastSms("17012345678").replace("您的验证码是", "");
        EditText codeField = (EditText) forget.findViewById(R.id.retrievepwd_edt_checkcode);
        // Prefixing "x" gives a wrong code, which must be rejected with an error on the field
        // before the right code is tried.
        codeField.setText("x" + code);
        forget.findViewById(R.id.retrievepwd_btn_retrieve).performClick();
        assertEquals("请输入正确的验证码", codeField.getError().toString());
        codeField.setText(code);
        forget.findViewById(R.id.retrievepwd_btn_retrieve).performClick();
        waitFor(() -> "您的服务密码是123456".equals(server.lastSms("17012345678")));
    }

    @Test
    public void viceCardsOfMainCard() throws Exception {
        Activity screen = openLoggedIn("vicecard_add");
        ListView list = (ListView) screen.findViewById(R.id.vice_card_lisView);
        waitFor(() -> list.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String shown = screenText(screen);
        assertTrue(shown, shown.contains("17011112222\n17011113333\n"));
    }

    @Test
    public void mainCardWithoutViceCards() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity screen = open(login(route(hub, "vicecard_add"), "17087654321", "654321"));
        waitFor(() -> "该卡暂无绑定的副卡".equals(text(screen, R.id.activity_vicecrad_empty_tips)));
    }

    @Test
    public void reserveInvoiceForAMonth() throws Exception {
        // Called only to log in. Its screen is not used, and the invoice page is then built
        // directly.
        openLoggedIn("balance");
        Activity screen = Robolectric.buildActivity(InvoiceReserveActivity.class).setup().get();
        waitFor(() -> { // 月份按钮在 getReceiptInfo 的回复到达后才加入页面
            Button first = (Button) screen.findViewById(R.id.btn_invoice_reserve_month01);
            return first != null && first.isShown() && first.getText().length() > 0;
        });
        Button enabled = null;
        // Picks the first enabled month of the three, since disabled ones cannot be booked.
        for (int id : new int[] { R.id.btn_invoice_reserve_month01, R.id.btn_invoice_reserve_month02, R.id.btn_invoice_reserve_month03 }) {
            Button b = (Button) screen.findViewById(id);
            if (enabled == null && b.isEnabled()) {
                enabled = b;
            }
        }
        String month = enabled.getText().toString();
        enabled.performClick();
        screen.findViewById(R.id.btn_invoice_reserve_submit).performClick();
        waitForToast("发票预约信息提交成功!");
        assertTrue(screen.isFinishing());
        JsonArray months = user(server.data()).getAsJsonObject("receipt").getAsJsonArray("months");
        int booked = 0;
        for (int i = 0; i < months.size(); i++) {
            booked += "1".equals(months.get(i).getAsJsonObject().get("monthOrderFlag").getAsString()) ? 1 : 0;
        }
        // After booking one month, exactly two months are flagged "1" in the backend. The failure
        // message names the clicked month.
        assertEquals("月份 " + month, 2, booked);
    }

    @Test
    public void ordersAndTheirGoods() throws Exception {
        Activity orders = openLoggedIn("orderList");
        // PullToRefreshListView wraps the real ListView, which getRefreshableView returns for
        // adapter and click access.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.order_listView)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screenText(orders), screenText(orders).contains("201507020002\n订单状态：\n等待支付\n订单金额：\n99.00 元\n下单时间：\n2015-07-02 09:30:00\n"));
        // Row 1 is the second order, 201506010001, whose goods the next screen lists.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderGoodsListActivity.class.getName(), next.getComponent().getClassName());
        Activity goods = open(next);
        ListView goodsList = (ListView) goods.findViewById(R.id.goods_listView);
        waitFor(() -> goodsList.getAdapter() != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screenText(goods), screenText(goods).contains("201506010001\n天音手机卡\n×1\n50.00 元\n手机壳\n×2\n4.00 元\n"));
    }

    @Test
    public void feedbackFromMoreMenu() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 2 of the More menu opens the feedback screen. hub is passed, so the intent is read
        // from hub.
        Activity screen = open(menuRow(hub, MoreInfoActivity.class, R.id.more_lv_setup, 2));
        assertTrue(screen instanceof OpinionsActivity);
        EditText content = (EditText) screen.findViewById(R.id.et_opinions_content);
        screen.findViewById(R.id.btn_opinions_submit).performClick();
        assertEquals("请输入您的意见！", content.getError().toString());
        content.setText("希望增加流量提醒");
        ((EditText) screen.findViewById(R.id.et_opinions_contact)).setText("17012345678");
        screen.findViewById(R.id.btn_opinions_submit).performClick();
        waitForToast("意见提交成功，感谢您的反馈！");
        JsonObject opinion = server.data().getAsJsonArray("opinions").get(0).getAsJsonObject();
        assertEquals("希望增加流量提醒", opinion.get("content").getAsString());
        assertEquals("17012345678", opinion.get("contact").getAsString());
    }

    @Test
    public void orderDataPackageOnUnicom3g() throws Exception {
        Activity screen = openLoggedIn("voice_mobiledata_order");
        waitFor(() -> screen.findViewById(R.id.btn_unicom3g_submit) != null);
        assertEquals("暂无套餐", text(screen, R.id.tv_current_data_package));
        screen.findViewById(R.id.btn_unicom3g_submit).performClick();
        assertEquals("请选择流量包", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_unicom3g_10yuan_mobiledata).performClick();
        screen.findViewById(R.id.btn_unicom3g_submit).performClick();
        waitForToast("办理成功：订购10元流量包");
        JsonArray held = user(server.data()).getAsJsonObject("packageInfo").getAsJsonObject("currentPackage")
                .getAsJsonArray("dataPackageList");
        // The 10-yuan package is recorded in the backend under offerId 500077.
        assertEquals("500077", held.get(0).getAsJsonObject().get("offerId").getAsString());
    }

    @Test
    public void changePackagesOnMobile4g() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logged-in intent is kept and reopened in each round, so every round's screen loads
        // the package state left by the previous one.
        Intent intent = login(route(hub, "voice_mobiledata_order"), "17087654321", "654321");
        // 5元流量包先以 600003 预退订；本月已有流量包时 30元流量包下月生效；再退订这个待生效的包
        int[][] taps = { { R.id.btn_mobile4g_all_cancle }, { R.id.btn_mobile4g_30yuan_mobiledata, R.id.btn_mobile4g_submit },
                { R.id.btn_mobile4gmobiledata_cancle } };
        // Toast expected after each round's taps, matched by index with taps.
        String[] replies = { "办理成功：退订5元流量包，退订10元语音包", "办理成功：预约下月生效30元流量包", "办理成功：退订30元流量包" };
        for (int i = 0; i < taps.length; i++) {
            Activity screen = open(intent);
            waitFor(() -> screen.findViewById(R.id.btn_mobile4g_submit) != null);
            for (int id : taps[i]) {
                screen.findViewById(id).performClick();
            }
            waitForToast(replies[i]);
        }
    }

    @Test
    public void orderingAfterAVoiceCancelOnTheSameScreenLeavesTheVoicePackageCancelled() throws Exception {
        Activity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancels the voice package and then orders a data package on one screen. The order's
        // toast must not report the voice package again.
        Activity screen = open(login(route(hub, "voice_mobiledata_order"), "17087654321", "654321"));
        waitFor(() -> screen.findViewById(R.id.btn_mobile4g_submit) != null);
        screen.findViewById(R.id.btn_mobile4gvoice_cancle).performClick();
        waitForToast("办理成功：退订10元语音包");
        screen.findViewById(R.id.btn_mobile4g_30yuan_mobiledata).performClick();
        screen.findViewById(R.id.btn_mobile4g_submit).performClick();
        waitForToast("办理成功：预约下月生效30元流量包");
    }

    @Test
    public void packageAllowance() throws Exception {
        Activity screen = openLoggedIn("package_margen");
        ListView list = (ListView) screen.findViewById(R.id.package_listView02);
        // Waits for three allowance rows, then for the user's name, which may arrive in a separate
        // reply.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        waitFor(() -> "张三".equals(text(screen, R.id.userName)));
        assertEquals("17012345678", text(screen, R.id.phoneNumber));
    }

    @Test
    public void convertUnicom3gTo4g() throws Exception {
        Activity screen = openLoggedIn("unicom_convert_to4g_user");
        waitFor(() -> "未开通4G功能".equals(text(screen, R.id.tv_4g_state)));
        screen.findViewById(R.id.btn_convert_to4g).performClick();
        waitFor(() -> "已开通4G功能".equals(text(screen, R.id.tv_4g_state)));
        // The order number after the "4G" prefix is not checked. After the change the convert
        // button is disabled and USERFLAG_4G is "1" in the backend.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("4G功能开通申请已受理，订单号：4G"));
        assertFalse(screen.findViewById(R.id.btn_convert_to4g).isEnabled());
        assertEquals("1", user(server.data()).getAsJsonObject("user4G").get("USERFLAG_4G").getAsString());
    }
}
