/*
 * Keeps an in-memory presence status for each username in a singleton and tells the registered
 * SIXmppRosterListeners whenever setStatus or clearAllStatus changes an entry. Unknown names read
 * as OFFLINE. getStatus accepts a ";"-separated list of ids and reports ONLINE if any one of them
 * is online. Only getInstance is synchronized; the map and the listener list are not guarded.
 */
package com.ralreno.oncon.api.core.im.data;

import com.ralreno.oncon.api.SIXmppPresence;
import com.ralreno.oncon.api.SIXmppRosterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description：好友数据	在线状态控制
 */
public class RosterData {
    /**
     * Created lazily on the first getInstance call.
     */
    private static RosterData instance = null;

    //******** contact_list		全部的联系人数据		start**********//
    private HashMap<String, SIXmppPresence.Status> mDatas = null;
    //******** contact_list		全部的联系人数据		end**********//

    //******** SIXmppRosterListener		start**********//
    private ArrayList<SIXmppRosterListener> mRosterListeners = new ArrayList<SIXmppRosterListener>();
    //******** SIXmppRosterListener		end**********//

    private RosterData() {
        mDatas = new HashMap<>();
    }

    public synchronized static RosterData getInstance() {
        if (instance == null) {
            instance = new RosterData();
        }
        return instance;
    }

    public Iterator<Map.Entry<String, SIXmppPresence.Status>> getDatasIterator() {
        return mDatas.entrySet().iterator();
    }

    /**
     * Unknown usernames yield OFFLINE rather than null.
     */
    private SIXmppPresence.Status getSingleStatus(String username) {
        if (mDatas.containsKey(username)) {
            return mDatas.get(username);
        } else {
            return SIXmppPresence.Status.OFFLINE;
        }
    }

    public SIXmppPresence.Status getStatus(String username) {
        if (username == null) return SIXmppPresence.Status.OFFLINE;
        // For example, "a;b" with only b online returns ONLINE; an empty string splits to a single
        // "" key that is looked up like any other.
        String[] ids = username.split(";");
        for (String id : ids) {
            if (SIXmppPresence.Status.ONLINE == getSingleStatus(id)) {
                return SIXmppPresence.Status.ONLINE;
            }
        }
        return SIXmppPresence.Status.OFFLINE;
    }

    public void setStatus(String username, SIXmppPresence.Status status) {
        // The previous value is not compared, so listeners are notified even when the status is
        // unchanged.
        mDatas.put(username, status);
        //回调
        for (SIXmppRosterListener rosterListener : mRosterListeners) {
            rosterListener.presenceChanged(new SIXmppPresence(username, status));
        }
    }

    public void clearAllStatus() {
        // Replacing the value of an existing key is not a structural change to a HashMap, so this
        // loop does not throw ConcurrentModificationException; only entries that are not OFFLINE
        // change and trigger callbacks.
        for (Map.Entry<String, SIXmppPresence.Status> entry : mDatas.entrySet()) {
            if (entry.getValue() != SIXmppPresence.Status.OFFLINE) {
                mDatas.put(entry.getKey(), SIXmppPresence.Status.OFFLINE);
                //回调
                for (SIXmppRosterListener rosterListener : mRosterListeners) {
                    rosterListener.presenceChanged(new SIXmppPresence(entry.getKey(), SIXmppPresence.Status.OFFLINE));
                }
            }
        }
    }

    public void addRosterListener(SIXmppRosterListener rosterListener) {
        // Duplicates are allowed, so a listener added twice is called twice and remove drops one
        // occurrence.
        mRosterListeners.add(rosterListener);
    }

    public void removeRosterListener(SIXmppRosterListener rosterListener) {
        mRosterListeners.remove(rosterListener);
    }

    public Iterator<SIXmppRosterListener> getRosterListenerIterator() {
        return mRosterListeners.iterator();
    }
}
