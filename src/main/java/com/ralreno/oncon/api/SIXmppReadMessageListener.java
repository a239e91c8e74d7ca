/*
 * Single callback saying which message in which room was read.
 */
package com.ralreno.oncon.api;

/**
 * 群消息已读状态监听
 */
public interface SIXmppReadMessageListener {
    public void readMessage(String roomJid, SIXmppMessage msg);
}
