/*
 * Keeps a local copy of one group's data, including its owner and member lists, and forwards group
 * operations to the GroupManager singleton. Invite and kick change the local lists only after
 * GroupManager reports success. Create, leave, destroy and the role methods leave the lists
 * untouched. addMember keeps a username from appearing twice across owners and members, and
 * getAllMembers joins both lists into a fresh copy.
 */
package com.ralreno.oncon.api;

import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;

import java.util.ArrayList;
import java.util.UUID;

public class SIXmppGroupInfo {

    /**
     * addMember keeps a name out of members when it is already in owners, but the four-argument
     * constructor and direct field writes can still put a name in both lists.
     */
    public ArrayList<String> owners       = new ArrayList<String>();
    public ArrayList<String> members      = new ArrayList<String>();
    public String            groupid;
    public String            name         = "";
    public String            category;
    public String            introduct;
    public String            creator;
    public String            geo;
    public String            place;
    public String            editor;
    public String            wspace_url;
    public String            mspace_url;
    public String            thdroomid;
    public String            thdappid;
    public String            groupImage;
    public int               count;
    public int               size;
    public String            save         = "1";
    public String            push         = "1";
    public String            tone         = "1";
    public String            dep_id;          // 部门ID
    public String            top          = "0";
    public String            sys_target;

    public enum RoleType {
        TYPE_OWNER, TYPE_MEMBER
    }

    public SIXmppGroupInfo() {

    }

    /**
     * The lists are stored by reference, so later addMember or removeMember calls also change the
     * caller's lists. Passing null makes those methods and getAllMembers throw
     * NullPointerException.
     */
    public SIXmppGroupInfo(String groupid, String name, ArrayList<String> owners, ArrayList<String> members) {
        this.groupid = groupid;
        this.name = name;
        this.owners = owners;
        this.members = members;
    }

    public void addMember(String username) {
        if (username == null) {
            return;
        }
        // Set when the name is already in members or owners; for example, adding an existing owner
        // leaves both lists unchanged.
        boolean s = false;
        for (String tmpUsername : members) {
            if (username.equals(tmpUsername)) {
                s = true;
                break;
            }
        }

        for (String tmpUsername : owners) {
            if (username.equals(tmpUsername)) {
                s = true;
                break;
            }
        }

        if (s == false) {
            members.add(username);
        }
    }

    public void removeMember(String username) {
        // ArrayList.remove(Object) drops only the first match in each list, so a duplicated name
        // leaves a copy behind. Names that are absent are ignored.
        members.remove(username);
        owners.remove(username);
    }

    public ArrayList<String> getAllMembers() {
        // Owners come first, then members. The result is a new list, and a name held in both lists
        // appears twice.
        ArrayList<String> all_member = new ArrayList<String>();
        all_member.addAll(this.owners);
        all_member.addAll(this.members);
        return all_member;
    }

    public boolean isMember(String username) {

        if (username == null) {
            return false;
        }

        if (owners.contains(username)) {
            return true;
        }

        if (members.contains(username)) {
            return true;
        }
        return false;
    }

    public boolean create() {
        boolean result = false;
        if (GroupManager.getInstance().createGroupChat(this) != null) {
            result = true;
        }
        return result;
    }
    
    public boolean inviteMember(String member) {
        boolean result = false;
        if (GroupManager.getInstance().inviteGroupMember(groupid, member)) {
            addMember(member);
            result = true;
        }
        return result;
    }

    public boolean inviteMembers(ArrayList<String> members) {
        boolean result = false;
        // Null or empty input returns false without contacting GroupManager. On success each name
        // goes through addMember, so names already present are skipped.
        if (members != null && members.size() > 0 && GroupManager.getInstance().inviteGroupMembers(groupid, members)) {
            for (String member : members) {
                addMember(member);
            }
            result = true;
        }
        return result;
    }

    public boolean kickMember(String member) {
        boolean result = false;
        if (GroupManager.getInstance().kickMember(groupid, member)) {
            result = true;
            members.remove(member);
            owners.remove(member);
        }
        return result;
    }

    public boolean leave() {
        boolean result = false;
        if (GroupManager.getInstance().leaveGroup(groupid, name)) {
            result = true;
        }
        return result;
    }

    public boolean destroy() {
        boolean result = false;
        if (GroupManager.getInstance().destroyGroup(groupid, name)) {
            result = true;
        }
        return result;
    }

    /**
     * Uses the groupid parameter, which shadows the field, so this can act on a group other than
     * this one.
     */
    public boolean one_key_destroy(String groupid, String userid) {
        boolean result = false;
        if (GroupManager.getInstance().onekey_destroyGroup(groupid, userid)) {
            result = true;
        }
        return result;
    }

    public static String randomNewGroupid() {
        // Removing the four hyphens from a 36-character random UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    // 添加群
    public String group_add() {
        return GroupManager.getInstance().group_add(this);
    }

    // 编辑群
    public int group_edit() {
        return GroupManager.getInstance().group_edit(this);
    }

    // M1 群聊角色设置
    public int m1_chatroom_role_set(String userid, String role) {
        return GroupManager.getInstance().m1_chatroom_role_set(groupid, userid, role);
    }

    // 查询当前用户的群角色
    public String check_chatroom_role() {
        // The role is looked up for the user that ConnectionManager currently holds, not for a
        // user passed in.
        return GroupManager.getInstance().check_chatroom_role(this.groupid, ConnectionManager.getInstance().getUsername());
    }
}
