/*
 * Processes incoming group-chat packets. Each becomes a SIXmppMessage and ends as one of four
 * cases: an echo of the local user's own message, a fixed server feedback body, a repeat of a
 * stored message, or a new message passed to handleMessage with group true. Packets of other types
 * are ignored without a receipt.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.TimeUtils;

import org.jivesoftware.smack.packet.Message;

public class GroupChatMsgDealer extends ChatMsgDealer {

    public void handleGroupMessage(Message message) {
        String myOnconId = ConnectionManager.getInstance().getUsername();
        String fromOnconId = message.getFrom().split("@")[0];
        if (message.getType() == Message.Type.groupchat)//群聊
        {
            SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE, true);
            // A packet that cannot be converted is acknowledged and dropped.
            if (sixmsg == null) {
                sendFeedbackMessage(message);
                return;
            }

            // Echo of the local user's message. With no local copy under the group thread, it is
            // stored as a sent message without a receipt and reported read. Otherwise the stored
            // send time is refreshed and arrival is marked.
            if (sixmsg.from.equals(myOnconId)) {
                SIXmppMessage mmsg = IMDataDB.getInstance().queryMessageOfThreadById(fromOnconId, sixmsg.id);
                if (mmsg == null) {//本地没有该消息，按自己发送的消息处理
                    sixmsg.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                    sixmsg.status = SIXmppMessage.SendStatus.STATUS_NULL;
                    handleMessage(message, sixmsg, true, false);
                    sendReadMessage(fromOnconId, sixmsg.id, true);//上报已读。
                    return;
                } else {
                    /**
                     * 代表服务器成功收到本条消息。 即更新消息确保本地正常
                     */
                    long messageSendTime = OnconIMMessage.getMessageSendTime(message);

                    // A send time of 0 leaves the stored time unchanged.
                    if (messageSendTime != 0) {
                        sixmsg.time = TimeUtils.getStringByTime(messageSendTime);
                        IMDataDB.getInstance().updateMessageSendTime(fromOnconId, message.getPacketID(), sixmsg.time);
                    }
                    arrivedSuccess(fromOnconId, message);
                    return;
                }
            }
            /**
             * 服务器回执消息无需处理
             */
            String body = OnconIMMessage.getMsgBody(message);
            // Both fixed server feedback bodies end processing without a receipt.
            if (body.trim().equals("server_feedback_msg@@@ralreno-oncon@@@v1.0")) {
                return;
            }
            if (body.trim().equals("server_feedback_client_msg@@@ralreno-oncon@@@v1.0")) {
                return;
            }

            // Checked here as well as in handleReceivedMessage, so a repeat still gets a receipt
            // before returning.
            SIXmppMessage m = IMDataDB.getInstance().queryMessageOfThreadById(fromOnconId, sixmsg.id);
            if (m != null) {//代表收到了自己发送的消息，或者收到了之前接收过的消息。
                sendFeedbackMessage(message);
                return;
            }

            handleMessage(message, sixmsg, true, true);//接收，发送消息回执
        }
    }

}
