/*
 * Handles group membership messages: it parses the key/value attributes carried in the message
 * body and acts on the "opt" value. For invite or agree, handleJoinGroupMessage merges the invited
 * ids into the stored group record, saves it, notifies listeners, and joins the MUC room. For
 * kick, it either leaves and deletes the group when the local user is among the kicked ids, or
 * removes the other kicked members. Every message, whatever its opt, then goes to
 * handleReceivedMessage as a group-thread message, with a flag computed on the way. Group records
 * live in IMDataDB and room handles in SIChatManager, and both methods update these shared stores.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.SIChatManager;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 群成员管理消息处理
 *
 */
public class GroupMNGMsgDealer extends BaseMsgDealer {

    /**
     * 群成员管理类消息处理
     *
     * @param smackMsg 消息实体
     */
    public void handleGroupMNGMsg(Message smackMsg) {
        // The trimmed body carries the extension attributes that parseExtMsg turns into the map
        // below.
        String message = smackMsg.getBody().trim();
        //创建消息实体
        SIXmppMessage siMessage = OnconIMMessage.createSIXmppMessageBySmackMessage(smackMsg, SIXmppMessage.SourceType.RECEIVE_MESSAGE);

        // Passed to handleReceivedMessage as its fifth argument. It is set true for invite/agree,
        // and for kicks that removed at least one member other than the local user.
        boolean newGroupFlag = false;
        //得到消息体+头扩展属性
        HashMap<String, String> map = OnconIMMessage.parseExtMsg(message);
        //获取群id
        String roomjid = map.get("roomJID");
        String chatusr = roomjid.split("@")[0];
        //获取成员id
        String memberjid = map.get("memberJID");
        //操作标识
        String opt = map.get("opt");
        //操作用户id
        String userid = map.get("userJID");
        //应用id
        String thdappid = "";
        // A missing thdappid or thdroomid becomes "", so the equals calls in
        // handleJoinGroupMessage get a non-null argument from this path.
        if (map.containsKey("thdappid"))
            thdappid = map.get("thdappid");
        else
            thdappid = "";
        //业务群id
        String thdroomid = "";
        if (map.containsKey("thdroomid"))
            thdroomid = map.get("thdroomid");
        else
            thdroomid = "";

        //踢人时是否移除了其他成员
        boolean kickMem = false;

        try {
            // memberJID may list several ids joined by "&&", e.g. "a&&b" gives ["a", "b"].
            String[] tmpArr = memberjid.split("&&");
            // invite and agree are matched case-insensitively but kick only exactly. Any other opt
            // value changes no state here and leaves the flag false.
            if (opt.equalsIgnoreCase("invite")
                    || opt.equalsIgnoreCase("agree")) {
                //加入群(处理失败时也按新消息处理)
                newGroupFlag = true;
                // The flag is already set before this call, so it stays true even if joining
                // throws (see the catch below).
                handleJoinGroupMessage(chatusr, userid, tmpArr, thdappid, thdroomid);
            } else if (opt.equals("kick")) {
                //踢人
                //退出群的名称
                String groupName = "";
                // The name is read before the group can be deleted in the loop so the leave
                // notification can still carry it. It is "" when the group is not stored.
                SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(chatusr);
                if (group != null)
                    groupName = group.name;

                //更新组成员
                for (String mem : tmpArr) {
                    // The local user being in the kicked list means this device leaves the room,
                    // notifies listeners and drops the whole group locally, rather than removing a
                    // single member.
                    if (mem.equals(ConnectionManager.getInstance().getUsername())) {
                        SIChatManager.getInstance().getGroupChatWithAdd(chatusr).leave();
                        GroupManager.notifyLeaveGroup(chatusr, groupName);
                        IMDataDB.getInstance().group_deleteGroup(chatusr);
                    } else {
                        kickMem = true;
                        GroupManager.notifyRemoveMember(chatusr, mem);
                        IMDataDB.getInstance().group_kickMember(chatusr, mem);
                    }
                }

                // Example: "me&&b" gives true because b was removed, while "me" alone gives false,
                // so a kick of only the local user is not flagged.
                if (kickMem) {
                    newGroupFlag = true;
                } else {
                    newGroupFlag = false;
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            // On failure the flag keeps any true value already reached: either invite/agree set it
            // before the join, or some other member was removed before the exception.
            newGroupFlag = newGroupFlag || kickMem;
        }
        // Runs after success, failure or an unknown opt alike, with the group id passed as both of
        // the first two arguments.
        handleReceivedMessage(chatusr, chatusr, siMessage, smackMsg, newGroupFlag, SIXmppThreadInfo.Type.GROUP, true);
    }

    /**
     * 被拉进群的消息
     *
     * @param groupid    群id
     * @param addusers   拉人的人id
     * @param membersArr 被拉进群的人id
     * @param thdappid   第三方应用唯一标示
     * @param thdroomid  第三方应用群ID
     */
    public void handleJoinGroupMessage(String groupid, String addusers, String[] membersArr, String thdappid, String thdroomid) {
        //群原来是否存在
        boolean alreadyInGroup = false;

        //群聊天句柄
        MultiUserChat mMultiUserChat = SIChatManager.getInstance().getGroupChatWithAdd(groupid);
        //本地数据库里查询群组
        SIXmppGroupInfo group = IMDataDB.getInstance().getGroupById(groupid);
        // Without a stored record, a new one is built from the room handle, with its name taken
        // from the room subject, or "" when the subject is empty.
        if (group == null) {
            //如果群不存在就新建群
            group = new SIXmppGroupInfo();
            group.groupid = groupid;
            group.name = TextUtils.isEmpty(mMultiUserChat.getSubject()) ? "" : mMultiUserChat.getSubject();
        } else {
            //如果群存在
            alreadyInGroup = true;
        }

        //添加群主(群主发起创建的时候)
        if (ConnectionManager.getInstance().getUsername()
                .equalsIgnoreCase(addusers)) {
            // When the local user is the one who added people, they are recorded as an owner,
            // without duplicates. Otherwise the local user was invited and is added as a member.
            if (!group.owners.contains(addusers)) {
                group.owners.add(addusers);
            }
        }
        //被拉进群的人(本人)
        else {
            group.addMember(ConnectionManager.getInstance().getUsername());
        }

        // Set true when the incoming thdappid or thdroomid differs from the stored value. A true
        // value forces the join-new-group notification even for an existing group.
        boolean newGroup = false;
        //如果传过来的应用id不一样就刷入应用id
        if (!thdappid.equals(group.thdappid)) {
            group.thdappid = thdappid;
            newGroup = true;
        }
        //如果传过来的业务群id不一样就刷入业务群id
        if (!thdroomid.equals(group.thdroomid)) {
            group.thdroomid = thdroomid;
            newGroup = true;
        }

        //被拉进群的成员列表
        ArrayList<String> newMembers = new ArrayList<String>();
        //被拉进群的成员如果不为空
        if (membersArr != null && membersArr.length > 0) {
            //依次添加成员
            for (String userid : membersArr) {
                // Each invited id goes into the record and into newMembers, and the latter is the
                // list reported by notifyJoinMember.
                group.addMember(userid);
                newMembers.add(userid);
            }
        }
        //启动群的时候初始化群MUC
        GroupManager.initMUC(mMultiUserChat, group.groupid);
        //加入群(存在数据库)
        IMDataDB.getInstance().group_insertGroup(group);
        //应用id或业务群id有变化
        if (newGroup)
            GroupManager.notifyJoinNewGroup(group);
        else {
            //群原来存在
            if (alreadyInGroup) {
                // Only an already stored group whose ids are unchanged gets the member-join
                // notification, listing just this message's invitees. Every other case is reported
                // as a new group.
                GroupManager.notifyJoinMember(group.groupid, newMembers);
            } else {
                GroupManager.notifyJoinNewGroup(group);
            }
        }

        // The room is joined only for a group that was not stored before. A join failure is only
        // logged, and the group record stays saved.
        if (!alreadyInGroup) {
            try {
                mMultiUserChat.join(ConnectionManager.getInstance().getIMNameInGroup());
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
    }

}
