/*
 * Handles video conference management messages by the "opt" attribute. For "0" it creates or
 * refreshes the conference info, stores the message as a new group-thread message, and announces
 * the start. For "1" it either removes the conference when count is "0" or refreshes the info and
 * announces an update. Every opt value except "0" sends a feedback message.
 */
package com.ralreno.oncon.api.core.im.dealer;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.manager.VideoConfManager;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class VideoConfMNGMsgDealer extends BaseMsgDealer {


    public void handleVideoConfMessage(Message smackMsg, HashMap<String, String> ext) {
        //创建消息实体
        SIXmppMessage msg = OnconIMMessage.createSIXmppMessageBySmackMessage(smackMsg, SIXmppMessage.SourceType.RECEIVE_MESSAGE);
        // Opt "4" only answers with feedback and stores nothing.
        if ("4".equals(ext.get("opt"))) {

            sendFeedbackMessage(smackMsg);
        } else if ("0".equals(ext.get("opt"))) {
            //会议创建
            SIXmppVideoConfInfo info = VideoConfManager.getInstance().getInfoWithAdd(ext.get("confno"));
            info.parse(ext);
            msg.newMsgFlag = "1";
            // The conference number is used both as the thread id and as the second id, with the
            // message flagged new.
            handleReceivedMessage(ext.get("confno"), ext.get("confno"), msg, smackMsg, true, SIXmppThreadInfo.Type.GROUP, true);
            VideoConfManager.notifyStartConf(info.confno, info.ml.get(0).m);
        } else if ("1".equals(ext.get("opt"))) {
            // Only the exact string "0" ends the conference, and a missing count takes the
            // member-update path.
            if ("0".equals(ext.get("count"))) {
                //会议结束
                String confno = ext.get("confno");
                VideoConfManager.getInstance().removeInfo(confno);
                VideoConfManager.notifyEndConf(confno);
            } else {
                //成员加入
                SIXmppVideoConfInfo info = VideoConfManager.getInstance().getInfoWithAdd(ext.get("confno"));
                info.parse(ext);
                VideoConfManager.notifyUpdConf(info);
            }

            sendFeedbackMessage(smackMsg);
        } else {
            sendFeedbackMessage(smackMsg);
        }
    }
}
