/*
 * Stamps the current time into receivePingTime whenever a result-type IQ arrives and ignores every
 * other packet. The field is static, so all instances share it.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * IQ 监听：记录最近一次收到 result 的时间，心跳线程据此判断 ping 是否有应答
 */
public class IQPacketListener implements PacketListener {

	public static long receivePingTime = 0;

	@Override
	public void processPacket(Packet packet) {
		if (packet instanceof IQ && IQ.Type.RESULT == ((IQ) packet).getType()) {
			receivePingTime = System.currentTimeMillis();
		}
	}
}
