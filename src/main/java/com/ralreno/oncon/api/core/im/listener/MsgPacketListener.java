/*
 * Records in the shared static lastRecvMsgTime the moment any packet reaches a listener.
 * Subclasses call super first so the time stays current.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 消息监听基类：记录最近一次收到消息的时间，心跳线程据此判断连接是否活着
 */
public class MsgPacketListener implements PacketListener {

	public static long lastRecvMsgTime = 0;

	@Override
	public void processPacket(Packet packet) {
		lastRecvMsgTime = System.currentTimeMillis();
	}
}
