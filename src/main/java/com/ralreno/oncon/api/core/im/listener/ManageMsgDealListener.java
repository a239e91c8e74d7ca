/*
 * Routes system-account messages by their parsed extension body. Group membership changes go to
 * GroupMNGMsgDealer. Other messages from 901 are stored as new system messages in thread "901",
 * and anything else goes to ExtMsgDealer.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.dealer.BaseMsgDealer;
import com.ralreno.oncon.api.core.im.dealer.ExtMsgDealer;
import com.ralreno.oncon.api.core.im.dealer.GroupMNGMsgDealer;
import com.ralreno.oncon.api.util.Log;

import java.util.HashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 系统帐号 900/901 的管理消息：群成员变更交给 GroupMNGMsgDealer；901 的其它消息（入群申请）存入会话 "901"；
 * 其余扩展消息交给 ExtMsgDealer
 */
public class ManageMsgDealListener extends MsgPacketListener {

	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);
		try {
			Message message = (Message) packet;
			HashMap<String, String> info = OnconIMMessage.parseExtMsg(OnconIMMessage.getMsgBody(message).trim());
			// This is checked before the sender, so a 901 message carrying roomJID and opt is
			// treated as a group change.
			if (info.containsKey("roomJID") && info.containsKey("opt")) {
				new GroupMNGMsgDealer().handleGroupMNGMsg(message);
			} else if (message.getFrom().startsWith("901@")) {
				SIXmppMessage msg = OnconIMMessage.createSIXmppMessageBySmackMessage(message,
						SIXmppMessage.SourceType.SYSTEM_MESSAGE);
				// "1" marks the message as new, and qryNewMsgCount counts it.
				msg.newMsgFlag = "1";
				new BaseMsgDealer().handleReceivedMessage("901", "901", msg, message, true,
						SIXmppThreadInfo.Type.P2P, true);
			} else {
				new ExtMsgDealer().handleMsg(message);
			}
		} catch (Exception e) {
			// Any failure, such as a packet that is not a Message, is logged so the listener keeps
			// running.
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
}
