/*
 * Passes a cached user photo update on to the roster head listeners, iterating a copy of the list.
 * An exception from any listener is swallowed and skips the remaining ones.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppRosterHeadUpdateListener;

import java.util.ArrayList;

/**
 * 联系人相关Manager
 * **/
public class RosterManager{
	
	/**userphoto已缓存下来*/
	public static void notifyRosterHeadUpdate(String onconID,String onconPhoto){
		ArrayList<SIXmppRosterHeadUpdateListener> listeners = ListenerManager.getInstance().getRosterHeadUpdateListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppRosterHeadUpdateListener> tListeners = new ArrayList<SIXmppRosterHeadUpdateListener>();
				tListeners.addAll(listeners);
				for(SIXmppRosterHeadUpdateListener listener : tListeners){
					if(listener != null) listener.rosterHeadUpdate(onconID, onconPhoto);
				}
			}catch(Exception e){}
		}
	}
	
}
