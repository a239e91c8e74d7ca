/*
 * Builds an IQ whose child element is an empty XEP-0199 ping.
 */
package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.IQ;

/**
 * 心跳包（XEP-0199 ping）
 */
public class PingIQ extends IQ {

	@Override
	public String getChildElementXML() {
		return "<ping xmlns=\"urn:xmpp:ping\"/>";
	}
}
