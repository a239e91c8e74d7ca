/*
 * Accepts chat or normal Message packets that have a body, except those whose sender starts with
 * "900@" or "901@", which the system-account filters take. A null sender counts as "", so it
 * passes the prefix checks.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 单聊消息：chat 或 normal 类型、有消息体、不是系统帐号 900/901 发来的
 */
public class ChatPacketFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
		if (!(packet instanceof Message)) {
			return false;
		}
		Message message = (Message) packet;
		String from = message.getFrom() == null ? "" : message.getFrom();
		return (Message.Type.chat == message.getType() || Message.Type.normal == message.getType())
				&& message.getBody() != null && !from.startsWith("900@") && !from.startsWith("901@");
	}
}
