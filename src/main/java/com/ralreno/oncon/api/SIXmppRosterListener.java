/*
 * Single callback fired with the new presence of one contact.
 */
package com.ralreno.oncon.api;

/**
 * 好友在线状态监听
 */
public interface SIXmppRosterListener {
    public void presenceChanged(SIXmppPresence presence);
}
