/*
 * Exercises recharge payment, the WeChat callback screens and sharing in Robolectric against the
 * fake server from AppTestBase. Recharge tests fill in the phone number, pick a pay-mode button
 * and press pay, then read the latest toast and the last entry of the server's recharge orders. No
 * payment client is installed, so each payment flow ends in a toast rather than a payment.
 * Callback tests build the Intent the WeChat open SDK would deliver and create the entry activity
 * from it. Share tests open the popup from the more menu and inspect the Intent each choice
 * starts.
 */
package com.ralreno.tianyinclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.PrivilegeRechargeActivity;
import com.ralreno.tianyinclient.activity.RechargeActivity;
import com.ralreno.tianyinclient.activity.ShareToWXActivity;
import com.ralreno.tianyinclient.activity.ShareToWeiboActivity;
import com.ralreno.tianyinclient.wxapi.WXEntryActivity;
import com.ralreno.tianyinclient.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 充值缴费、微信回调与分享
 */
public class PayAndShareTest extends AppTestBase {

    /**
     * payMode is the view id of a pay-mode button; it is clicked before pay so the chosen mode
     * applies to the order.
     */
    private RechargeActivity recharge(String phone, int payMode) {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.recharge_phone_et)).setText(phone);
        activity.findViewById(payMode).performClick();
        activity.findViewById(R.id.recharge_btn_pay).performClick();
        return activity;
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.data().getAsJsonObject("recharge").getAsJsonArray("orders");
        // Returns null when no order was placed, so a test can assert that a refused number
        // created none.
        return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // 有优惠的号码，确认优惠金额后微信下单；本机没有微信，提示安装
    @Test
    public void discountRechargeOrdersWeChatPay() throws Exception {
        final RechargeActivity activity = recharge("17012345678", R.id.recharge_paymode_wx);
        // The discount check is asynchronous, so the test waits for the confirm screen to be
        // started for a result.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent confirm = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Built from the very Intent the recharge screen sent, so it shows what that screen passed
        // along.
        Activity privilege = Robolectric.buildActivity(PrivilegeRechargeActivity.class, confirm).setup().get();
        // For this number the face value is 50 yuan and the amount actually paid is 49.
        assertTrue(screenText(privilege).contains("17012345678\n充值面值\n50元\n实际支付\n49元"));
        privilege.findViewById(R.id.privilegerecharge_btn_pay).performClick();
        // Pay on the confirm screen sets result 36, and handing that back through receiveResult is
        // what makes the recharge screen place the order.
        assertEquals(36, shadowOf(privilege).getResultCode());
        shadowOf(activity).receiveResult(confirm, 36, null);
        waitForToast("请安装微信客户端");
        JsonObject order = lastOrder();
        assertEquals("wxPay", order.get("payType").getAsString());
        // payAmount is in cents, so 49 yuan is 4900, and the order stays unpaid because no client
        // was there to pay it.
        assertEquals("4900", order.get("payAmount").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    // 号码的检查（位数不对不发请求；不存在的号码不能充值）
    @Test
    public void rechargeChecksNumber() throws Exception {
        RechargeActivity activity = recharge("1701234", R.id.recharge_paymode_wx);
        // Seven digits fail locally with an error on the field.
        assertNotNull(((EditText) activity.findViewById(R.id.recharge_phone_et)).getError());
        recharge("17099999999", R.id.recharge_paymode_wx);
        // A well-formed number the server does not know is refused, and no order is recorded.
        waitForToast("您输入的手机号码有误，暂不支持充值");
        assertNull(lastOrder());
    }

    // 无优惠的号码直接下支付宝订单；支付宝返回用户取消
    @Test
    public void rechargeByAlipayIsCancelled() throws Exception {
        recharge("17087654321", R.id.recharge_paymode_ali);
        waitForToast("支付未完成");
        assertEquals("alipay", lastOrder().get("payType").getAsString());
        // With no discount the full 50 yuan is charged, stored as 5000 cents.
        assertEquals("5000", lastOrder().get("payAmount").getAsString());
    }

    // QQ钱包下单，参数齐全，本机没有QQ
    @Test
    public void rechargeByQQWallet() throws Exception {
        recharge("17087654321", R.id.recharge_paymode_qq);
        waitForToast("请安装QQ客户端");
        assertEquals("qqPay", lastOrder().get("payType").getAsString());
    }

    // 充值卡充值，一张卡只能用一次，密码错误不能充值
    @Test
    public void cardRecharge() throws Exception {
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        activity.findViewById(R.id.recharge_tab_card).performClick();
        ((EditText) activity.findViewById(R.id.recharge_card_phone_et)).setText("17012345678");
        // The same card is tried three times: password 880009 fails, 880001 succeeds, and reusing
        // 880001 is refused, so the order of the tries matters.
        String[][] tries = { { "880009", "充值卡卡号或密码错误" }, { "880001", "充值成功，已为17012345678充值50元" },
                { "880001", "该充值卡已使用" } };
        for (String[] t : tries) {
            ((EditText) activity.findViewById(R.id.recharge_card_no_et)).setText("20150001");
            ((EditText) activity.findViewById(R.id.recharge_card_pwd_et)).setText(t[0]);
            activity.findViewById(R.id.recharge_card_btn).performClick();
            // Each toast is awaited before the next try so the replies cannot overlap.
            waitForToast(t[1]);
        }
    }

    /** 像微信客户端一样把结果发给本应用的回调页面，返回创建的页面 */
    private Activity fromWeChat(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response fields, the token key and the sendresp content go into the bundle and Args
        // that MMessageActV2.send uses to start the named class in this app.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // send starts the entry activity through the application context, so its Intent is taken
        // from the application's shadow and replayed into a built activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    // 微信支付结果页面
    @Test
    public void weChatPayResultShown() {
        PayResp resp = new PayResp();
        // errCode -2 is the SDK's user-cancel code, which the page shows as payment not completed.
        resp.errCode = -2;
        Activity activity = fromWeChat(WXPayEntryActivity.class, resp);
        assertEquals("支付未完成", ((TextView) activity.findViewById(R.id.tv_pay_result_info)).getText().toString());
        activity.findViewById(R.id.ll_pay_result).performClick();
        // Tapping the result area closes the page.
        assertTrue(activity.isFinishing());
    }

    // 微信回调页面提示支付结果
    @Test
    public void weChatEntryShowsResult() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Activity activity = fromWeChat(WXEntryActivity.class, resp);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("支付成功", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work posted by the button runs before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** “更多”页面的分享行打开分享方式弹窗，点第position项，返回它启动页面的Intent */
    private Intent share(int position) {
        // A MainActivity is built first because the share popup is reached through the static
        // MainActivity.popWindow.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity more = Robolectric.buildActivity(MoreInfoActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.more_lv_function);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(MainActivity.popWindow.isShowing());
        GridView grid = (GridView) MainActivity.popWindow.getContentView().findViewById(R.id.share_gridview);
        // position picks the share target; as these tests use it, 0 is a WeChat friend, 1 is
        // Moments and 2 is Weibo.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // 分享到微信朋友圈；本机没有微信，提示下载
    @Test
    public void shareToWeChatMoments() {
        Activity activity = Robolectric.buildActivity(ShareToWXActivity.class, share(1)).setup().get();
        assertEquals("微信朋友圈", ((TextView) activity.findViewById(R.id.share_to_wx_activity_title_tv)).getText().toString());
        // Without a WeChat package installed, the screen offers a download instead of sharing.
        assertEquals("未安装微信客户端，是否现在去下载？",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    /** 微信客户端的签名证书，开放 SDK 只认这个签名的 com.tencent.mm */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    // 装有微信时，分享给微信好友的是用户改过的文字
    @Test
    public void shareTypedTextToWeChatFriend() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] { new Signature(WECHAT_CERT) };
        // Installs a com.tencent.mm package signed with WECHAT_CERT, so the SDK's signature check
        // sees WeChat as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity activity = Robolectric.buildActivity(ShareToWXActivity.class, share(0)).setup().get();
        ((EditText) activity.findViewById(R.id.share_to_wx_activity_content_et)).setText("天音客户端，查话费很方便");
        activity.findViewById(R.id.share_to_wx_activity_btn).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The share leaves as an Intent to the WeChat package, carrying the edited text under
        // _wxobject_description.
        assertEquals("天音客户端，查话费很方便", toWeChat.getStringExtra("_wxobject_description"));
    }

    // 分享到新浪微博，微博客户端返回分享结果
    @Test
    public void shareToWeibo() {
        Intent intent = share(2);
        assertEquals(ShareToWeiboActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so that newIntent can deliver the reply to the same activity.
        ActivityController<ShareToWeiboActivity> controller = Robolectric.buildActivity(ShareToWeiboActivity.class, intent).setup();
        controller.get().findViewById(R.id.share_to_weibo_activity_btn).performClick();
        // The reply comes back through a new Intent, and an errcode of 1 must produce the cancel
        // toast.
        controller.newIntent(new Intent(intent).putExtra("_weibo_resp_errcode", 1));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }
}
