/*
 * Tests message push against a stub XMPP server that shares its data with the backend stub. Each
 * test first resets the notification helper singleton; afterwards it logs IM out, closes the
 * message database and stops the XMPP stub. Tests seed the push account in preferences before
 * building the hub, or let the hub register one. Then they wait on the server's online list and
 * the connection status, and check the stored message, the badge broadcasts and the notification.
 */
package com.ralreno.tianyinclient;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.tianyinclient.db.DBManager;
import com.ralreno.tianyinclient.db.Message;
import com.ralreno.tianyinclient.im.IMNotification;
import com.ralreno.tianyinclient.im.ImCore;
import com.ralreno.tianyinclient.util.BadgeUtil;
import com.ralreno.tianyinclient.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.XmppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息推送：推送帐号注册、登录 IM、推送消息入库并提示、角标刷新，对着代替的 XMPP 服务器
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImPushTest extends AppTestBase {

    /**
     * Built from the backend server so both stubs use the same account data.
     */
    private final XmppServer xmpp = new XmppServer(server);
    private Context app;

    @Before
    public void startXmpp() throws Exception {
        xmpp.start();
        app = RuntimeEnvironment.getApplication();
        // 单例在一个进程里只建一次；测试中每个测试有新的 Application，通知管理器要取新的
        Field f = IMNotification.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Setting the static field to null makes the next use of the helper build a new instance,
        // which gets the notification manager of this test's Application.
        f.set(null, null);
    }

    @After
    public void stopXmpp() {
        // Ends the IM session and closes the message database, so the next test starts with
        // neither left open.
        ConnectionManager.getInstance().logout(true, null);
        DBManager.getInstanceDbManager().getMessageDB().close();
        xmpp.stop();
    }

    private ActivityController<MainActivity> hubWithAccount(String account, String password) {
        // Saved before the hub is built, because the hub reads the account while it starts.
        PreferenceUtil.savePushMsgAccount(app, account);
        PreferenceUtil.savePushMsgAccountPwd(app, password);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private int lastBadge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Scans newest first, so the most recent badge update wins; −1 means no badge broadcast,
        // or one without a badge_count extra.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /** 没有推送帐号时主界面弹出提示，确认后注册帐号、保存并登录 IM */
    @Test
    public void registerPushAccountThenLogin() throws Exception {
        // No push account is stored yet, so the hub shows the registration prompt.
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.btn_push_msg_confirm) != null) {
                ((Button) d.findViewById(R.id.btn_push_msg_confirm)).performClick();
            }
        }
        // Registration runs in the background and stores the account when it succeeds.
        waitFor(() -> PreferenceUtil.getPushMsgAccount(app) != null);
        String account = PreferenceUtil.getPushMsgAccount(app);
        String password = null;
        // Looks up the password the stub server holds for the new account; if the account is not
        // listed, password stays null and the assertion below fails.
        for (JsonElement a : server.data().getAsJsonArray("pushAccounts")) {
            if (account.equals(a.getAsJsonObject().get("account").getAsString())) {
                password = a.getAsJsonObject().get("password").getAsString();
            }
        }
        assertEquals(password, PreferenceUtil.getPushMsgAccountPwd(app));
        waitFor(() -> xmpp.online(account));
        // Besides the server seeing the account online, the client's own status must reach 0, the
        // value this test expects after a successful login.
        waitFor(() -> ImCore.getInstance().getConnection().getConnectionStatus() == 0);
    }

    /** 已保存的帐号在主界面启动时登录；密码不对则连接状态为失败 */
    @Test
    public void storedAccountLogsIn() throws Exception {
        List<Integer> seen = new CopyOnWriteArrayList<>(); // 状态此前已是 1：等这次登录先连接（2）再失败（1）
        SIXmppConnectionListener record = seen::add;
        ImCore.getInstance().getConnection().addConnectionListener(record);
        hubWithAccount("ty100001", "wrong");
        // Needs a 2 and a later 1: for [1, 2, 1], lastIndexOf(1) = 2 > indexOf(2) = 1, so it
        // holds; for [1, 2] it is 0 > 1 and does not, so the stale 1 alone never satisfies the
        // condition.
        waitFor(() -> seen.contains(2) && seen.lastIndexOf(1) > seen.indexOf(2));
        // Removed so the recorder does not outlive this check.
        ImCore.getInstance().getConnection().removeConnectionListener(record);
        assertFalse(xmpp.online("ty100001"));

        hubWithAccount("ty100001", "88888888");
        waitFor(() -> xmpp.online("ty100001"));
        waitFor(() -> ImCore.getInstance().getConnection().getConnectionStatus() == 0);
    }

    /** 推送消息存入 message.db，角标为未读数，弹出通知；回到主界面时按未读数刷新角标 */
    @Test
    public void pushMessageReachesDbBadgeAndNotification() throws Exception {
        ActivityController<MainActivity> hub = hubWithAccount("ty100001", "88888888");
        waitFor(() -> xmpp.online("ty100001"));
        String alert = "您本月的账单已出";
        // The push payload is the JSON {"alert": …} as UTF-8, Base64-encoded with no line breaks.
        xmpp.deliver("push", "ty100001", Base64.encodeToString(("{\"alert\":\"" + alert + "\"}").getBytes("UTF-8"),
                Base64.NO_WRAP));
        // One unread message means the payload was decoded and stored.
        waitFor(() -> DBManager.getInstanceDbManager().queryNewMsgNum() == 1);
        List<Message> stored = DBManager.getInstanceDbManager().query();
        assertEquals(alert, stored.get(0).content);
        waitFor(() -> lastBadge() == 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(alert, n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // 回到主界面时角标为未读数，读过后清零
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Resuming the hub sends a badge update with the unread count, here 1.
        hub.pause().resume();
        assertEquals(1, lastBadge());
        // Marking the message read drops the unread count to 0, which the next resume reports.
        DBManager.getInstanceDbManager().updateState(stored.get(0)._id);
        hub.pause().resume();
        assertEquals(0, lastBadge());
    }
}
