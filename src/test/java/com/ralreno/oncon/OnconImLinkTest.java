/*
 * Connection behaviour of the IM library with the peer phone and a local XMPP server: sending
 * while logged out, roster presence, and recovery after a server restart. The restart tests add a
 * status listener to conn once the restart has settled and fail if status 1 ever appears, which
 * their messages describe as being pushed offline. The long sleeps cover the time in which smack's
 * own reconnect would fire.
 */
package com.ralreno.oncon;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppPresence;
import com.ralreno.oncon.api.SIXmppRosterListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.RosterData;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM 库的连接：两台手机（测试里的库与 SecondPhone 的第二份拷贝）通过代替的 XMPP 服务器收发
 */
public class OnconImLinkTest extends ImTestBase {

    /** 未登录（登出后）发出的消息以发送出错告终，不停在草稿 */
    @Test
    public void failedSendEndsInError() throws Exception {
        // This test never logs in, so the send has to fail; after 2 seconds the stored status must
        // be STATUS_ERROR.
        SIXmppMessage sent = MsgSender.getInstance().sendTextMessage(PEER, "在吗", SIXmppThreadInfo.Type.P2P, true);
        Thread.sleep(2000);
        assertEquals(SIXmppMessage.SendStatus.STATUS_ERROR,
                IMDataDB.getInstance().queryMessageOfThreadById(PEER, sent.id).status);
    }

    /** 对方登录后名单里的好友显示在线并通知监听者，对方登出后为离线 */
    @Test
    public void contactPresence() throws Exception {
        final List<String> changes = new ArrayList<String>();
        // Records "username status" pairs under a lock, because roster callbacks can come from
        // other threads.
        SIXmppRosterListener listener = p -> {
            synchronized (changes) {
                changes.add(p.username + " " + p.status);
            }
        };
        RosterData.getInstance().addRosterListener(listener);
        try {
            assertNull(login());
            // Before the peer logs in, its roster entry reads offline.
            assertEquals(SIXmppPresence.Status.OFFLINE, RosterData.getInstance().getStatus(PEER));
            assertNull(peer.login(PEER, "im000002"));
            waitFor(() -> RosterData.getInstance().getStatus(PEER) == SIXmppPresence.Status.ONLINE);
            peer.logout();
            waitFor(() -> RosterData.getInstance().getStatus(PEER) == SIXmppPresence.Status.OFFLINE);
            // Only the first and last changes are checked, so repeated updates in between do not
            // matter.
            assertEquals(PEER + " ONLINE", changes.get(0));
            assertEquals(PEER + " OFFLINE", changes.get(changes.size() - 1));
        } finally {
            RosterData.getInstance().removeRosterListener(listener);
        }
    }

    /** 服务器重启后两台手机都重新登录；其后 18 秒里（smack 自己的重连在 5–15 秒后）一直在线，对方每秒发来的消息一条不少 */
    @Test
    public void messagesSurviveReconnect() throws Exception {
        assertNull(login());
        assertNull(peer.login(PEER, "im000002"));
        final List<Integer> statuses = new ArrayList<Integer>();
        conn.addConnectionListener(status -> {
            synchronized (statuses) {
                statuses.add(status);
            }
        });
        // Stopping and starting the server drops both connections; the loop then waits up to 30
        // seconds for both to be back online, and carries on even if they are not.
        xmpp.stop();
        xmpp.start();
        for (int i = 0; i < 30 && !(xmpp.online(ME) && xmpp.online(PEER)); i++) {
            Thread.sleep(1000);
        }
        synchronized (statuses) {
            // Clears the statuses caused by the restart itself, so only drops that happen later
            // count.
            statuses.clear();
        }
        // Sends one message a second for 18 seconds; received must reach exactly 18, so a lost
        // message, or an extra one that pushes the count past 18, makes the wait time out.
        for (int i = 0; i < 18; i++) {
            peer.sendText(ME, "第" + i + "条");
            Thread.sleep(1000);
        }
        waitFor(() -> {
            synchronized (received) {
                return received.size() == 18;
            }
        });
        assertFalse("重新登录后又掉线（被自己丢下的旧连接挤下线）", statuses.contains(1));
    }

    /** 掉线后没先登出就再登录（心跳没有手机或 WiFi 网络而在等）：丢下的旧连接不被 smack 复活，新登录不被它挤下线 */
    @Test
    public void loginAfterDropLeavesNoOldLink() throws Exception {
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        // Removes the mobile and WiFi network info before logging in.
        net.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        net.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertNull(login());
        final CountDownLatch dropped = new CountDownLatch(1);
        // Listens on the connection that exists now, which becomes the old one after the second
        // login; the latch opens when it closes on error.
        ConnectionManager.getInstance().getConnection().addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void connectionClosedOnError(Exception e) {
                dropped.countDown();
            }
        });
        xmpp.stop();
        xmpp.start();
        assertTrue(dropped.await(10, TimeUnit.SECONDS));
        // Logs in again without logging out first, while the old connection is the one that was
        // dropped.
        assertNull(login());
        final List<Integer> statuses = new ArrayList<Integer>();
        conn.addConnectionListener(status -> {
            synchronized (statuses) {
                statuses.add(status);
            }
        });
        Thread.sleep(16000); // smack 自己的重连在掉线后 5–15 秒
        assertFalse("新登录被丢下的旧连接挤下线", statuses.contains(1));
    }
}
