/*
 * Manages the logged-in user's chat groups across three layers. NetInterface makes the server
 * calls, SIChatManager holds the XMPP MultiUserChat rooms, and IMDataDB keeps the local group
 * records. Several write methods call the server or the room first and touch the database only on
 * success. They then pass the change to every registered SIXmppGroupManagerListener through the
 * static notify helpers. initGroupInfosFromServer reconciles local groups with the server's list,
 * and initMUC attaches a subject listener to each room so remote renames reach the database. Role
 * changes move a user between the stored owners and members lists, and one lazily created instance
 * is shared through getInstance.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.SubjectUpdatedListener;

/**
 * mContext and mNetInterface, used throughout, are not declared here and come from BaseManager.
 */
public class GroupManager extends BaseManager {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still produce a single object.
     */
    private static GroupManager instance;
    
    public static synchronized GroupManager getInstance() {
        if (instance == null)
            instance = new GroupManager();
        return instance;
    }
    
    /**
     * Counts retries after failed server queries when initGroupInfosFromServer runs with retry
     * set; it is reset to 0 on a successful query or once RETRY_TIMES is used up.
     */
    private int initGroupInfosFromServerTimes = 0;
    /**
     * With retry enabled, a failing sync makes at most 1 + 3 = 4 chatroom_query calls before
     * giving up.
     */
    private static final int RETRY_TIMES = 3;
    
