/*
 * Reacts to smack connection events by clearing roster statuses and publishing status codes
 * through ConnectionManager.notifyStatusChanged: 1 for closed or failed, 0 for a successful
 * reconnection.
 */
package com.ralreno.oncon.api.core.im.listener;

import com.ralreno.oncon.api.core.im.data.RosterData;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;

public class SIConnectionListener implements ConnectionListener{

	@Override
	public void connectionClosed() {
		RosterData.getInstance().clearAllStatus();
		// 1: 连接失败
		ConnectionManager.notifyStatusChanged(1);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		
		// Records the XMPP error code, if the exception carries one, so getConnectionErrorCode can
		// report why the connection dropped.
		boolean isconflict = e instanceof XMPPException;
		if (isconflict) {
			XMPPError xmppError = ((XMPPException)e).getXMPPError();
			if (xmppError != null) {
				int errorcode = xmppError.getCode();
				ConnectionManager.getInstance().setConnectionErrorCode(errorcode);
			}
		}
		
		RosterData.getInstance().clearAllStatus();

		if (e instanceof XMPPException) {
			StreamError streamErroe = ((XMPPException) e).getStreamError();
			// A stream error of "conflict" means the same account signed in elsewhere. The flag is
			// persisted so isConflict still reports it later.
			if (streamErroe != null && "conflict".equalsIgnoreCase(streamErroe.getCode())) {
				ConnectionManager.getInstance().setConflict(true);
			} 
		}
		ConnectionManager.notifyStatusChanged(1);
		
		// Starts the heartbeat if needed and interrupts it, so it can try to log in again.
		ConnectionManager.getInstance().wakeupHeartBeat();
	}

	/**
	 * Reconnect countdowns are ignored; only the outcome changes the status.
	 */
	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
		ConnectionManager.notifyStatusChanged(1);
	}

	@Override
	public void reconnectionSuccessful() {
		// 0: 连接成功
		ConnectionManager.notifyStatusChanged(0);
	}

}
