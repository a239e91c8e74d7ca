/*
 * Callbacks for a new message in a thread and for a batch of messages tied to one message id.
 */
package com.ralreno.oncon.api;

import java.util.ArrayList;

/**
 * 接收消息监听
 */
public interface SIXmppReceiveMessageListener {
    public void receiveMessage(String threadId, SIXmppMessage msg);

    public void viewMessage(String msgId, ArrayList<SIXmppMessage> msgs);
}
