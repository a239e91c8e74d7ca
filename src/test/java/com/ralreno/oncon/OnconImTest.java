/*
 * Drives the IM library's public API end to end against the XmppServer and ImChatServer started
 * before each test. Each test logs in through SIXmppConnection. It then either calls a manager
 * singleton or has the server deliver a raw packet, and waits until a callback, a database row or
 * server-side state reaches the expected value. Incoming messages and view notifications land in
 * received and viewed through the shared receiver. A second user, PEER, is a plain smack
 * XMPPConnection opened by peerLogin; its messages queue in peerInbox and are taken with peerNext.
 * stopXmpp undoes startXmpp in reverse order so the next test starts with no session and fresh
 * servers.
 */
package com.ralreno.oncon;

import android.content.Context;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessageFromTxt;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.MessageForTxtFile;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.listener.IQPacketListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.IntercomManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.SIChatManager;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;
import com.ralreno.tianyinclient.AppTestBase;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.ImChatServer;
import stubs.XmppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * IM 库的公开接口，对着代替的 XMPP 服务器；对方用户是一个普通的 smack 客户端
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnconImTest extends AppTestBase {

    /**
     * The logged-in account. PEER is the other party in one-to-one chats and the owner in the
     * synced group.
     */
    private static final String ME = "13900000001";
    private static final String PEER = "13900000002";
    /**
     * server comes from AppTestBase. chat is built on xmpp, so startXmpp must start xmpp before
     * chat and stopXmpp must stop them in the opposite order.
     */
    private final XmppServer xmpp = new XmppServer(server);
    private final ImChatServer chat = new ImChatServer(xmpp);
    /**
     * viewed and received are filled from library threads, so every access takes the list's own
     * monitor; assertions read them only after a waitFor has seen the expected entry.
     */
    private final List<String> viewed = new ArrayList<String>();
    private final List<SIXmppMessage> received = new ArrayList<SIXmppMessage>();
    private SIXmppConnection conn;
    private XMPPConnection peer;
    /**
     * The queue is unbounded, so the smack packet listener that adds to it never blocks; peerNext
     * takes messages in arrival order.
     */
    private final LinkedBlockingQueue<Message> peerInbox = new LinkedBlockingQueue<Message>();

    private final SIXmppReceiveMessageListener receiver = new SIXmppReceiveMessageListener() {
        @Override
        public void receiveMessage(String threadId, SIXmppMessage msg) {
            // Locks the same monitor as the waitFor lambdas that read received, so the test never
            // reads a list that is still being changed.
            synchronized (received) {
                received.add(msg);
            }
        }

        @Override
        public void viewMessage(String msgId, ArrayList<SIXmppMessage> msgs) {
            synchronized (viewed) {
                viewed.add(msgId);
            }
        }
    };

    /**
     * The receiver is registered before any login, so a message the server pushes right after
     * authentication is not missed.
     */
    @Before
    public void startXmpp() throws Exception {
        xmpp.start();
        chat.start();
        conn = new SIXmppConnection(RuntimeEnvironment.getApplication());
        conn.addReceivedMessageListener(receiver);
    }

    @After
    public void stopXmpp() {
        conn.removeReceivedMessageListener(receiver);
        // Logout goes through the ConnectionManager singleton rather than conn, because tests also
        // reach the library through other singletons. peer is set only by tests that call
        // peerLogin, hence the null check.
        ConnectionManager.getInstance().logout(true, null);
        if (peer != null) {
            peer.disconnect();
        }
        chat.stop();
        xmpp.stop();
    }

    /** 登录并等到结果，返回 null 表示成功，否则为错误码 */
    private IMLoginoutListener.ERRORCODE login(String user, String pwd) throws Exception {
        // null means no callback has run yet. The value becomes the string "ok" on success or the
        // ERRORCODE on failure, and waitFor polls until one of them is set.
        final AtomicReference<Object> result = new AtomicReference<Object>();
        conn.login(new SIXmppAccout(user, pwd, false), new IMLoginListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(ERRORCODE code, String msg) {
                result.set(code);
            }
        });
        waitFor(() -> result.get() != null);
        // Example: a wrong password leads to onError(ERROR, ...), so result holds ERRORCODE.ERROR
        // and that is returned. onSuccess stores "ok", which is not an ERRORCODE, so the method
        // returns null.
        return result.get() instanceof IMLoginoutListener.ERRORCODE ? (IMLoginoutListener.ERRORCODE) result.get() : null;
    }

    private void peerLogin() throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration(XmppServer.DOMAIN, XmppServer.PORT);
        // With SASL disabled, smack authenticates with the older non-SASL login, which is how the
        // peer signs in to this server.
        config.setSASLAuthenticationEnabled(false);
        peer = new XMPPConnection(config);
        peer.connect();
        // The listener is added before login, so a message delivered as soon as the session opens
        // still reaches peerInbox. The type filter passes only Message packets, so the cast always
        // holds.
        peer.addPacketListener(p -> peerInbox.add((Message) p), new PacketTypeFilter(Message.class));
        peer.login(PEER, "im000002", "peer");
    }

    private Message peerNext() throws Exception {
        // Waits up to 10 seconds. A null poll result means nothing arrived in time and fails the
        // assertion with its message.
        Message m = peerInbox.poll(10, TimeUnit.SECONDS);
        assertNotNull("对方没有收到消息", m);
        return m;
    }

    /** 密码错误则失败；登录成功后帐号存下，心跳得到应答；登出后断开并清除帐号 */
    @Test
    public void loginKeepAliveLogout() throws Exception {
        // A failed login must leave status 1 and no server session. The successful login below
        // must switch status to 0.
        assertEquals(IMLoginoutListener.ERRORCODE.ERROR, login(ME, "wrong"));
        assertEquals(1, conn.getConnectionStatus());
        assertFalse(xmpp.online(ME));

        // Captured before the successful login, so any ping time at or after it belongs to this
        // session's keep-alive.
        long before = System.currentTimeMillis();
        assertNull(login(ME, "im000001"));
        assertEquals(0, conn.getConnectionStatus());
        waitFor(() -> xmpp.online(ME));
        SIXmppAccout stored = new SIXmppAccout();
        // The account is saved as JSON in the "imcm" preferences file under the "imcm" key. The
        // empty default would leave stored blank if nothing was saved, and the username check
        // would then fail.
        stored.parseJSONString(RuntimeEnvironment.getApplication().getSharedPreferences("imcm", Context.MODE_PRIVATE)
                .getString("imcm", ""));
        assertEquals(ME, stored.getUsername());
        assertEquals("im000001", stored.getPassword());
        // IQPacketListener.receivePingTime is static and moves forward only when a ping answer is
        // handled, which is the proof that the keep-alive works.
        waitFor(() -> IQPacketListener.receivePingTime >= before);

        final AtomicReference<String> out = new AtomicReference<String>();
        conn.logout(new IMLogoutListener() {
            @Override
            public void onSuccess() {
                out.set("ok");
            }

            @Override
            public void onError(ERRORCODE code, String msg) {
                // A failure stores the code's name rather than "ok", so the waitFor below keeps
                // polling instead of passing.
                out.set(code.name());
            }
        });
        waitFor(() -> "ok".equals(out.get()));
        waitFor(() -> !xmpp.online(ME));
        assertEquals("", ConnectionManager.getInstance().getUsername());
    }

    /** 收到一对一消息，存入会话，发出送达回执（服务器转成给发送方的已送达） */
    @Test
    public void receiveMessageAndReceipt() throws Exception {
        assertNull(login(ME, "im000001"));
        // deliver returns the packet id of the message it pushed, which is also the id under which
        // the library stores the row in the PEER thread.
        String id = xmpp.deliver(PEER, ME, "你好");
        waitFor(() -> {
            synchronized (received) {
                return !received.isEmpty();
            }
        });
        SIXmppMessage msg = received.get(0);
        assertEquals("你好", msg.textContent);
        assertEquals(PEER, msg.from);
        assertEquals(SIXmppMessage.SourceType.RECEIVE_MESSAGE, msg.sourceType);
        assertNotNull(IMDataDB.getInstance().queryMessageOfThreadById(PEER, id));
        // Passes once the server has forwarded to PEER a message with the receipt body, which
        // shows the library acknowledged receipt on its own.
        waitFor(() -> xmpp.messagesTo(PEER).contains("server_feedback_client_msg@@@ralreno-oncon@@@v1.0"));
    }

    /** 发出的消息到达对方并变为已发送、已送达、已读；自己读过对方的消息后对方收到已读 */
    @Test
    public void sendMessageWithReceipts() throws Exception {
        assertNull(login(ME, "im000001"));
        peerLogin();
        // The returned message's id is used as the XMPP packet id, which the next asserts check on
        // the peer's side.
        SIXmppMessage sent = MsgSender.getInstance().sendTextMessage(PEER, "晚上好", SIXmppThreadInfo.Type.P2P, true);
        Message got = peerNext();
        assertEquals("晚上好", got.getBody());
        assertEquals(sent.id, got.getPacketID());
        // STATUS_SENT is reached without any action from the peer, once the send completes.
        waitFor(() -> IMDataDB.getInstance().queryMessageOfThreadById(PEER, sent.id).status
                == SIXmppMessage.SendStatus.STATUS_SENT);

        // A receipt is a chat message to ME whose packet id equals the sent message's id. The
        // plain feedback body moves the stored status to ARRIVED, and the same body with subtype=1
        // moves it to READED. Both are reused on one packet object, in that order.
        Message receipt = new Message(ME + "@" + XmppServer.DOMAIN, Message.Type.chat);
        receipt.setPacketID(sent.id);
        receipt.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0");
        peer.sendPacket(receipt);
        waitFor(() -> IMDataDB.getInstance().queryMessageOfThreadById(PEER, sent.id).status
                == SIXmppMessage.SendStatus.STATUS_ARRIVED);
        receipt.setBody("m1_feedback_msg@@@ralreno-oncon@@@v1.0|||subtype=1");
        peer.sendPacket(receipt);
        waitFor(() -> IMDataDB.getInstance().queryMessageOfThreadById(PEER, sent.id).status
                == SIXmppMessage.SendStatus.STATUS_READED);

        // Marks the peer's message "p1" as read. The peer gets the feedback body with subtype=1
        // and packet id p1, the same shape the peer itself used above.
        conn.sendReadMessage(PEER, "p1", false);
        Message read = peerNext();
        assertEquals("server_feedback_client_msg@@@ralreno-oncon@@@v1.0|||subtype=1", read.getBody());
        assertEquals("p1", read.getPacketID());
    }

    /** 从服务器同步所在的群（存入本地并通知），查询群成员及其角色；群消息的收发 */
    @Test
    public void syncGroupsAndMembers() throws Exception {
        // Filled from library threads and locked on every access. The listener is added before
        // login so that the joinNewGroup calls produced by synGroups are caught.
        final List<String> events = new ArrayList<String>();
        ListenerManager.getInstance().addGroupManagerListener(new SIXmppGroupManagerListener() {
            public void updGroupName(String groupId, String name) {
            }

            public void joinNewGroup(SIXmppGroupInfo g) {
                synchronized (events) {
                    events.add("join " + g.groupid + " " + g.name);
                }
            }

            public void leaveGroup(String groupId, String name) {
            }

            public void removeMember(String groupId, String member) {
            }

            public void joinMember(String groupId, ArrayList<String> users) {
            }

            public void updRoleType(String groupId, String user, SIXmppGroupInfo.RoleType type) {
            }

            public void queryMember(String groupId) {
                synchronized (events) {
                    events.add("members " + groupId);
                }
            }
        });
        assertNull(login(ME, "im000001"));
        GroupManager.getInstance().synGroups();
        waitFor(() -> {
            synchronized (events) {
                return events.contains("join g1001 营业厅同事");
            }
        });
        // The server also knows g1002, but only g1001 is stored locally, so sync keeps only the
        // groups the user belongs to.
        assertNull(IMDataDB.getInstance().getGroupById("g1002"));
        GroupManager.getInstance().chatroom_members_query("g1001");
        // Asserted without waiting, so queryMember must be called before chatroom_members_query
        // returns.
        assertTrue(events.contains("members g1001"));
        SIXmppGroupInfo g = IMDataDB.getInstance().getGroupById("g1001");
        // The query splits the roster by role: PEER is the only owner, and ME and the third number
        // are plain members, in that order.
        assertEquals("[" + PEER + "]", g.owners.toString());
        assertEquals("[" + ME + ", 13900000003]", g.members.toString());

        // 群消息：进群后发出的消息到达群里的对方，自己收到回显即为已送达；对方的消息收到后回执不在群里转发
        peerLogin();
        // A directed available presence to room/nickname is how a smack client enters a MUC room.
        // The test waits until the server lists PEER as an occupant so that ME's message reaches
        // it.
        Presence enter = new Presence(Presence.Type.available);
        enter.setTo("g1001@" + XmppServer.CONFERENCE + "/" + PEER);
        peer.sendPacket(enter);
        waitFor(() -> xmpp.occupants("g1001").contains(PEER));
        assertTrue(GroupManager.getInstance().groupRejoin(SIChatManager.getInstance().getGroupChatWithAdd("g1001")));
        SIXmppMessage sent = new SIXmppGroupChat("g1001").sendTextMessage("大家好");
        Message got = peerNext();
        assertEquals("大家好", got.getBody());
        // The peer sees the message from the room JID with ME's nickname, not from ME's own JID.
        assertEquals("g1001@" + XmppServer.CONFERENCE + "/" + ME, got.getFrom());
        // ME gets an echo of its own group message from the room, and that echo turns the stored
        // status to ARRIVED.
        waitFor(() -> IMDataDB.getInstance().queryMessageOfThreadById("g1001", sent.id).status
                == SIXmppMessage.SendStatus.STATUS_ARRIVED);
        // Addressed to the room's bare JID as groupchat, so the room relays it to every occupant,
        // ME included.
        Message reply = new Message("g1001@" + XmppServer.CONFERENCE, Message.Type.groupchat);
        reply.setBody("收到");
        peer.sendPacket(reply);
        waitFor(() -> {
            synchronized (received) {
                return !received.isEmpty() && "收到".equals(received.get(received.size() - 1).textContent);
            }
        });
        assertEquals(PEER, received.get(received.size() - 1).from);
        // The first message the peer gets back is the room's echo of its own reply. The one-second
        // empty poll then shows that ME's receipt for that reply was not relayed into the room.
        assertEquals("收到", peerNext().getBody());
        assertNull(peerInbox.poll(1, TimeUnit.SECONDS));
    }

    /** 对讲组同步：一对一的取对方号码，群的取群号 */
    @Test
    public void syncIntercoms() throws Exception {
        final AtomicReference<List<SIXmppThreadInfo>> init = new AtomicReference<List<SIXmppThreadInfo>>();
        ListenerManager.getInstance().addIntercomManageListener(new SIXmppIntercomManageListener() {
            public void initIntercom(List<SIXmppThreadInfo> infos) {
                init.set(infos);
            }

            public void newIntercom(SIXmppThreadInfo info, SIXmppMessage msg) {
            }

            public void destoryIntercom(SIXmppThreadInfo info) {
            }

            public void updIntercomMems(SIXmppThreadInfo info) {
            }
        });
        assertNull(login(ME, "im000001"));
        IntercomManager.getInstance().synIntercoms();
        waitFor(() -> init.get() != null);
        // The synced list puts the one-to-one intercom first, keyed by the other party's number,
        // and the group intercom second, keyed by group id, with a count of 3.
        assertEquals(PEER, init.get().get(0).username);
        assertEquals(SIXmppThreadInfo.Type.P2P, init.get().get(0).type);
        assertEquals("g1001", init.get().get(1).username);
        assertEquals(SIXmppThreadInfo.Type.GROUP, init.get().get(1).type);
        assertEquals(3, init.get().get(1).intercomCount);
    }

    /** 开始对讲的通知（opt=0）没有成员列表，也存下并通知 */
    @Test
    public void intercomStartWithoutMembers() throws Exception {
        final List<String> started = new ArrayList<String>();
        ListenerManager.getInstance().addIntercomManageListener(new SIXmppIntercomManageListener() {
            public void initIntercom(List<SIXmppThreadInfo> infos) {
            }

            public void newIntercom(SIXmppThreadInfo info, SIXmppMessage msg) {
                synchronized (started) {
                    started.add(info.username);
                }
            }

            public void destoryIntercom(SIXmppThreadInfo info) {
            }

            public void updIntercomMems(SIXmppThreadInfo info) {
            }
        });
        assertNull(login(ME, "im000001"));
        // Account 900 sends an extend message of type 6 with opt=0 and confno g1001 but no member
        // list. The library must still report it with username g1001 and store it in the g1001
        // thread under the delivered id.
        String id = xmpp.deliver("900", ME, "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=6|||opt=0|||confno=g1001|||count=3");
        waitFor(() -> {
            synchronized (started) {
                return started.contains("g1001");
            }
        });
        assertNotNull(IMDataDB.getInstance().queryMessageOfThreadById("g1001", id));
    }

    /** 视频会议同步：会议号、人数与成员 */
    @Test
    public void syncVideoConfs() throws Exception {
        final AtomicReference<ArrayList<SIXmppVideoConfInfo>> init = new AtomicReference<ArrayList<SIXmppVideoConfInfo>>();
        ListenerManager.getInstance().addVideoConfListener(new SIXmppVideoConfListener() {
            public void initConf(ArrayList<SIXmppVideoConfInfo> infos) {
                init.set(infos);
            }

            public void startConf(String confno, String initiatorMobile) {
            }

            public void endConf(String confno) {
            }

            public void updConf(SIXmppVideoConfInfo info) {
            }
        });
        assertNull(login(ME, "im000001"));
        VideoConfManager.getInstance().synVideoConfs();
        waitFor(() -> init.get() != null);
        SIXmppVideoConfInfo conf = init.get().get(0);
        assertEquals("v2001", conf.confno);
        assertEquals(2, conf.count);
        // The first entry of ml must hold PEER in m and 1 in s.
        assertEquals(PEER, conf.ml.get(0).m);
        assertEquals(1, conf.ml.get(0).s);
    }

    /** 在别的设备上读过的消息，同步状态后在本机也成为已看过 */
    @Test
    public void syncMessageStatus() throws Exception {
        assertNull(login(ME, "im000001"));
        String id = xmpp.deliver(PEER, ME, "明天开会");
        waitFor(() -> IMDataDB.getInstance().queryMessageOfThreadById(PEER, id) != null);
        // newMsgFlag is "1" while a received message has not been viewed on this device.
        assertEquals("1", IMDataDB.getInstance().queryMessageOfThreadById(PEER, id).newMsgFlag);
        // Stores on the server a read receipt from ME to PEER for the same id, as another device
        // of ME would send one. It is picked up only when getMsgStatus asks for it.
        xmpp.deliver(ME, PEER, id, "m1_feedback_msg@@@ralreno-oncon@@@v1.0|||subtype=1");
        // The checks right after need no wait, so getMsgStatus must call viewMessage and clear
        // newMsgFlag to "0" before it returns.
        MsgManager.getInstance().getMsgStatus();
        assertTrue(viewed.contains(id));
        assertEquals("0", IMDataDB.getInstance().queryMessageOfThreadById(PEER, id).newMsgFlag);
    }

    /** 系统帐号 900 的头像更新通知（扩展消息 type=0）逐个通知监听者 */
    @Test
    public void rosterHeadUpdates() throws Exception {
        final List<String> heads = new ArrayList<String>();
        ListenerManager.getInstance().addRosterHeadUpdateListener((id, photo) -> {
            synchronized (heads) {
                heads.add(id + " " + photo);
            }
        });
        assertNull(login(ME, "im000001"));
        // The mobile field lists number#picture entries joined by "&&". Each entry must produce
        // one callback, in order, so two entries give exactly two calls.
        xmpp.deliver("900", ME, "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=0|||mobile="
                + PEER + "#http://img.example/2.png&&13900000003#http://img.example/3.png");
        waitFor(() -> {
            synchronized (heads) {
                return heads.size() == 2;
            }
        });
        assertEquals(PEER + " http://img.example/2.png", heads.get(0));
        assertEquals("13900000003 http://img.example/3.png", heads.get(1));
    }

    /** 从文本导出建消息：自己发的为发送消息；头像通知（type=0）不导入 */
    @Test
    public void importFromTextExport() throws Exception {
        assertNull(login(ME, "im000001"));
        MessageForTxtFile file = new MessageForTxtFile();
        file.to = PEER;
        file.from = ME;
        file.messageId = "txt-1";
        file.time = "1700000000000";
        file.body = "导出的消息";
        // from equals the logged-in user, so the message is built as SEND_MESSAGE. The time string
        // is parsed as epoch milliseconds into msg.time.
        SIXmppMessage msg = OnconIMMessageFromTxt.createSIXmppFromTxt(file);
        assertEquals(SIXmppMessage.SourceType.SEND_MESSAGE, msg.sourceType);
        assertEquals(SIXmppMessage.ContentType.TYPE_TEXT, msg.contentType);
        assertEquals("导出的消息", msg.textContent);
        assertEquals(1700000000000L, msg.time);

        // The same file reused for a type=0 extend body from PEER yields null, so head-update
        // notifications are never imported as messages.
        file.from = PEER;
        file.body = "m1_extend_msg@@@ralreno-oncon@@@v1.0|||type=0|||mobile=" + PEER + "#http://img.example/2.png";
        assertNull(OnconIMMessageFromTxt.createSIXmppFromTxt(file));
    }
}
