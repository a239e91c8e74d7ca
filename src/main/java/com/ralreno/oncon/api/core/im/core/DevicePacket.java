/*
 * Smack packet extension that always serialises as a device element in the oncon:device namespace
 * with the text android. OnconIMMessage marks a received message as coming from an Android device
 * only when this extension is present.
 */
package com.ralreno.oncon.api.core.im.core;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 消息扩展：发送终端类型
 */
public class DevicePacket implements PacketExtension {

	public static final String ELEMENT_NAME = "device";
	public static final String NAMESPACE = "oncon:device";

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		return "<" + ELEMENT_NAME + " xmlns=\"" + NAMESPACE + "\">android</" + ELEMENT_NAME + ">";
	}
}
