/*
 * Reports status changes for one sent message or for a batch of them.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 发送消息状态监听
 */
public interface SIXmppSendMessageListener {
    public void statusChanged(SIXmppMessage msg);

    public void statusChanged(ArrayList<SIXmppMessage> msgs);
}