    /**
     * Returns at once and does the sync on a new thread; the synchronized here only covers
     * starting that thread, while initGroupInfosFromServer serializes the actual work with its own
     * lock.
     */
    public synchronized void synGroups() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // false means a single failed server query ends this pass with no retries.
                    initGroupInfosFromServer(false);
                }
            }).start();
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 如果存在群，直接返回群，不存在群-创建群，创建成功后，自己首先加入群里面
     * 
     * @param group
     *            群信息
     */
    public MultiUserChat createGroupChat(SIXmppGroupInfo group) {
        // 无网络的时候，直接返回空
        if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
            return null;
        }
        // A room already held by SIChatManager is returned unchanged, without being created,
        // configured or stored again, so repeat calls for one groupid are cheap.
        MultiUserChat mMucRoom = SIChatManager.getInstance().getGroupChat(
                group.groupid);
        if (mMucRoom != null) {
            return mMucRoom;
        }
        // This check comes after the lookup, so a known room is returned even when the passed
        // group has a null name.
        if (group.groupid == null || group.name == null) {
            return null;
        }
        try {
            String roomName = "圈子";
            mMucRoom = SIChatManager.getInstance().getGroupChatWithAdd(
                    group.groupid);
            // 标注这个群
            group.name = roomName;
            // 创建房间，参数是房间显示用的roomName
            mMucRoom.create(roomName);
            // Get the the room's configuration form
            Form form = mMucRoom.getConfigurationForm();
            // Create a new form to submit based on the original form
            Form submitForm = form.createAnswerForm();
            // Add default answers to the form to submit
            for (Iterator<FormField> fields = form.getFields(); fields
                    .hasNext();) {
                // Each visible field gets the server's default value in the answer form, so only
                // the fields set explicitly below differ from the server's defaults.
                FormField field = fields.next();
                // Hidden fields and fields without a variable name cannot be answered, so they are
                // left out of the answer form.
                if (!"hidden".equals(field.getType())
                        && field.getVariable() != null) {
                    submitForm.setDefaultAnswer(field.getVariable());
                }
            }
            // Sets the room name
            submitForm.setAnswer("muc#roomconfig_roomname", roomName);
            // 这行代码决定了新建群是否是持久化的
            submitForm.setAnswer("muc#roomconfig_persistentroom", true);
            // 这行代码决定了是否允许群成员邀请别人入群
            submitForm.setAnswer("muc#roomconfig_allowinvites", true);
            // 不记日志，省空间
            if (form.getField("muc#roomconfig_enablelogging") != null)
                submitForm.setAnswer("muc#roomconfig_enablelogging", false);
            // 允许注册的成员才能加入
            if (form.getField("x-muc#roomconfig_registration") != null)
                submitForm.setAnswer("x-muc#roomconfig_registration", true);

            // Send the completed form (with default values) to the server to
            // configure the room
            mMucRoom.sendConfigurationForm(submitForm);

            /* 创建群以后，需要自己首先加入群 */
            try {
                // A failed join is only logged; the room is still stored locally and returned.
                String nickName = ConnectionManager.getInstance()
                        .getIMNameInGroup();
                mMucRoom.join(nickName);
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
            try {
                // The subject is set to the same fixed name that was written into group.name,
                // which is the value initMUC's subject listener compares against.
                mMucRoom.changeSubject(roomName);
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }

            // 本地数据处理
            // 本地插入
            IMDataDB.getInstance().group_insertGroup(group);
            // 内存map中增加
            SIChatManager.getInstance()
                    .putGroupChat(group.groupid, mMucRoom);

        } catch (XMPPException e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            // An XMPPException during create or configuration makes the result null and skips both
            // the database insert and putGroupChat below.
            mMucRoom = null;
        }
        return mMucRoom;
    }
    
    /**
     * 修改群名称
     * @param group 群信息，包含群ID和新的群名称
     * @return
     */
    public boolean changeGroupSubject(SIXmppGroupInfo group) {
        // 无网络的时候，直接返回false
        if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
            return false;
        }
        // IM 没有连接上，直接返回false
        if (!ConnectionManager.getInstance().isConnected()) {
            return false;
        }
        // Both the group id and the new name must be non-empty; for example, a blank name returns
        // false before any network call.
        if (TextUtils.isEmpty(group.groupid) || TextUtils.isEmpty(group.name))
            return false;
        // 1 先从XMPP修改群名称
        MultiUserChat groupChat = SIChatManager.getInstance()
                .getGroupChat(group.groupid);
        // Only rooms SIChatManager already holds can be renamed; this method never creates one.
        if (groupChat == null) {
            return false;
        }
        try {
            // The remote rename runs first, so if it throws, the database and listeners are left
            // untouched. The database is updated before listeners are notified, so a listener that
            // reads the database sees the new name.
            groupChat.changeSubject(group.name);
            // 2 再插入本地修改
            IMDataDB.getInstance().group_setNickname(group.groupid, group.name);
            // 3 最后给UI刷新数据
            notifyUpdGroupName(group.groupid, group.name);
            return true;
        } catch (XMPPException e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return false;
        }
    }
    
    /**
     * 邀请群成员加入群 param groupid 群ID param invitee 被邀请人
     */
    public boolean inviteGroupMember(String groupid, String invitee) {
        // The invitee and role lists are parallel by index, so one invitee is paired with one
        // member role.
        ArrayList<String> infoList = new ArrayList<String>();
        infoList.add(invitee);
        ArrayList<String> roleList = new ArrayList<String>();
        roleList.add(NetInterface.ROLE_MEMBER);
        // The current user's username is sent as the acting user.
        NetInterface.STATUS ret = mNetInterface.chatroom_member_add(groupid, ConnectionManager
                .getInstance().getUsername(), infoList, roleList);
        return (ret == NetInterface.STATUS.SUCCESS);
    }
    
    /*
     * 邀请多个群用户 param invitees List列表 String
     */
    public boolean inviteGroupMembers(String groupid, ArrayList<String> invitees) {
        // Builds one member role per invitee so both lists have equal size; an empty invitees list
        // sends two empty lists.
        ArrayList<String> roleList = new ArrayList<String>();
        for (int i = 0; i < invitees.size(); i++) {
            roleList.add(NetInterface.ROLE_MEMBER);
        }
        NetInterface.STATUS ret = mNetInterface.chatroom_member_add(groupid, ConnectionManager
                .getInstance().getUsername(), invitees, roleList);
        return (ret == NetInterface.STATUS.SUCCESS);
    }
    
    /**
     * 圈主剔出群成员 member是要剔除的人
     */
    public boolean kickMember(String groupid, String member) {
        // 先通知服务端
        NetInterface.STATUS ret = mNetInterface.chatroom_leave(groupid, ConnectionManager
                .getInstance().getUsername(), member);
        // Only the server is told; the local group record and the listeners are not updated here.
        return (ret == NetInterface.STATUS.SUCCESS);
    }
    
    /**
     * 群成员退出群 leaveMemberName，就本人
     */
    public boolean leaveGroup(String groupid, String groupname) {
        // 退群组，调用server端接口
        NetInterface.STATUS ret = mNetInterface.chatroom_leave(groupid, ConnectionManager
                .getInstance().getUsername(), ConnectionManager.getInstance()
                .getUsername());
        // Passing the user's own name as both actor and leaving member removes the user; only on
        // success is the local group deleted and leaveGroup fired.
        if (ret == NetInterface.STATUS.SUCCESS) {
            //删除本地数据并通知界面
            IMDataDB.getInstance().group_deleteGroup(groupid);
            notifyLeaveGroup(groupid, groupname);
            return true;
        }
        return false;
    }
    
    /**
     * 解散群
     */
    public boolean onekey_destroyGroup(String appId, String roomid) {
        try {
            // Only a result of exactly "0" counts as success; any other value, including null,
            // returns false with local data unchanged.
            if ("0".equals(mNetInterface.m1_chatroom_dissolution(appId, roomid))) {
                IMDataDB.getInstance().group_deleteGroup(appId);
                notifyLeaveGroup(appId, roomid);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * 创建群 返回值:群ID
     */
    public String group_add(SIXmppGroupInfo group) {
        // Failure, whether an empty server result or an exception, yields the empty string rather
        // than null.
        String ret = "";
        try {
            ret = mNetInterface.group_add(group, mContext.getPackageName(), ConnectionManager
                    .getInstance().getUsername());
            // A non-empty result is the new group id; it is written into the caller's object, and
            // the creator replaces any existing owners list as the sole owner.
            if (!TextUtils.isEmpty(ret)) {
                group.groupid = ret;
                ArrayList<String> owners = new ArrayList<String>();
                owners.add(group.creator);
                group.owners = owners;
                // 本地插入
                IMDataDB.getInstance().group_insertGroup(group);
                //初始化群聊
                initMUC(group);
                //强制重新加入
                MultiUserChat groupChat = SIChatManager.getInstance().getGroupChat(ret);
                // initMUC puts the room into SIChatManager only when none exists; groupRejoin then
                // leaves and joins it so the user is in the room as a member.
                groupRejoin(groupChat);
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return ret;
    }
    
    /**
     * 重新加入该群
     * @param mMucRoom
     */
    public boolean groupRejoin(MultiUserChat mMucRoom) {

        // Without a network connection it returns false and does not touch the room.
        if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
            return false;
        }
        try {
            // A failed leave is only logged, and the join below is attempted regardless.
            mMucRoom.leave();
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        /* 退出后重新加入群 */
        try {
            String nickName = ConnectionManager.getInstance()
                    .getIMNameInGroup();
            mMucRoom.join(nickName);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
            // Only a failed join makes the result false.
            return false;
        }
        return true;
    }
    
    /**
     * 初始化群，监听群名称变更
     * @param groupid
     */
    public static void initMUC(final MultiUserChat mMucRoom, final String groupid) {
        // 增加群名称监听
        mMucRoom.addSubjectUpdatedListener(new SubjectUpdatedListener() {
            @Override
            public void subjectUpdated(String subject, String fromUserJid) {
                try {
                    String roomName = subject;
                    String roomId = fromUserJid.split("@")[0];
                    SIXmppGroupInfo g = IMDataDB.getInstance()
                            .getGroupById(roomId);
                    /* 名称变更过，才变更 */
                    boolean needChange = false;
                    // Only groups already stored locally whose name differs are changed, so a
                    // subject echo that matches the stored name causes no write or callback.
                    if (g != null && !roomName.equals(g.name)) {
                        needChange = true;
                    }
                    if (needChange) {
                        // 2 再插入本地修改
                        IMDataDB.getInstance().group_setNickname(roomId, roomName);
                        // 3 最后给UI刷新数据
                        notifyUpdGroupName(roomId, roomName);
                    }

                } catch (Exception e) {
                    // Exceptions from the database or listeners are logged here so they do not
                    // escape into the caller of subjectUpdated.
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                }
            }
        });
        
    }
    
    /*
     * 代码实现群初始化，首次登陆使用
     */
    public void initMUC(SIXmppGroupInfo g) {
        MultiUserChat mMucRoom = SIChatManager.getInstance()
                .getGroupChat(g.groupid);
        // An existing room means setup already happened, so the subject listener is attached once
        // per room and joinNewGroup is not repeated.
        if (mMucRoom != null) {
            return;
        }
        mMucRoom = SIChatManager.getInstance()
                .getGroupChatWithAdd(g.groupid);
        initMUC(mMucRoom, g.groupid);
        // Listeners hear about each room set up here, including every local group on the first
        // sync.
        notifyJoinNewGroup(g);
    }
    
    /**
     * 查询登录用户加入的群聊列表信息，并和本地数据比对，不一样则更新。
     */
    public synchronized void initGroupInfosFromServer(boolean retry) {
        try {
            NetInterface net = new NetInterface();
            ArrayList<SIXmppGroupInfo> serverGroups = new ArrayList<SIXmppGroupInfo>();
            IMDataDB db = IMDataDB.getInstance();
            // A null result from the database is treated as no local groups.
            ArrayList<SIXmppGroupInfo> localGroups = db.group_queryAll();
            if (localGroups == null)
                localGroups = new ArrayList<SIXmppGroupInfo>();
            //为XMPP初始化群
            for (SIXmppGroupInfo g : localGroups) {
                // Rooms for local groups are set up before the server query, so they get subject
                // listeners even when the query fails.
                initMUC(g);
            }
            // On success, chatroom_query fills serverGroups with the groups the server lists for
            // this user.
            NetInterface.STATUS st = net.chatroom_query(ConnectionManager.getInstance()
                    .getUsername(), serverGroups);
            if (st == NetInterface.STATUS.SUCCESS) {
                initGroupInfosFromServerTimes = 0;
                // 1、本地数据源中存在而服务器端不存在
                for (SIXmppGroupInfo lg : localGroups) {
                    boolean isDelete = true;
                    for (SIXmppGroupInfo sg : serverGroups) {
                        if (lg.groupid.equals(sg.groupid)) {
                            isDelete = false;
                            break;
                        }
                    }
                    if (isDelete) {
                        db.group_deleteGroup(lg.groupid);
                        notifyLeaveGroup(lg.groupid, lg.name);
                    }
                }
                // 2、服务器端存在而本地数据源中不存在
                for (SIXmppGroupInfo sg : serverGroups) {
                    boolean isExist = false;
                    for (SIXmppGroupInfo lg : localGroups) {
                        //与本地群信息比较
                        if (lg.groupid.equals(sg.groupid)) {
                            isExist = true;
                            // Only a change in thdappid or thdroomid triggers an update; a
                            // differing name alone is not copied.
                            if (!TextUtils.equals(sg.thdappid, lg.thdappid) || !TextUtils.equals(sg.thdroomid, lg.thdroomid)) {
                                lg.thdappid = sg.thdappid;
                                lg.thdroomid = sg.thdroomid;
                                lg.dep_id = sg.dep_id;
                                lg.wspace_url = sg.wspace_url;
                                lg.mspace_url = sg.mspace_url;
                                lg.name = sg.name;
                                // The refreshed local record is written back with
                                // group_insertGroup, and listeners receive it through
                                // joinNewGroup.
                                db.group_insertGroup(lg);
                                notifyJoinNewGroup(lg);
                            }
                            break;
                        }
                    }

                    if (!isExist) {
                        try {
                            // New local records copy only the listed fields; owners and members
                            // are not taken from the server entry.
                            SIXmppGroupInfo group = new SIXmppGroupInfo();
                            group.groupid = sg.groupid;
                            group.thdappid = sg.thdappid;
                            group.thdroomid = sg.thdroomid;
                            group.dep_id = sg.dep_id;
                            group.wspace_url = sg.wspace_url;
                            group.mspace_url = sg.mspace_url;
                            group.name = sg.name;
                            // After the insert, initMUC sets up the room and fires joinNewGroup
                            // for it.
                            db.group_insertGroup(group);
                            //初始化新群的群聊
                            initMUC(group);
                        } catch (Exception e) {
                            // A failure on one new group is logged and the loop continues with the
                            // next server group.
                            Log.e(Constants.LOG_TAG, e.getMessage(), e);
                        }
                    }
                }
            } else {
                if (retry) {
                    // The 5-second sleep happens before the count check, so the last failure also
                    // waits. Tracing four failures: counts 0→1→2→3, then the fourth sleeps, finds
                    // 3 < 3 false and resets to 0. That is about 20 seconds, all spent while
                    // holding this method's lock.
                    Thread.sleep(5 * 1000);
                    if (initGroupInfosFromServerTimes < RETRY_TIMES) {
                        initGroupInfosFromServerTimes++;
                        // The recursive call re-enters the same lock, which Java monitors allow,
                        // and reruns initMUC for local groups, which now returns early for each
                        // existing room.
                        initGroupInfosFromServer(retry);
                    } else {
                        initGroupInfosFromServerTimes = 0;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 群主解散群
     * 
     * @param appid
     * @return
     */
    public boolean destroyGroup2(String appid) {

        try {
            MultiUserChat mMucRoom = SIChatManager.getInstance().getGroupChat(
                    appid);
            if (mMucRoom != null) {
                // Exceptions from destroy are dropped, and local cleanup below runs either way.
                mMucRoom.destroy("", "");
            }
        } catch (Exception e) {
        }
        try {
            SIXmppGroupInfo g = IMDataDB.getInstance().getGroupById(appid);
            // The stored name is passed to listeners; it is empty when the group is not in the
            // database.
            String roomName = "";
            if (g != null) {
                roomName = g.name;
            }
            // 删除本地数据
            IMDataDB.getInstance().group_deleteGroup(appid);
            notifyLeaveGroup(appid, roomName);
            // Returns true whenever the local delete and notification do not throw, whether or not
            // a room existed or was destroyed.
            return true;
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * 群主解散群
     * 
     * @param appId
     * @return
     */
    public boolean destroyGroup(String appId, String groupName) {

    	try {
    		MultiUserChat mMucRoom = SIChatManager.getInstance().getGroupChat(
					appId);
            // A group with no room in SIChatManager returns false with local data untouched; an
            // exception from destroy is logged and also leaves local data unchanged.
            if (mMucRoom != null) {
                mMucRoom.destroy("", "");
                // 删除本地数据
                IMDataDB.getInstance().group_deleteGroup(appId);
                notifyLeaveGroup(appId, groupName);
                return true;
            } else {
            	return false;
            }
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
        return false;
    }
    
    /**
     * 设置为负责人
     * 
     * @param groupId
     * @param username
     */
    public void setOwner(String groupId, String username) {
        try {
            // 更新本地数据库
            SIXmppGroupInfo groupInfoInDB = IMDataDB.getInstance().getGroupById(
                    groupId);
            if (groupInfoInDB != null) {
                // The contains checks keep owners free of duplicates and move the user out of
                // members, so the user ends up in the owners list only.
                if (!groupInfoInDB.owners.contains(username)) {
                    groupInfoInDB.owners.add(username);
                }
                if (groupInfoInDB.members.contains(username)) {
                    groupInfoInDB.members.remove(username);
                }
                // The changed record is written back; listeners below are notified even when the
                // group is not found locally.
                IMDataDB.getInstance().group_insertGroup(groupInfoInDB);
            }
            // 通知界面刷新
            notifyUpdRoleType(groupId, username, SIXmppGroupInfo.RoleType.TYPE_OWNER);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 设置为一般成员
     * 
     * @param groupId
     * @param username
     */
    public void setMember(String groupId, String username) {
        try {
            // 更新本地数据库
            SIXmppGroupInfo groupInfoInDB = IMDataDB.getInstance().getGroupById(
                    groupId);
            if (groupInfoInDB != null) {
                // Mirror of setOwner: the user leaves owners and is added once to members.
                if (groupInfoInDB.owners.contains(username)) {
                    groupInfoInDB.owners.remove(username);
                }
                if (!groupInfoInDB.members.contains(username)) {
                    groupInfoInDB.members.add(username);
                }
                IMDataDB.getInstance().group_insertGroup(groupInfoInDB);
            }

            // 通知界面刷新
            notifyUpdRoleType(groupId, username, SIXmppGroupInfo.RoleType.TYPE_MEMBER);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, e.getMessage(), e);
        }
    }
    
    /**
     * 查询群成员列表并更新本地数据库
     * 
     * @param roomId
     */
    public void chatroom_members_query(String roomId) {
        // A fresh object is filled by the members query and stored; listeners are told to refresh
        // whatever the query returned.
        SIXmppGroupInfo groupInfoNew = new SIXmppGroupInfo();
        new NetInterface().chatroom_members_query(roomId, groupInfoNew);

        // 更新本地数据库
        IMDataDB.getInstance().group_insertGroup(groupInfoNew);

        // 通知界面刷新
        notifyQueryMember(roomId);

    }
    
    /**
     * 改变群成员身份
     * 
     * @param roomId
     * @param memberSmackId
     * @param role
     * @return 设置状态， 0:成功
     */
    public int m1_chatroom_role_set(String roomId, String memberSmackId,
            String role) {
        String smackId = ConnectionManager.getInstance()
                .getUsername();
        int ret = new NetInterface().m1_chatroom_role_set(roomId,
                smackId, memberSmackId, role);
        // 0 means the server accepted the change; the role is then matched case-insensitively, and
        // roles other than owner or member leave local data unchanged.
        if (ret == 0) {
            if (NetInterface.ROLE_OWNER.equalsIgnoreCase(role)) {
                setOwner(roomId, memberSmackId);
            } else if (NetInterface.ROLE_MEMBER.equalsIgnoreCase(role)) {
                setMember(roomId, memberSmackId);
            }
        }
        return ret;
    }
    
    /*
     * 群成员获取群角色身份
     * param groupid 群ID，无此字段则为获取自己角色，否则为获取他人角色
     * membername 群成员IM ID，无此字段则为获取自己角色，否则为获取成员角色
     */
    public String check_chatroom_role(String groupid, String membername) {
        // Passed straight to the server call; nothing is cached or stored locally.
        return mNetInterface.check_chatroom_role(groupid, membername);
    }
    
    public int group_edit(SIXmppGroupInfo group) {
        return mNetInterface.group_edit(group);
    }
    
    public int group_join(SIXmppGroupJoinInfo join) {
        return mNetInterface.group_join(join);
    }
    
    public int group_audit(SIXmppGroupJoinInfo join) {
        // 0 means the audit succeeded.
        int ret = mNetInterface.group_audit(join);
        if (ret == 0)
        {
            // 在入群申请消息中记录审核结果
            SIXmppMessage msg = IMDataDB.getInstance().queryMessageOfThreadById(
                    "901", join.msgId);
            if (msg != null) {
                msg.textContent += "|||operateType=" + join.operateType;
                IMDataDB.getInstance().updateMessage(
                        "901", msg);
            }
        }
        return ret;
    }
    
    public List<SIXmppGroupInfo> group_search(String keyword, int end, int start) {
        // Arguments are forwarded in the order end, start, together with the current username.
        return mNetInterface.group_search(keyword, end, start, ConnectionManager.getInstance().getUsername());
    }
    
    // 群名成变更通知其他接口
    public static void notifyUpdGroupName(String groupId, String groupName) {
        // A null listener list means nothing is notified.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                // Listeners are copied first, so a listener that registers or unregisters during
                // its callback does not disturb this loop.
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        // An exception from any listener is swallowed and stops the loop, so later
                        // listeners miss this event.
                        v.updGroupName(groupId, groupName);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 加入新进群回调
     * 
     * @param group
     */
    public static void notifyJoinNewGroup(SIXmppGroupInfo group) {
        // Uses the same copy-then-iterate scheme to fire joinNewGroup; it is called from initMUC
        // and from the reconcile update path.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        v.joinNewGroup(group);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 删除群的回调
     * 
     * @param appId
     * @param groupName
     */
    public static void notifyLeaveGroup(String appId, String groupName) {
        // Fires leaveGroup with the copy-then-iterate scheme; it is called after local deletes in
        // leave, destroy and reconcile.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        v.leaveGroup(appId, groupName);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 移除群成员，通知
     * 
     * @param groupId
     * @param memberId
     */
    public static void notifyRemoveMember(String groupId, String memberId) {
        // Fires removeMember with the copy-then-iterate scheme; a throwing listener ends the loop
        // silently.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        v.removeMember(groupId, memberId);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 加入新群成员，通知
     * 
     * @param groupId
     * @param userNames
     */
    public static void notifyJoinMember(String groupId,
            ArrayList<String> userNames) {
        // Fires joinMember with the whole list of new names at once rather than one call per name.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        v.joinMember(groupId, userNames);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 更改用户类型
     * 
     * @param groupId
     * @param userName
     * @param type
     */
    public static void notifyUpdRoleType(String groupId, String userName,
            SIXmppGroupInfo.RoleType type) {
        // Fires updRoleType after setOwner or setMember, with TYPE_OWNER or TYPE_MEMBER as the
        // type.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        v.updRoleType(groupId, userName, type);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 更新群成员通知其他接口
     * 
     * @param groupId
     */
    public static void notifyQueryMember(String groupId) {
        // Fires queryMember after chatroom_members_query stores the refreshed member list.
        ArrayList<SIXmppGroupManagerListener> listeners = ListenerManager.getInstance()
                .getGroupManagerListener();
        if (listeners != null) {
            try {
                //数据副本，用于遍历
                ArrayList<SIXmppGroupManagerListener> strPrcList = new ArrayList<SIXmppGroupManagerListener>();
                strPrcList.addAll(listeners);
                for (SIXmppGroupManagerListener v : strPrcList) {
                    if (v != null) {
                        v.queryMember(groupId);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
