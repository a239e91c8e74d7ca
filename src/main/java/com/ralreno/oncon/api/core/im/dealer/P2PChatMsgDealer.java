/*
 * Routes one-to-one chat messages by their body text. Three fixed feedback strings go to
 * sendSuccess, arrivedSuccess and readed, and a fourth fixed string is ignored. Any other body
 * becomes a SIXmppMessage: when it came from the local user it is marked as sent and keyed by the
 * recipient. It is then skipped if already stored in that thread, or else passed to handleMessage.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import org.jivesoftware.smack.packet.Message;

public class P2PChatMsgDealer extends ChatMsgDealer {

    /**
     * 单聊发来的消息处理
     *
     * @param smackMsg 消息实体
     */
    public void handleP2PMessage(Message smackMsg) {
        //得到自己的用户名
        String myUsername = ConnectionManager.getInstance().getUsername();
        //从消息实体获得用户名
        String username = smackMsg.getFrom().split("@")[0];
        //从消息对象获得屏幕展示的消息内容
        String message = OnconIMMessage.getMsgBody(smackMsg);
        //消息投递成功
        if (message.trim().equals("server_feedback_msg@@@ralreno-oncon@@@v1.0")) {
            // The peer name passed here is the part of the sender address before "@".
            MsgSender.getInstance().sendSuccess(username, smackMsg);
        }
        //消息置已送达（针对对方消息）
        else if (message.trim().equals("server_feedback_client_msg@@@ralreno-oncon@@@v1.0")) {
            //接受到服务器的信息
            arrivedSuccess(username, smackMsg);
        }
        //消息置已读（针对对方消息）
        else if (message.trim().equals("server_feedback_client_msg@@@ralreno-oncon@@@v1.0|||subtype=1")) {
            //接受到服务器的信息
            readed(username, smackMsg);
        }
        //移动端同步消息
        else if (message.trim().equals("m1_feedback_msg@@@sitech-oncon@@@v1.0|||subtype=1")) {
        }
        //单聊消息过来
        else {
            //创建消息实体
            SIXmppMessage msg = OnconIMMessage.createSIXmppMessageBySmackMessage(smackMsg, SIXmppMessage.SourceType.RECEIVE_MESSAGE);

            // This is the thread key for the duplicate check. For the local user's own messages it
            // becomes the recipient, e.g. from "me@host" to "bob@host" gives "bob".
            String fromUserName = username;
            boolean isReceived = true;
            //消息来自我
            if (msg.from.equals(myUsername)) {
                //消息设为自己发送
                msg.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                msg.status = SIXmppMessage.SendStatus.STATUS_SENT;
                //发送给谁(从消息对象的to中取出@前的用户名)
                fromUserName = smackMsg.getTo().split("@")[0];
                isReceived = false;
            }

            // A message id already present in the thread means a repeat delivery, so it is dropped
            // before any handling.
            if (IMDataDB.getInstance().queryMessageOfThreadById(fromUserName, msg.id) != null) {
                //消息已经存在
                return;
            }
            // isReceived is false only for messages that came from the local user.
            handleMessage(smackMsg, msg, false, isReceived);
        }
    }
}
