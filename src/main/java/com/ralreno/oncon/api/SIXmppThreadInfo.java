/*
 * Describes one conversation: its type (one-to-one by default), a username, and the intercom
 * member count and member list. The list starts out empty.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 会话信息
 */
public class SIXmppThreadInfo {

    public enum Type {
        P2P, GROUP, BATCH
    }

    public Type              type            = Type.P2P;
    public String            username;
    public int               intercomCount;
    public ArrayList<String> intercomMembers = new ArrayList<String>();

    public SIXmppThreadInfo() {

    }
}
