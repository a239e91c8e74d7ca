/*
 * Single callback carrying a contact id and its new photo value.
 */
package com.ralreno.oncon.api;

/**
 * 通讯录头像更新监听
 */
public interface SIXmppRosterHeadUpdateListener {
    public void rosterHeadUpdate(String id, String photo);
}
