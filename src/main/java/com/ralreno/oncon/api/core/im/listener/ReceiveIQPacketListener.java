/*
 * Answers ping requests from the server with a result IQ, after the base class has stamped the
 * time of any result IQ.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.core.PingIQ;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * 收到服务器的 IQ 请求：应答服务器的 ping
 */
public class ReceiveIQPacketListener extends IQPacketListener {

	static {
		// 注册 ping 的解析，否则 smack 直接以 feature-not-implemented 应答，监听收不到
		ProviderManager.getInstance().addIQProvider("ping", "urn:xmpp:ping", new IQProvider() {
			// A ping carries no content, so the parser is not read and every matching IQ becomes a
			// new PingIQ.
			@Override
			public IQ parseIQ(XmlPullParser parser) throws Exception {
				return new PingIQ();
			}
		});
	}

	@Override
	public void processPacket(Packet packet) {
		super.processPacket(packet);
		// Only GET pings are answered. The reply comes from IQ.createResultIQ, which copies the
		// request id and swaps sender and recipient.
		if (packet instanceof PingIQ && IQ.Type.GET == ((IQ) packet).getType()) {
			ConnectionManager.getInstance().sendPacket(IQ.createResultIQ((IQ) packet));
		}
	}
}
