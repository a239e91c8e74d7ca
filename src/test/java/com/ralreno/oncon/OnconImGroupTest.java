/*
 * Group management across two phones. Before each test both phones log in, the peer starts
 * recording its group callbacks, and events records this phone's callbacks. addGroup creates a
 * group with group_add, invites the peer and waits until the peer sees joinNewGroup, so each test
 * starts from a shared group. Each test then acts on one side and waits for the other side's event
 * string, written as "callback groupid args".
 */
package com.ralreno.oncon;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 群管理：两台手机（测试里的库与 SecondPhone 的第二份拷贝），建群、拉人、设角色、改名、退群、申请入群与审核、解散，
 * 对方由系统帐号的通知得知
 */
public class OnconImGroupTest extends ImTestBase {

    private static final String THIRD = "13900000003";
    /**
     * Collects this phone's group callbacks; it is registered before login and removed after each
     * test.
     */
    private final SecondPhone.GroupEvents events = new SecondPhone.GroupEvents();

    @Before
    public void loginBoth() throws Exception {
        // Registered before logging in, so callbacks raised while logging in are also recorded.
        ListenerManager.getInstance().addGroupManagerListener(events);
        assertNull(login());
        assertNull(peer.login(PEER, "im000002"));
        peer.watchGroups();
    }

    @After
    public void removeListener() {
        ListenerManager.getInstance().removeGroupManagerListener(events);
    }

    /** 由 servlet 建群并拉对方进群 */
    private SIXmppGroupInfo addGroup(String name) throws Exception {
        SIXmppGroupInfo g = new SIXmppGroupInfo();
        g.name = name;
        g.creator = ME;
        // A non-empty result from group_add means the group was created.
        assertFalse(g.group_add().isEmpty());
        assertTrue(g.inviteMember(PEER));
        waitFor(() -> peer.groupEvents().contains("joinNewGroup " + g.groupid));
        return g;
    }

    /** 建群后自己是群主并已进群；拉进的人、新成员、角色与群名的变化都告诉群里的人 */
    @Test
    public void createInviteSetRoleAndRename() throws Exception {
        SIXmppGroupInfo g = addGroup("周末爬山");
        assertEquals("owner", g.check_chatroom_role());
        assertTrue(xmpp.occupants(g.groupid).contains(ME));
        // The peer enters the room asynchronously after the invite, so this waits instead of
        // asserting.
        waitFor(() -> xmpp.occupants(g.groupid).contains(PEER));
        waitFor(() -> peer.groupEvents().contains("updGroupName " + g.groupid + " 周末爬山"));

        assertTrue(g.inviteMember(THIRD));
        waitFor(() -> peer.groupEvents().contains("joinMember " + g.groupid + " [" + THIRD + "]"));
        // Queries the members first, so the local database's owners and members lists are current
        // before they are read.
        GroupManager.getInstance().chatroom_members_query(g.groupid);
        assertEquals("[" + ME + "]", IMDataDB.getInstance().getGroupById(g.groupid).owners.toString());
        // The owner is kept in owners only; members lists the others in the order they were
        // invited.
        assertEquals("[" + PEER + ", " + THIRD + "]", IMDataDB.getInstance().getGroupById(g.groupid).members.toString());

        // A status of 0 means the server accepted the role change; the same holds for group_edit
        // and joinGroup below.
        assertEquals(0, g.m1_chatroom_role_set(PEER, "owner"));
        waitFor(() -> peer.groupEvents().contains("updRoleType " + g.groupid + " " + PEER + " TYPE_OWNER"));
        g.name = "周日爬山";
        g.editor = ME;
        assertEquals(0, g.group_edit());
        waitFor(() -> peer.groupEvents().contains("updGroupName " + g.groupid + " 周日爬山"));
    }

    /** 以 MUC 建群：服务器建好群并交出群主的配置表单；别人再建同一个群号失败 */
    @Test
    public void createRoomThroughMuc() throws Exception {
        SIXmppGroupInfo g = new SIXmppGroupInfo(SIXmppGroupInfo.randomNewGroupid(), "群", new ArrayList<String>(),
                new ArrayList<String>());
        assertTrue(g.create());
        assertEquals("圈子", IMDataDB.getInstance().getGroupById(g.groupid).name);
        assertEquals("owner", g.check_chatroom_role());
        // The group id is already taken, so the peer's MUC create fails.
        assertFalse(peer.createGroup(g.groupid));
    }

    /** 退群告诉群主；查找群、申请入群（群主由 901 收到）、审核同意后重新进群；群主解散群后对方退出 */
    @Test
    public void leaveJoinAuditDissolve() throws Exception {
        SIXmppGroupInfo g = addGroup("读书会");
        assertTrue(peer.leaveGroup(g.groupid));
        // The owner learns of the peer leaving through its own removeMember event, which carries
        // the group and the member who left.
        waitFor(() -> events.events.contains("removeMember " + g.groupid + " " + PEER));

        List<SIXmppGroupInfo> found = GroupManager.getInstance().group_search("读书", 0, 10);
        assertEquals(g.groupid, found.get(0).groupid);
        assertEquals(ME, found.get(0).owners.get(0));
        assertEquals(0, peer.joinGroup(g.groupid, "想参加"));
        // The join request reaches this phone as a message whose text contains "joiner=" and the
        // peer's number; the latest received message is taken as that notice.
        waitFor(() -> {
            synchronized (received) {
                return !received.isEmpty() && received.get(received.size() - 1).textContent.contains("joiner=" + PEER);
            }
        });
        SIXmppGroupJoinInfo join = new SIXmppGroupJoinInfo();
        join.groupId = g.groupid;
        join.joiner = PEER;
        join.auditor = ME;
        join.operateType = "1";
        // The audit refers to the notice by its message id, and that message is stored in thread
        // "901".
        join.msgId = received.get(received.size() - 1).id;
        assertEquals(0, GroupManager.getInstance().group_audit(join));
        // After the audit, the stored notice text ends with operateType=1, matching the approval
        // sent.
        assertTrue(IMDataDB.getInstance().queryMessageOfThreadById("901", join.msgId).textContent.endsWith("|||operateType=1"));
        waitFor(() -> peer.groupEvents().lastIndexOf("joinNewGroup " + g.groupid) > 0);

        assertTrue(g.one_key_destroy(g.groupid, ME));
        // The leaveGroup event must come after the latest joinNewGroup, so a leave recorded before
        // the rejoin does not satisfy the wait.
        waitFor(() -> peer.groupEvents().lastIndexOf("leaveGroup " + g.groupid) > peer.groupEvents().lastIndexOf("joinNewGroup " + g.groupid));
    }
}
