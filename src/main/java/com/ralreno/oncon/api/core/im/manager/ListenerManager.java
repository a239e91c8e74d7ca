/*
 * A single shared registry of listener lists, one per event kind, which the manager classes read
 * when they fan out events. The add and remove methods change the live lists, and the getters
 * return those same list objects rather than copies, so the notifiers copy them before iterating.
 * None of these methods is synchronized.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppRosterHeadUpdateListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppVideoConfListener;

import java.util.ArrayList;

/**
 * 管理所有自定义监听事件
 */
public class ListenerManager {

	private static ListenerManager instance;
	
	// 连接监听事件列表
	private ArrayList<SIXmppConnectionListener> mConnectionListeners = null;
	
	// 群组监听事件列表
	private ArrayList<SIXmppGroupManagerListener> mGroupManagerListeners = new ArrayList<SIXmppGroupManagerListener>();
	
	//接收消息监听列表
	private ArrayList<SIXmppReceiveMessageListener> mReceiveMessageListeners = new ArrayList<SIXmppReceiveMessageListener>();
	
	//发送消息监听列表
	private ArrayList<SIXmppSendMessageListener> mSendMessageListeners = new ArrayList<SIXmppSendMessageListener>();
	
	//userphoto组装完成的listener
	public ArrayList<SIXmppRosterHeadUpdateListener> mRosterHeadUpdateListeners = new ArrayList<SIXmppRosterHeadUpdateListener>();
	
	//对讲组监听器
	public ArrayList<SIXmppIntercomManageListener> mIntercomManageListeners = new ArrayList<SIXmppIntercomManageListener>();
	
	//视频会议监听器
	public ArrayList<SIXmppVideoConfListener> mVideoConfListeners = new ArrayList<SIXmppVideoConfListener>();
	
	
	
	
	public static synchronized ListenerManager getInstance() {
		if(instance == null) {
			instance = new ListenerManager();
		}
		return instance;
	}
	
	private ListenerManager() {
		mConnectionListeners = new ArrayList<SIXmppConnectionListener>();
	}

	/**
	 * Null listeners are ignored. Because this is an ArrayList, a listener added twice is stored
	 * twice and called twice, and one remove call drops only its first occurrence.
	 */
	public void addGroupManagerListener(SIXmppGroupManagerListener groupManagerListener) {
		if(mGroupManagerListeners != null && groupManagerListener != null) {
			mGroupManagerListeners.add(groupManagerListener);
		}
	}
	
	public void removeGroupManagerListener(SIXmppGroupManagerListener groupManagerListener) {
		if(mGroupManagerListeners != null && groupManagerListener != null) {
			mGroupManagerListeners.remove(groupManagerListener);
		}
	}
	
	/**
	 * 获取群组监听事件列表
	 */
	public ArrayList<SIXmppGroupManagerListener> getGroupManagerListener() {
		return mGroupManagerListeners;
	}
	
	public ArrayList<SIXmppReceiveMessageListener> getmReceiveMessageListeners() {
		return mReceiveMessageListeners;
	}

	/**
	 * Replaces the list that the add, remove and clear methods and the receive notifiers use. A
	 * null list makes the notifiers skip delivery, but makes add, remove and clear throw
	 * NullPointerException.
	 */
	public void setmReceiveMessageListeners(
			ArrayList<SIXmppReceiveMessageListener> mReceiveMessageListeners) {
		this.mReceiveMessageListeners = mReceiveMessageListeners;
	}

	/**
	 * 增加接收消息监听
	 * **/
	public void addReceiverMessageListener(SIXmppReceiveMessageListener listener){
		// Unlike the group, roster head, intercom and video conference lists, the receive, send
		// and connection adds do not reject null. The receive and send notifiers in MsgManager
		// skip null entries when delivering.
		mReceiveMessageListeners.add(listener);
	}
	
	/**移除接收消息监听**/
	public void removeReceiverMessageListener(SIXmppReceiveMessageListener listener){
		mReceiveMessageListeners.remove(listener);
	}

	
	public ArrayList<SIXmppSendMessageListener> getmSendMessageListeners() {
		return mSendMessageListeners;
	}

	/**增加发送消息监听器**/
	public void addSendMessageListener(SIXmppSendMessageListener listener){
		mSendMessageListeners.add(listener);
	}
	
	/**移除发送消息监听器**/
	public void removeSendMessageListener(SIXmppSendMessageListener listener){
		mSendMessageListeners.remove(listener);
	}
	
	public ArrayList<SIXmppRosterHeadUpdateListener> getRosterHeadUpdateListeners() {
		return mRosterHeadUpdateListeners;
	}

	/**添加通讯录头像更新的listener**/
	public void addRosterHeadUpdateListener(SIXmppRosterHeadUpdateListener listener) {
		if(mRosterHeadUpdateListeners != null && listener != null) {
			mRosterHeadUpdateListeners.add(listener);
		}
	}

	/**移除通讯录头像更新的listener**/
	public void removeRosterHeadUpdateListener(SIXmppRosterHeadUpdateListener listener) {
		if(mRosterHeadUpdateListeners != null && listener != null) {
			mRosterHeadUpdateListeners.remove(listener);
		}
	}
	
	/**对讲组监听器**/
	public void addIntercomManageListener(SIXmppIntercomManageListener listener){
		if(mIntercomManageListeners != null && listener != null) {
			mIntercomManageListeners.add(listener);
		}
	}
	
	public void removeIntercomManageListener(SIXmppIntercomManageListener listener){
		if(mIntercomManageListeners != null && listener != null) {
			mIntercomManageListeners.remove(listener);
		}
	}
	
	/**
	 * Returns the live list; IntercomManager's notifiers copy it before calling each listener.
	 */
	public ArrayList<SIXmppIntercomManageListener> getIntercomManageListeners(){
		return mIntercomManageListeners;
	}
	
	/**视频会议监听器**/
	public void addVideoConfListener(SIXmppVideoConfListener listener){
		if(mVideoConfListeners != null && listener != null) {
			mVideoConfListeners.add(listener);
		}
	}
	
	public void removeVideoConfListener(SIXmppVideoConfListener listener){
		if(mVideoConfListeners != null && listener != null) {
			mVideoConfListeners.remove(listener);
		}
	}
	
	public ArrayList<SIXmppVideoConfListener> getVideoConfListeners(){
		return mVideoConfListeners;
	}
	
	/**
	 * 获取连接监听事件列表
	 */
	public ArrayList<SIXmppConnectionListener> getmConnectionListeners() {
		return mConnectionListeners;
	}

	/**
	 * 增加连接监听事件
	 */
	public void addConnectionListener(SIXmppConnectionListener connectionListener) {
		// Adds without a null check.
		mConnectionListeners.add(connectionListener);
	}

	/**
	 * 移除连接监听事件
	 */
	public void removeConnectionListener(SIXmppConnectionListener connectionListener) {
		mConnectionListeners.remove(connectionListener);
	}
	
	/**
	 * Empties every list in place. List references already obtained from the getters therefore see
	 * them empty too, because the same objects are kept.
	 */
	public void clear(){
		mGroupManagerListeners.clear();
		mReceiveMessageListeners.clear();
		mSendMessageListeners.clear();
		mRosterHeadUpdateListeners.clear();
		mIntercomManageListeners.clear();
		mVideoConfListeners.clear();
		mConnectionListeners.clear();
	}
}
