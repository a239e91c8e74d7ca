/*
 * Keeps one process-wide cache of Smack chats: one-to-one chats keyed by user name and multi-user
 * chats keyed by room name. setChatManager must be called before createChat can build chats. Group
 * chats are built from the connection held by ConnectionManager. Both maps are created on first
 * use and emptied by clear.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppAccout;

import java.util.HashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 一对一会话和多人会话
 */
public class SIChatManager {
	/**
	 * Keyed by the bare name passed to createChat, not by the full JID.
	 */
	private HashMap<String,Chat> mChats = null;
	private HashMap<String,MultiUserChat> mGroupChats = null;
	
	private ChatManager mChatManager = null;
	private static SIChatManager instance = null;
	
	private SIChatManager(){}
	
	public static synchronized SIChatManager getInstance(){
		if(instance == null){
			instance = new SIChatManager();
		}
		return instance;
	}
	
	public void setChatManager(ChatManager cm){
		mChatManager = cm;
	}
	
	/**
	 * Empties the maps but keeps them and the ChatManager, so later calls go on using this
	 * instance.
	 */
	public void clear(){
		if(mChats != null){
			mChats.clear();
		}
		if(mGroupChats != null){
			mGroupChats.clear();
		}
	}
	
	/**
	 * 创建与user的原子会话
	 *
	 * @param to
	 */
	public synchronized Chat createChat(String to) {
		if(mChats == null){
			mChats = new HashMap<String,Chat>();
		}
		if(mChats.containsKey(to)){
			return mChats.get(to);
		}else{
			if(mChatManager != null){
				// For example, "alice" becomes "alice@" plus SIXmppAccout.domain, while the map
				// still stores it under "alice".
				String jid = to + "@" +SIXmppAccout.domain;
				Chat chat= mChatManager.createChat(jid, null);
				mChats.put(to, chat);
				return chat;
			}else{
				// Nothing is cached on this path, so a call after setChatManager will create the
				// chat.
				return null;
			}
		}
	}
	
	/**
	 * 获取与room的会话
	 * @param room
	 */
	public MultiUserChat getGroupChat(String room){
		if(mGroupChats == null){
			mGroupChats = new HashMap<String,MultiUserChat>();
		}
		if(mGroupChats.containsKey(room)){
			return mGroupChats.get(room);
		}else{
			return null;
		}
	}
	
	/**
	 * 获得与room的会话,没有则创建
	 * @param room
	 */
	public MultiUserChat getGroupChatWithAdd(String room){
		if(mGroupChats == null){
			mGroupChats = new HashMap<String,MultiUserChat>();
		}
		if(mGroupChats.containsKey(room)){
			return mGroupChats.get(room);
		}else{
			MultiUserChat multiUserChat = createGroupChat(room);
			mGroupChats.put(room, multiUserChat);
			return multiUserChat;
		}
	}
	
	/**
	 * 创建与room的会话
	 * @param room
	 */
	public MultiUserChat createGroupChat(String room){
		// Builds a fresh MultiUserChat on every call without caching it; getGroupChatWithAdd and
		// putGroupChat are what store one.
		MultiUserChat multiUserChat = new MultiUserChat(ConnectionManager.getInstance().getConnection() ,room+"@"+SIXmppAccout.conferenceDomain);
		return multiUserChat;
	}
	
	public void putGroupChat(String room,MultiUserChat multiUserChat){
		if(mGroupChats == null){
			mGroupChats = new HashMap<String,MultiUserChat>();
		}
		// An existing entry for the room wins, and the passed MultiUserChat is dropped.
		if(mGroupChats.containsKey(room)){
		}else{
			mGroupChats.put(room, multiUserChat);
		}
	}
	
}
