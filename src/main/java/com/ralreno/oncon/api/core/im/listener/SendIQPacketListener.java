/*
 * Lets IQPacketListener process each packet first and then casts it to IQ for handleIQ.
 * ConnectionManager registers it only behind an IQ result filter.
 */
package com.ralreno.oncon.api.core.im.listener;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * 发送ＩＱ
 *
 */
public class SendIQPacketListener extends IQPacketListener {


	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);
		
		handleIQ((IQ) packet);
	}
	
	private void handleIQ(IQ iq){
	}
}
