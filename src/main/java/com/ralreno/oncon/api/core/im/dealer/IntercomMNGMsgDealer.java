/*
 * Handles intercom management messages: it parses the body's attributes and derives a thread id
 * from "confno" by removing the local user name and any ampersands. It then builds a
 * SIXmppThreadInfo holding the type, the count and the "#"-separated member list. For opt "0" it
 * stores the start message once and announces a new intercom. For opt "1" it reports either
 * destruction or a membership update, depending on the count. Other opt values build the thread
 * info but do nothing with it.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.IntercomManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;

public class IntercomMNGMsgDealer extends BaseMsgDealer {

    public void handleMessage(SIXmppMessage siMessage, Message smackMessage) {
        String myUsername = ConnectionManager.getInstance().getUsername();
        String message = smackMessage.getBody().trim();
        SIXmppThreadInfo threadInfo = new SIXmppThreadInfo();

        HashMap<String, String> msgMaps = OnconIMMessage.parseExtMsg(message);
        String opt = msgMaps.get("opt");
        String confNO = msgMaps.get("confno");
        // Example: with local user "me", confno "me&amp;bob" becomes "bob" after the three
        // replacements, while a confno without the local name keeps its value apart from ampersand
        // removal.
        confNO = confNO.replace(myUsername, "");
        confNO = confNO.replace("&amp;", "");
        confNO = confNO.replace("&", "");
        // The thread is P2P when the raw confno contains the local user name, otherwise it is
        // GROUP.
        if (msgMaps.get("confno").indexOf(myUsername) >= 0) {
            threadInfo.type = SIXmppThreadInfo.Type.P2P;
        } else {
            threadInfo.type = SIXmppThreadInfo.Type.GROUP;
        }
        threadInfo.username = confNO;

        // A missing count becomes 0, which the opt "1" branch treats as destruction.
        threadInfo.intercomCount = msgMaps.containsKey("count") ? Integer.parseInt(msgMaps.get("count")) : 0;
        String[] intercomMembers;
        if (msgMaps.containsKey("meblist")) {
            // Example: "a#b#c" gives three members, and the first one is treated below as the
            // initiator.
            intercomMembers = msgMaps.get("meblist").split("#");
        } else {
            intercomMembers = new String[0];
        }
        ArrayList<String> memsList = new ArrayList<String>();
        for (String mem : intercomMembers) {
            memsList.add(mem);
        }
        threadInfo.intercomMembers = memsList;

        //开启对讲
        if ("0".equals(opt)) {
            // The same message id already stored in this thread means a repeat delivery, so
            // nothing is stored or announced.
            if (IMDataDB.getInstance().queryMessageOfThreadById(confNO, siMessage.id) != null) {
                //消息已经存在
                return;
            }
            //根据发起方成员id判断数据来源的属性(发或者接收)
            if (!threadInfo.intercomMembers.isEmpty() && threadInfo.intercomMembers.get(0).equals(myUsername)) {
                // When the first member is the local user, the message is recorded as sent by this
                // user. Otherwise it is recorded as received from that first member, and "from" is
                // left unchanged when the list is empty.
                siMessage.sourceType = SIXmppMessage.SourceType.SEND_MESSAGE;
                siMessage.from = myUsername;
            } else {
                siMessage.sourceType = SIXmppMessage.SourceType.RECEIVE_MESSAGE;
                if (!threadInfo.intercomMembers.isEmpty()) {
                    siMessage.from = threadInfo.intercomMembers.get(0);
                }
            }
            siMessage.status = SIXmppMessage.SendStatus.STATUS_ARRIVED;
            // The type stored with the message is decided by whether the raw confno contains "&",
            // not by the local name test above. It stays null when confno is empty.
            SIXmppThreadInfo.Type type = null;
            if (!TextUtils.isEmpty(msgMaps.get("confno"))) {
                if (msgMaps.get("confno").indexOf("&") > -1) {
                    type = SIXmppThreadInfo.Type.P2P;
                } else {
                    type = SIXmppThreadInfo.Type.GROUP;
                }
            }


            siMessage.newMsgFlag = "1";
            IMDataDB.getInstance().insertMessage(confNO, confNO, siMessage, type);
            IMDataDB.getInstance().updateMessageStatus(confNO, siMessage.id, SIXmppMessage.SendStatus.STATUS_ARRIVED);
            IntercomManager.notifyNewIntercom(threadInfo, siMessage);
        }
        //加入或者退出房间
        else if ("1".equals(opt)) {
            // A count of 0, including an absent count, means nobody is left, so the intercom is
            // reported destroyed instead of updated.
            if (threadInfo.intercomCount == 0) {
                IntercomManager.notifyDestoryIntercom(threadInfo);
            } else {
                IntercomManager.notifyUpdIntercomMems(threadInfo);
            }
        }
    }
}
