/*
 * Keeps a cached list of intercom groups in step with the server and delivers intercom events to
 * the listeners registered in ListenerManager. synIntercoms runs initIntercomInfosFromServer once,
 * without retry, on a new thread. That method fetches the list for the connected user and calls
 * notifyInitIntercom only when the set of usernames differs from the cache. The other notify
 * methods are static and share one pattern: copy the live listener list, skip nulls, then call
 * each listener in turn.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.network.NetInterface;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IntercomManager extends BaseManager {
	private static IntercomManager instance;
	
	public static synchronized IntercomManager getInstance(){
		if(instance == null) {
			instance = new IntercomManager();
		}
		return instance;
	}
	
	/**
	 * Counts retries after failed queries. It is reset to 0 on success, or once RETRY_TIMES
	 * retries have been used up.
	 */
	private int initIntercomInfosFromServerTimes = 0;
	private static final int RETRY_TIMES = 3;
	
	//对讲组信息
	private ArrayList<SIXmppThreadInfo> intercomThreadInfos = new ArrayList<SIXmppThreadInfo>();
	
	/**对讲组信息同步  SIXmppIntercomManageListener.initIntercom**/
	public synchronized void synIntercoms(){
		try{
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					initIntercomInfosFromServer(false);
				}
			});
			thread.start();
		}catch(Exception e){
			Log.e(Constants.LOG_TAG,e.getMessage(),e);
		}
	}
	
	/**从服务器上初始化对讲组信息
	 * @param isResend 如果失败是否尝试重发
	 */
	public synchronized void initIntercomInfosFromServer(boolean isResend) {
		try{
			ArrayList<SIXmppThreadInfo> recvList = new ArrayList<SIXmppThreadInfo>();
			NetInterface.STATUS tTStatus = mNetInterface.talk_query(ConnectionManager.getInstance().getUsername(),recvList);
			if(tTStatus == NetInterface.STATUS.SUCCESS){
				initIntercomInfosFromServerTimes = 0;
				
				boolean isChanged = false;
				
				// Change detection compares usernames only. Different sizes mean a change;
				// otherwise every cached username must appear in recvList and every received one
				// in the cache. Example: cache [a,b] and server [a,c] have equal size, but b is
				// missing from recvList, so the cache is replaced. Field changes under the same
				// usernames do not count, and two empty lists leave isChanged false.
				if(intercomThreadInfos.size() != recvList.size()){
					intercomThreadInfos.clear();
					intercomThreadInfos.addAll(recvList);
					isChanged = true;
				}else if(intercomThreadInfos.size() > 0){
					boolean isChanged2 = false;
					
					for(SIXmppThreadInfo cThread : intercomThreadInfos){
						isChanged2 = false;
						for(SIXmppThreadInfo recv : recvList){
							if(cThread.username.equals(recv.username)){
								isChanged2 = true;
								break;
							}
						}
						if(!isChanged2){
							intercomThreadInfos.clear();
							intercomThreadInfos.addAll(recvList);
							isChanged = true;
							break;
						}
					}
					
					// Second pass in the opposite direction, skipped when the first pass already
					// replaced the cache.
					if(!isChanged){
						for(SIXmppThreadInfo recv : recvList){
							isChanged2 = false;
							for(SIXmppThreadInfo cThread : intercomThreadInfos){
								if(cThread.username.equals(recv.username)){
									isChanged2 = true;
									break;
								}
							}
							if(!isChanged2){
								intercomThreadInfos.clear();
								intercomThreadInfos.addAll(recvList);
								isChanged = true;
								break;
							}
						}
					}
				}
				
				if(isChanged){
					// Listeners get recvList, a separate list object from the cache that holds the
					// same elements.
					notifyInitIntercom(recvList);
				}
			}else if(isResend){
				// Waits 5 seconds before each retry while still holding this instance's lock, so
				// other synchronized calls on it wait too. With RETRY_TIMES at 3 there are at most
				// four queries. After the last failure the counter is reset for the next call.
				Thread.sleep(5000);
				if(initIntercomInfosFromServerTimes < RETRY_TIMES){
					initIntercomInfosFromServerTimes ++;
					initIntercomInfosFromServer(isResend);
				}else{
					initIntercomInfosFromServerTimes = 0;
				}
				
			}
		}catch(Exception e){
			Log.e(Constants.LOG_TAG,e.getMessage(),e);
		}
	}
	
	//通知
	public static void notifyInitIntercom(List<SIXmppThreadInfo> intercoms){
		ArrayList<SIXmppIntercomManageListener> listeners = ListenerManager.getInstance().getIntercomManageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppIntercomManageListener> tListeners = new ArrayList<SIXmppIntercomManageListener>();
				tListeners.addAll(listeners);
				// Iterates a copy, so listeners that add or remove themselves during the callback
				// do not disturb the loop. An exception from one listener is swallowed and stops
				// the remaining ones.
				for(SIXmppIntercomManageListener listener : tListeners){
					if(listener != null) listener.initIntercom(intercoms);
				}
			}catch(Exception e){}
		}
	}
	
	//通知有新群
	public static void notifyNewIntercom(SIXmppThreadInfo intercom,SIXmppMessage message){
		ArrayList<SIXmppIntercomManageListener> listeners = ListenerManager.getInstance().getIntercomManageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppIntercomManageListener> tListeners = new ArrayList<SIXmppIntercomManageListener>();
				tListeners.addAll(listeners);
				for(SIXmppIntercomManageListener listener : tListeners){
					if(listener != null) listener.newIntercom(intercom, message);
				}
			}catch(Exception e){}
		}
	}
	
	//通知群组解散
	public static void notifyDestoryIntercom(SIXmppThreadInfo intercom){
		ArrayList<SIXmppIntercomManageListener> listeners = ListenerManager.getInstance().getIntercomManageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppIntercomManageListener> tListeners = new ArrayList<SIXmppIntercomManageListener>();
				tListeners.addAll(listeners);
				for(SIXmppIntercomManageListener listener : tListeners){
					if(listener != null) listener.destoryIntercom(intercom);
				}
			}catch(Exception e){}
		}
	}
	
	//通知群成员有变化
	public static void notifyUpdIntercomMems(SIXmppThreadInfo intercom){
		ArrayList<SIXmppIntercomManageListener> listeners = ListenerManager.getInstance().getIntercomManageListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppIntercomManageListener> tListeners = new ArrayList<SIXmppIntercomManageListener>();
				tListeners.addAll(listeners);
				for(SIXmppIntercomManageListener listener : tListeners){
					if(listener != null) listener.updIntercomMems(intercom);
				}
			}catch(Exception e){}
		}
	}
	
}
