/*
 * Shared base for incoming-message handlers. handleReceivedMessage drops a message whose id is
 * already stored in its thread, optionally stores it, notifies listeners and optionally sends a
 * receipt. The other methods pass receipts, arrival and read events to MsgSender and MsgManager.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import org.jivesoftware.smack.packet.Message;

public class BaseMsgDealer {

    /**
     * Synchronized, so the duplicate check and the insert cannot interleave for two calls on one
     * instance. When save is false nothing is stored, so a repeat of that id passes the check
     * again. A duplicate returns before any receipt is sent.
     */
    public synchronized void handleReceivedMessage(String threadid, String threadname, SIXmppMessage msg, Message message,
                                                   boolean save, SIXmppThreadInfo.Type type, boolean sendfeedback) {
        if(null==threadid||null==msg||null==message) return;

        SIXmppMessage dbmsg = IMDataDB.getInstance().queryMessageOfThreadById(threadid, msg.id);
        if (null != dbmsg) {// 如果已经存在，则不再进行处理
            return;
        }
        if (save) {
            IMDataDB.getInstance().insertMessage(threadid, threadname, msg, type);

        }
        MsgManager.notifyReceiveMessage(threadid, msg);

        if (sendfeedback) {
            sendFeedbackMessage(message);
        }
    }

    public void sendFeedbackMessage(Message message){
        MsgSender.getInstance().sendFeedbackMessage(message);
    }

    public void arrivedSuccess(String threadId, Message message){
        MsgManager.getInstance().arrivedSuccess(threadId, message);
    }

    public void sendReadMessage(String to, String id, boolean group){
        MsgSender.getInstance().sendReadMessage(to, id, group);
    }
    public void readed(String threadId, Message message){
        MsgManager.getInstance().readed(threadId, message);
    }
}
