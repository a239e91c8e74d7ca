/*
 * Turns roster presence changes into ONLINE or OFFLINE states stored in RosterData. Added, updated
 * and deleted entries are ignored.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.SIXmppPresence;
import com.ralreno.oncon.api.core.im.data.RosterData;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

import java.util.Collection;

/**
 * 好友名单的在线状态：好友上线、下线时记入 RosterData，由它通知 SIXmppRosterListener
 */
public class SIRosterListener implements RosterListener {

	@Override
	public void presenceChanged(Presence presence) {
		// parseName keeps only the part before "@", so "1001@host/res" is stored as "1001". Any
		// presence that is not available counts as offline.
		RosterData.getInstance().setStatus(StringUtils.parseName(presence.getFrom()),
				presence.isAvailable() ? SIXmppPresence.Status.ONLINE : SIXmppPresence.Status.OFFLINE);
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
	}
}
