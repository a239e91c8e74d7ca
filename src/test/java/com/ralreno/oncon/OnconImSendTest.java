/*
 * Sending paths of the IM library after both phones have logged in: a picture message, a batch
 * send to several numbers, and the read list of a group message. Each test sends through MsgSender
 * or SIXmppGroupChat, polls the message's status in IMDataDB through status(), and checks what the
 * peer or the local XMPP server received.
 */
package com.ralreno.oncon;

import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;
import com.ralreno.oncon.api.core.im.manager.SIChatManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * IM 库发出的图片、群发与群消息的已读名单：本机 13900000001 与第二台手机 13900000002
 */
public class OnconImSendTest extends ImTestBase {

    @Before
    public void loginBoth() throws Exception {
        assertNull(login());
        assertNull(peer.login(PEER, "im000002"));
    }

    /**
     * Returns null while the message is not yet stored, so waitFor keeps polling instead of
     * throwing.
     */
    private SIXmppMessage.SendStatus status(String thread, String id) {
        SIXmppMessage m = IMDataDB.getInstance().queryMessageOfThreadById(thread, id);
        return m == null ? null : m.status;
    }

    /** 图片先上传到文件存储再发出；对方收到的图片消息所带的文件已下载，内容相同 */
    @Test
    public void sendPicture() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        byte[] bytes = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
        // The content is arbitrary; the peer's downloaded file must match it byte for byte.
        Files.write(image.toPath(), bytes);
        SIXmppMessage sent = MsgSender.getInstance().sendImageMessage(PEER, image.getPath(), SIXmppThreadInfo.Type.P2P);
        waitFor(() -> status(PEER, sent.id) == SIXmppMessage.SendStatus.STATUS_SENT);
        waitFor(() -> peer.receivedFile(ME, sent.id) != null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(peer.receivedFile(ME, sent.id)).toPath()));
        // 上传完，上传线程随之结束
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().endsWith("Fastdfs$UploadThread")));
    }

    /** 群发经联系人接口送到每个号码（不在线的存为离线消息），应答成功后消息为已发送 */
    @Test
    public void batchSend() throws Exception {
        // Two numbers joined by a comma; the message is stored under a thread keyed by the whole
        // string, which is how status(to, ...) reads it.
        String to = PEER + ",13900000003";
        SIXmppMessage sent = MsgSender.getInstance().m1_contact_p2p_send(to, "今晚停机检修",
                SIXmppMessage.ContentType.TYPE_TEXT);
        waitFor(() -> status(to, sent.id) == SIXmppMessage.SendStatus.STATUS_SENT);
        waitFor(() -> peer.received().contains(ME + " 今晚停机检修"));
        // The third number never logs in, so its copy is checked among the messages the server
        // holds for it.
        assertTrue(xmpp.messagesTo("13900000003").contains("今晚停机检修"));
    }

    /** 自己发的群消息：读过的成员在已读名单，其余成员未读；都读过后消息为已读 */
    @Test
    public void groupReadList() throws Exception {
        // Rejoins the group room before sending to it.
        assertTrue(GroupManager.getInstance().groupRejoin(SIChatManager.getInstance().getGroupChatWithAdd("g1001")));
        SIXmppMessage sent = new SIXmppGroupChat("g1001").sendTextMessage("周会改到三点");
        // A group message is awaited as STATUS_ARRIVED here, not STATUS_SENT.
        waitFor(() -> status("g1001", sent.id) == SIXmppMessage.SendStatus.STATUS_ARRIVED);
        peer.readGroupMessage("g1001", sent.id);
        // Waits until the server has recorded the peer's read mark, so the read list asked for
        // next includes it.
        waitFor(() -> xmpp.readMarks(PEER).size() == 1);

        // Holds one result; poll takes each one out before the next request, so the second add has
        // room.
        final BlockingQueue<SIXmppMessage> read = new ArrayBlockingQueue<SIXmppMessage>(1);
        MsgManager.getInstance().getMessageReadids("g1001", sent, (room, msg) -> read.add(msg));
        SIXmppMessage msg = read.poll(10, TimeUnit.SECONDS);
        assertNotNull(msg);
        // The peer is on the read list and the third member is not, so noread_count is "1" and the
        // same JSON is saved with the stored message.
        assertEquals("{\"readlist\":[\"" + PEER + "\"],\"noreadlist\":[\"13900000003\"]}", msg.read_ids);
        assertEquals("1", msg.noread_count);
        assertEquals(msg.read_ids, IMDataDB.getInstance().queryMessageOfThreadById("g1001", sent.id).read_ids);

        // Delivers the third member's read feedback directly through the server; with every member
        // having read, the next query reports STATUS_READED.
        xmpp.deliver("13900000003", "g1001", sent.id, "m1_feedback_msg@@@ralreno-oncon@@@v1.0|||subtype=1");
        MsgManager.getInstance().getMessageReadids("g1001", sent, (room, m) -> read.add(m));
        assertEquals(SIXmppMessage.SendStatus.STATUS_READED, read.poll(10, TimeUnit.SECONDS).status);
    }
}
