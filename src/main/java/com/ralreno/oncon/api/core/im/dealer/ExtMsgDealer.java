/*
 * Handles extension messages whose body OnconIMMessage.parseExtMsg turns into a key map, branching
 * on its "type" value and, for some types, "subtype". The branches update contacts, groups or read
 * state, record or announce a message, or hand it to the intercom or video-conference dealer; the
 * constructor creates one of each per instance. Most branches send the receipt themselves. Type 9
 * gets one only through handleReceivedMessage, for subtypes 1 to 3, and type 22 sends none here.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.MsgManager;
import com.ralreno.oncon.api.core.im.manager.RosterManager;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class ExtMsgDealer extends BaseMsgDealer {


    private VideoConfMNGMsgDealer mVideoConfMNGMsgDealer;
    private IntercomMNGMsgDealer mIntercomMNGMsgDealer;

    public ExtMsgDealer(){
        mVideoConfMNGMsgDealer =  new VideoConfMNGMsgDealer();
        mIntercomMNGMsgDealer =  new IntercomMNGMsgDealer();
    }

    public void handleMsg(Message message) {
        HashMap<String, String> info = OnconIMMessage.parseExtMsg(message.getBody().trim());

        if (info.get("type") != null) {
            if ("0".equals(info.get("type"))) {
                try {
                    // The mobile field holds pairs joined by "&&", and each pair is split on "#"
                    // into the two values for the roster head update: "a#1&&b#2" runs (a,1) then
                    // (b,2). If the field is missing or a pair has no "#", an exception is thrown,
                    // logged, and the remaining pairs are skipped. The receipt below is still
                    // sent.
                    String[] mobiles = (info.get("mobile").split("&&"));
                    for (String mobile : mobiles) {
                        String[] sp = mobile.split("#");
                        RosterManager.notifyRosterHeadUpdate(sp[0], sp[1]);
                    }
                } catch (Exception e) {
                    Log.e(Constants.LOG_TAG, e.getMessage(), e);
                }
                sendFeedbackMessage(message);
            } else if ("6".equals(info.get("type"))) {
                /** 接收群语音通知 **/
                SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                mIntercomMNGMsgDealer.handleMessage(sixmsg, message);
                sendFeedbackMessage(message);
            } else if ("9".equals(info.get("type"))) {
                // Only subtypes 1 to 3 are stored, flagged new and filed as one-to-one threads
                // under the sender. handleReceivedMessage sends the receipt unless the id is
                // already stored, and other subtypes get no receipt.
                if ("1".equals(info.get("subtype")) || "2".equals(info.get("subtype"))
                        || "3".equals(info.get("subtype"))) {
                    SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    sixmsg.newMsgFlag = "1";
                    handleReceivedMessage(sixmsg.from, sixmsg.from, sixmsg, message, true, SIXmppThreadInfo.Type.P2P,true);
                }
            } else if ("10".equals(info.get("type"))) {
                SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                // Types 10 and 21 are announced under the sender's thread without being stored.
                MsgManager.notifyReceiveMessage(sixmsg.from, sixmsg);
                sendFeedbackMessage(message);
            } else if ("15".equals(info.get("type"))) {
                /** 群组相关的指令集 **/
                if ("1".equals(info.get("subtype"))) {// 加入群
                    // Group membership is set up before the notice is recorded in the group
                    // thread. The receipt flag passed on is false because the shared receipt after
                    // this block covers every subtype.
                    new GroupMNGMsgDealer().handleJoinGroupMessage(info.get("groupId"), ConnectionManager.getInstance().getUsername()
                            , null, info.get("thdappid"), info.get("thdroomid"));
                    SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    handleReceivedMessage(info.get("groupId"), info.get("groupId"), sixmsg, message, true, SIXmppThreadInfo.Type.GROUP, false);
                } else if ("2".equals(info.get("subtype"))) {// 解散群
                    // The group is removed first, and the notice is then announced but not stored
                    // (save false).
                    GroupManager.getInstance().destroyGroup2(info.get("groupId"));
                    SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    handleReceivedMessage(info.get("groupId"), info.get("groupId"), sixmsg, message, false, SIXmppThreadInfo.Type.GROUP, false);
                } else if ("3".equals(info.get("subtype"))) {// 变更群成员身份
                    // Role names are compared ignoring case. A role matching neither constant
                    // changes nothing, but the notice is still recorded.
                    if (NetInterface.ROLE_OWNER.equalsIgnoreCase(info.get("role"))) {
                        GroupManager.getInstance().setOwner(info.get("groupId"), info.get("userjid"));
                    } else if (NetInterface.ROLE_MEMBER.equalsIgnoreCase(info.get("role"))) {
                        GroupManager.getInstance().setMember(info.get("groupId"), info.get("userjid"));
                    }
                    SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                    handleReceivedMessage(info.get("groupId"), info.get("groupId"), sixmsg, message, true, SIXmppThreadInfo.Type.GROUP, false);
                }
                // Sent for every type 15 message, including unknown subtypes that do nothing else.
                sendFeedbackMessage(message);
            } else if ("21".equals(info.get("type"))) {
                SIXmppMessage sixmsg = OnconIMMessage.createSIXmppMessageBySmackMessage(message, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
                MsgManager.notifyReceiveMessage(sixmsg.from, sixmsg);
                sendFeedbackMessage(message);
            } else if ("22".equals(info.get("type"))) {
                mVideoConfMNGMsgDealer.handleVideoConfMessage(message,info);
            } else if ("23".equals(info.get("type"))) {//23, 更新已接收消息的查看状态
                dealExtMsg23(info);
                sendFeedbackMessage(message);
            } else if ("25".equals(info.get("type"))) {
                // 25, 已发送消息被对方已读
                ArrayList<SIXmppMessage> sendMsgs = IMDataDB.getInstance().updateSendMsgReaded(info.get("operator"), info.get("optime"));
                // Listeners are notified only when the update changed at least one sent message.
                if (sendMsgs.size() > 0)
                    MsgManager.notifyStatusChanged(sendMsgs);
                sendFeedbackMessage(message);
            } else {
                sendFeedbackMessage(message);
            }
        } else {
            sendFeedbackMessage(message);
        }
    }

    /**
     * Being static, it needs no dealer instance. The second "#"-separated part of relation_id is
     * the message id, so "x#m42" gives m42. Received messages with that id are updated with
     * optime, and listeners are notified if any changed. If relation_id is missing or has no "#",
     * the exception is ignored and nothing happens.
     */
    public static void dealExtMsg23(HashMap<String, String> info) {
        try {
            String msgID = info.get("relation_id").split("#")[1];
            ArrayList<SIXmppMessage> updateSixMsgList = IMDataDB.getInstance().updateRecvMsgView(msgID, info.get("optime"));
            if (updateSixMsgList.size() > 0)
                MsgManager.notifyViewMessage(msgID, updateSixMsgList);
        } catch (Exception e) {}
    }
}
