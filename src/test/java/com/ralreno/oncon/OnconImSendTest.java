package com.ralreno.oncon;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.SIChatManager;
import com.ralreno.tianyinclient.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.ImChatServer;
import stubs.XmppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * IM 库发出的图片（I7/I8）、群发（I8）与群消息的已读名单（I12）：本机 13900000001 与第二台手机 13900000002
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnconImSendTest extends AppTestBase {

    private static final String ME = "13900000001";
    private static final String PEER = "13900000002";
    private final XmppServer xmpp = new XmppServer(server);
    private final ImChatServer chat = new ImChatServer(xmpp);
    private ImPhone phone;

    @Before
    public void login() throws Exception {
        xmpp.start();
        chat.start();
        final BlockingQueue<String> result = new ArrayBlockingQueue<String>(1);
        new SIXmppConnection(RuntimeEnvironment.getApplication()).login(new SIXmppAccout(ME, "im000001", false),
                new IMLoginListener() {
                    @Override
                    public void onSuccess() {
                        result.add("ok");
                    }

                    @Override
                    public void onError(ERRORCODE code, String msg) {
                        result.add(code.name());
                    }
                });
        assertEquals("ok", result.poll(20, TimeUnit.SECONDS));
        phone = SecondPhone.open(RuntimeEnvironment.getApplication());
        assertEquals(null, phone.login(PEER, "im000002"));
    }

    @After
    public void logout() {
        phone.logout();
        ConnectionManager.getInstance().logout(true, null);
        chat.stop();
        xmpp.stop();
    }

    private SIXmppMessage.SendStatus status(String thread, String id) {
        SIXmppMessage m = IMDataDB.getInstance().queryMessageOfThreadById(thread, id);
        return m == null ? null : m.status;
    }

    /** 图片先上传到文件存储再发出；对方收到的图片消息所带的文件已下载，内容相同 */
    @Test
    public void sendPicture() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        byte[] bytes = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
        Files.write(image.toPath(), bytes);
        SIXmppMessage sent = MsgSender.getInstance().sendImageMessage(PEER, image.getPath(), SIXmppThreadInfo.Type.P2P);
        waitFor(() -> status(PEER, sent.id) == SIXmppMessage.SendStatus.STATUS_SENT);
        waitFor(() -> phone.receivedFile(ME, sent.id) != null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(phone.receivedFile(ME, sent.id)).toPath()));
    }

    /** 群发经联系人接口送到每个号码（不在线的存为离线消息），应答成功后消息为已发送 */
    @Test
    public void batchSend() throws Exception {
        String to = PEER + ",13900000003";
        SIXmppMessage sent = MsgSender.getInstance().m1_contact_p2p_send(to, "今晚停机检修",
                SIXmppMessage.ContentType.TYPE_TEXT);
        waitFor(() -> status(to, sent.id) == SIXmppMessage.SendStatus.STATUS_SENT);
        waitFor(() -> phone.received().contains(ME + " 今晚停机检修"));
        assertTrue(xmpp.messagesTo("13900000003").contains("今晚停机检修"));
    }

    /** 自己发的群消息：读过的成员在已读名单，其余成员未读；都读过后消息为已读 */
    @Test
    public void groupReadList() throws Exception {
        assertTrue(GroupManager.getInstance().groupRejoin(SIChatManager.getInstance().getGroupChatWithAdd("g1001")));
        SIXmppMessage sent = new SIXmppGroupChat("g1001").sendTextMessage("周会改到三点");
        waitFor(() -> status("g1001", sent.id) == SIXmppMessage.SendStatus.STATUS_ARRIVED);
        phone.readGroupMessage("g1001", sent.id);
        waitFor(() -> xmpp.readMarks(PEER).size() == 1);

        final BlockingQueue<SIXmppMessage> read = new ArrayBlockingQueue<SIXmppMessage>(1);
        MsgManager.getInstance().getMessageReadids("g1001", sent, (room, msg) -> read.add(msg));
        SIXmppMessage msg = read.poll(10, TimeUnit.SECONDS);
        assertNotNull(msg);
        assertEquals("{\"readlist\":[\"" + PEER + "\"],\"noreadlist\":[\"13900000003\"]}", msg.read_ids);
        assertEquals("1", msg.noread_count);
        assertEquals(msg.read_ids, IMDataDB.getInstance().queryMessageOfThreadById("g1001", sent.id).read_ids);

        xmpp.deliver("13900000003", "g1001", sent.id, "m1_feedback_msg@@@ralreno-oncon@@@v1.0|||subtype=1");
        MsgManager.getInstance().getMessageReadids("g1001", sent, (room, m) -> read.add(m));
        assertEquals(SIXmppMessage.SendStatus.STATUS_READED, read.poll(10, TimeUnit.SECONDS).status);
    }
}
