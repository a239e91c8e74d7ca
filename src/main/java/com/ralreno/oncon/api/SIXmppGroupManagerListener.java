/*
 * Callbacks for group changes: renaming, joining or leaving a group, adding and removing members,
 * role changes and member queries. Each callback receives the group id together with the affected
 * name, users or role type.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 群组变化监听
 */
public interface SIXmppGroupManagerListener {
    public void updGroupName(String groupId, String name);

    public void joinNewGroup(SIXmppGroupInfo groupInfo);

    public void leaveGroup(String groupId, String name);

    public void removeMember(String groupId, String member);

    public void joinMember(String groupId, ArrayList<String> users);

    public void updRoleType(String groupId, String user, SIXmppGroupInfo.RoleType type);

    public void queryMember(String groupId);
}
