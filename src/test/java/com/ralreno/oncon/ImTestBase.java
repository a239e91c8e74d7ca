/*
 * Base for two-phone IM tests. Before each test it starts the local XMPP server and the IM chat
 * server built on it, creates an SIXmppConnection whose listener stores every incoming message in
 * received, and opens the peer through SecondPhone. After each test it undoes these steps in
 * reverse order. login() blocks in waitFor until the IMLoginListener reports a result.
 */
package com.ralreno.oncon;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.tianyinclient.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.ImChatServer;
import stubs.XmppServer;

/**
 * 两台手机的 IM 测试：本机 13900000001 用测试里的库，对方 13900000002 是 SecondPhone（库的第二份拷贝），
 * 通过代替的 XMPP 服务器与 IM 接口
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ImTestBase extends AppTestBase {

    protected static final String ME = "13900000001";
    protected static final String PEER = "13900000002";
    /**
     * server comes from AppTestBase; chat is built on xmpp, so xmpp starts first and stops last.
     */
    protected final XmppServer xmpp = new XmppServer(server);
    protected final ImChatServer chat = new ImChatServer(xmpp);
    /** 本机收到的消息 */
    protected final List<SIXmppMessage> received = new ArrayList<SIXmppMessage>();
    protected SIXmppConnection conn;
    protected ImPhone peer;

    private final SIXmppReceiveMessageListener receiver = new SIXmppReceiveMessageListener() {
        @Override
        public void receiveMessage(String threadId, SIXmppMessage msg) {
            synchronized (received) {
                received.add(msg);
            }
        }

        @Override
        public void viewMessage(String msgId, ArrayList<SIXmppMessage> msgs) {
        }
    };

    @Before
    public void startIm() throws Exception {
        xmpp.start();
        chat.start();
        conn = new SIXmppConnection(RuntimeEnvironment.getApplication());
        conn.addReceivedMessageListener(receiver);
        peer = SecondPhone.open(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopIm() {
        conn.removeReceivedMessageListener(receiver);
        // Logs out the shared ConnectionManager, so the next test starts logged out; the peer is
        // logged out separately because it runs on its own copy of the library.
        ConnectionManager.getInstance().logout(true, null);
        peer.logout();
        chat.stop();
        xmpp.stop();
    }

    /** 本机登录并等到结果，返回 null 表示成功，否则为错误码名 */
    protected String login() throws Exception {
        // Stays null until a callback runs; "ok" marks success, so a null result means "not yet"
        // rather than "succeeded".
        final AtomicReference<String> result = new AtomicReference<String>();
        conn.login(new SIXmppAccout(ME, "im000001", false), new IMLoginListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(ERRORCODE code, String msg) {
                result.set(code.name());
            }
        });
        waitFor(() -> result.get() != null);
        // Success is returned as null; any error is returned as its ERRORCODE name.
        return "ok".equals(result.get()) ? null : result.get();
    }
}
