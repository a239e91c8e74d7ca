/*
 * First stamps the receive time through the base listener. Then it casts the packet to a Message
 * and passes it to a new P2PChatMsgDealer, logging and swallowing any exception.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.dealer.P2PChatMsgDealer;
import com.ralreno.oncon.api.util.Log;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 单聊消息监听
 */
public class ChatPacketListener extends MsgPacketListener {

	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);
		try {
			new P2PChatMsgDealer().handleP2PMessage((Message) packet);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
}
