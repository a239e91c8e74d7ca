/*
 * Accepts only Message packets whose sender starts with "900@"; a packet with a null sender is
 * rejected.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 系统帐号 900 发来的消息
 */
public class From900PacketFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
		return packet instanceof Message && packet.getFrom() != null && packet.getFrom().startsWith("900@");
	}
}
