/*
 * Accepts only groupchat messages that carry no subject. It ANDs a message-type check with an
 * inline filter. ConnectionManager pairs it with GroupChatPacketListener, so messages that only
 * change a room's subject never reach that listener.
 */
package com.ralreno.oncon.api.core.im.filter;

import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class GroupChatPacketFilter extends AndFilter {
	
	public GroupChatPacketFilter(){
		super(new MessageTypeFilter(Message.Type.groupchat),
				new PacketFilter() {
					@Override
					public boolean accept(Packet packet) {
						// A non-Message packet passes this half, but the groupchat type filter has
						// already rejected it.
						if (packet instanceof Message && ((Message)packet).getSubject() != null ) {
							return false;
						}
						return true;
					}
				});
	}
}
