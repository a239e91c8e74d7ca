/*
 * Handles message bookkeeping for the IM layer. It decides whether to sync read states with the
 * server, writes synced messages into the local thread store, applies arrival and read receipts,
 * and fetches group read lists. Receipt and read-list work runs on OnconIMCore's background
 * thread, updates both the in-memory SIXmppMessage and IMDataDB, then tells listeners. The static
 * notify methods deliver to the lists held in ListenerManager. Each copies its list first and
 * catches every listener's exception separately, so one failing listener does not stop the others.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppHistoryManager;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppMessage.SendStatus;
import com.ralreno.oncon.api.SIXmppMessage.SourceType;
import com.ralreno.oncon.api.SIXmppReadMessageListener;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.SIXmppThreadInfo.Type;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.ExtMsgDealer;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

public class MsgManager extends BaseManager{
	private static MsgManager instance;
	
	public static synchronized MsgManager getInstance(){
		if(instance == null) {
			instance = new MsgManager();
		}
		return instance;
	}
	
	
	/**
	 * 获取消息状态
	 * **/
	public void getMsgStatus(){
		//如果线程列表为空或没有未读消息则不进行已读消息同步
		ArrayList<SIXmppThreadInfo> tlist = IMDataDB.getInstance().queryAllThreads();
		if(tlist == null || tlist.size() == 0){ return;}
		// count only decides zero versus non-zero, because the loop stops at the first thread with
		// unread messages. Example: unread counts 0, 2, 5 stop after the second thread with count
		// 2, and the server query goes ahead. All zeros return without any network call.
		int count = 0;
		for(int i=0;i<tlist.size();i++){
			SIXmppThreadInfo tObjThreadInfo = tlist.get(i);
			count = count+IMDataDB.getInstance().qryNewMsgCount(tObjThreadInfo.username);
			if(count > 0){
				break;
			}
		}
		if(count == 0){
			return;
		}
		
		// Each returned string is parsed as an extension message and passed to dealExtMsg23 in the
		// order the server returned them.
		ArrayList<String> exts = mNetInterface.get_msg_status();
		
		if(exts.size() > 0){
			for(String ext : exts){
				ExtMsgDealer.dealExtMsg23(OnconIMMessage.parseExtMsg(ext));
			}
		}
	}
	
	//通知接收
	/**收到新消息通知
	 * @param jid 收到消息的群ID
	 * **/
	public static void notifyReceiveMessage(String jid,SIXmppMessage message){
		ArrayList<SIXmppReceiveMessageListener> listeners = ListenerManager.getInstance().getmReceiveMessageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppReceiveMessageListener> tListeners = new ArrayList<SIXmppReceiveMessageListener>();
				tListeners.addAll(listeners);
				for(SIXmppReceiveMessageListener listener : tListeners){
					try{
						if(listener != null) listener.receiveMessage(jid, message);
					}catch(Exception e){
						Log.e(Constants.LOG_TAG,e.getMessage(),e);
					}
				}
			}catch(Exception e){}
		}
	}
	
	//消息body更新
	public  static void notifyViewMessage(String jid,ArrayList<SIXmppMessage> message) {
		ArrayList<SIXmppReceiveMessageListener> listeners = ListenerManager.getInstance().getmReceiveMessageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppReceiveMessageListener> tListeners = new ArrayList<SIXmppReceiveMessageListener>();
				tListeners.addAll(listeners);
				for(SIXmppReceiveMessageListener listener : tListeners){
					try{
						if(listener != null) listener.viewMessage(jid, message);
					}catch(Exception e){
						Log.e(Constants.LOG_TAG,e.getMessage(),e);
					}
				}
			}catch(Exception e){}
		}		
	}
	
	/**通知消息状态变化
	 * **/
	public static void notifyStatusChanged(ArrayList<SIXmppMessage> messages){
		ArrayList<SIXmppSendMessageListener> listeners = ListenerManager.getInstance().getmSendMessageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppSendMessageListener> tListeners = new ArrayList<SIXmppSendMessageListener>();
				tListeners.addAll(listeners);
				for(SIXmppSendMessageListener listener : tListeners){
					try{
						if(listener != null) listener.statusChanged(messages);
					}catch(Exception e){
						Log.e(Constants.LOG_TAG,e.getMessage(),e);
					}
				}
			}catch(Exception e){}
		}
	}
	
	/**
	 * Single-message overload of the list version above, used by arrivedSuccess and readed.
	 */
	public static void notifyStatusChanged(SIXmppMessage message){
		ArrayList<SIXmppSendMessageListener> listeners = ListenerManager.getInstance().getmSendMessageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppSendMessageListener> tListeners = new ArrayList<SIXmppSendMessageListener>();
				tListeners.addAll(listeners);
				for(SIXmppSendMessageListener listener : tListeners){
					try{
						if(listener != null) listener.statusChanged(message);
					}catch(Exception e){
						Log.e(Constants.LOG_TAG,e.getMessage(),e);
					}
				}
			}catch(Exception e){}
		}
	}
	
	//同步接口
	public void syncMsg(SIXmppMessage tObjItem,Type type,boolean isGroup){
		IMDataDB dataDB = IMDataDB.getInstance();
		
		// The thread id is the recipient for group messages and sent messages, and the sender for
		// received ones. Example: a received one-to-one message from x gives tid x. Any other
		// sourceType on a non-group message gives an empty id, and neither branch below then
		// inserts or updates.
		String tid = isGroup ? tObjItem.to : 
			(tObjItem.sourceType == SourceType.SEND_MESSAGE ? 
					tObjItem.to : (tObjItem.sourceType == SourceType.RECEIVE_MESSAGE ? tObjItem.from : ""));
			
		// Looking the message up by id first means a repeated sync of the same message updates the
		// stored row instead of inserting it again.
		SIXmppMessage tMessageOnDB = dataDB.queryMessageOfThreadById(tid,tObjItem.id);
		
		if(tMessageOnDB == null){
			if(isGroup){
				dataDB.insertMessage(tObjItem.to, tObjItem.to, tObjItem,type);
			}else if(tObjItem.sourceType == SourceType.SEND_MESSAGE){
				dataDB.insertMessage(tObjItem.to, tObjItem.to, tObjItem,type);
			}else if(tObjItem.sourceType == SourceType.RECEIVE_MESSAGE){
				dataDB.insertMessage(tObjItem.from, tObjItem.from, tObjItem,type);
			}
		}else{
			if(isGroup){
				dataDB.updateMessage(tObjItem.to,tObjItem);
			}else if(tObjItem.sourceType == SourceType.SEND_MESSAGE){
				dataDB.updateMessage(tObjItem.to,tObjItem);
			}else if(tObjItem.sourceType == SourceType.RECEIVE_MESSAGE){
				dataDB.updateMessage(tObjItem.from,tObjItem);
			}
		}
	}
	
	/**获取消息详细信息回执*/
	public void getMessageReadids(final String roomJID, final SIXmppMessage d, final SIXmppReadMessageListener listener){
		// Runs the network query off the caller's thread. The listener is called from that
		// background thread, and only when the server returns a non-empty string.
		OnconIMCore.getInstance().execBThread(new Thread(){

			@Override
			public void run() {
				String exts = new NetInterface().query_groupmsg_state(roomJID, d.id);
				if(!TextUtils.isEmpty(exts)){
					// The raw JSON is kept in read_ids and written to the database even if parsing
					// below fails, since the parse exception is ignored.
					d.read_ids = exts;
					try {
						JSONObject jb = new JSONObject(exts);
						// noread_count becomes the length of noreadlist as a string. An empty
						// list, as in {"noreadlist":[]}, gives "0" and marks the message read. A
						// missing or null noreadlist leaves both fields unchanged.
						if(jb.has("noreadlist") && !jb.isNull("noreadlist")){
							d.noread_count = jb.getJSONArray("noreadlist").length()+"";
							if(jb.getJSONArray("noreadlist").length() == 0){
								d.status = SendStatus.STATUS_READED;
							}
						}
					} catch (Exception e) {
					}
					
					IMDataDB.getInstance().updateMessageReadids(roomJID, d.id, exts);
					
					if(listener != null){
						listener.readMessage(roomJID, d);
					}
				}
			}
		});
	}

	/**最近一次获取消息状态的时间，保存到本地*/
	public String getMsgStatusLastQryTime(){
		// Returns an empty string when no query time has been saved yet.
		String ltime = mContext.getSharedPreferences(Constants.ONCON_IM_TAG,  Context.MODE_PRIVATE).getString(Constants.ONCON_IM_GETMSGSTATUS_QRYTIME, "");
		return ltime;
	}
	
	public void setMsgStatusLastQryTime(String time){
		SharedPreferences.Editor editor = mContext.getSharedPreferences(Constants.ONCON_IM_TAG, Context.MODE_PRIVATE).edit();
		editor.putString(Constants.ONCON_IM_GETMSGSTATUS_QRYTIME, time);
		// commit writes synchronously, so the value is stored when this method returns.
		editor.commit();
	}
	
	/**已到达*/
	public void arrivedSuccess(final String onconid,final Message message){
		// The username is read on the calling thread, before the background task runs.
		final String username = ConnectionManager.getInstance().getUsername();
		OnconIMCore.getInstance().execBThread(new Runnable(){
			@Override
			public void run() {
				SIXmppMessage tMessage = null;
				try{
					tMessage = new SIXmppHistoryManager(mContext,username).getMessageById(onconid, message.getPacketID());
					
					if(tMessage != null){
						// A message already marked read is not moved back to arrived when its
						// arrival receipt comes later. Listeners are still notified with its
						// current status.
						if(tMessage.status.ordinal() != SendStatus.STATUS_READED.ordinal()){
							tMessage.status = SendStatus.STATUS_ARRIVED;
							IMDataDB.getInstance().updateMessageStatusArrived(onconid, message.getPacketID());
						}
						
						notifyStatusChanged(tMessage);
					}
				}catch(Exception e){
					Log.e(Constants.LOG_TAG,e.getMessage(),e);
				}
			}
		});

	}
	
	/**已读*/
	public void readed(final String onconid,final Message message){
		final String username = ConnectionManager.getInstance().getUsername();
		OnconIMCore.getInstance().execBThread(new Runnable(){
			@Override
			public void run() {
				SIXmppMessage tMessage = null;
				try{
					tMessage = new SIXmppHistoryManager(mContext,username).getMessageById(onconid,message.getPacketID());
					
					if(tMessage != null){
						// Read status is applied whatever the earlier status was, then persisted
						// and announced.
						tMessage.status = SendStatus.STATUS_READED;
						IMDataDB.getInstance().updateMessageStatusReaded(onconid, message.getPacketID());
						
						notifyStatusChanged(tMessage);
					}
				}catch(Exception e){
					Log.e(Constants.LOG_TAG,e.getMessage(),e);
				}
			}
		});
	}
	
}
