/*
 * Keeps the list of video conferences known to the client and tells registered listeners when it
 * changes. synVideoConfs queries the server on a new thread. initVideoConfInfosFromServer replaces
 * videoConfInfos only when the set of conference numbers differs, then calls notifyInitConf with
 * the server's list. getInfo, getInfoWithAdd and removeInfo read and edit the same list, each
 * locking on the list object. The static notify methods pass events on to the listeners held by
 * ListenerManager.
 */
package com.ralreno.oncon.api.core.im.manager;

import com.ralreno.oncon.api.SIXmppVideoConfInfo;
import com.ralreno.oncon.api.SIXmppVideoConfListener;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

public class VideoConfManager extends com.ralreno.oncon.api.core.im.manager.BaseManager{
	/**
	 * 重试次数
	 */
	private static final int RETRY_TIMES = 3;
	
	/**
	 * Counts consecutive empty answers in monitor mode. It is reset to zero after any nonempty
	 * answer, or once the retry limit is reached.
	 */
	private int initVideoConfInfosFromServerTimes = 0;
	
	private static VideoConfManager instance = null;
	
	public ArrayList<SIXmppVideoConfInfo> videoConfInfos = new ArrayList<SIXmppVideoConfInfo>();
	
	public static synchronized VideoConfManager getInstance(){
		if(instance==null){
			instance = new VideoConfManager();
		}
		return instance;
	}
	
	/**
	 * The query runs off the caller's thread with isMonitor false, so an empty answer started from
	 * here is not retried.
	 */
	public synchronized void synVideoConfs(){
		try{
			new Thread(new Runnable() {
				@Override
				public void run() {
					initVideoConfInfosFromServer(false);
				}
			}).start();
		}catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
	
	private synchronized void initVideoConfInfosFromServer(boolean isMonitor){
		try{
			// A null list throws at size(), and the catch below logs it like any other failure.
			ArrayList<SIXmppVideoConfInfo> infos = mNetInterface.m1_video_conf_query();
			int count = infos.size();
			if(count>0){
				initVideoConfInfosFromServerTimes = 0;
				boolean isNeedNoti = false;
				synchronized(videoConfInfos){
				// Different sizes count as a change without comparing any entries.
				if(videoConfInfos.size() != infos.size()){//数量不相同
					videoConfInfos.clear();
					videoConfInfos.addAll(infos);
					isNeedNoti = true;
				}else if(videoConfInfos.size()>0){//数量相同
					for (SIXmppVideoConfInfo savedInfo : videoConfInfos) {
						boolean isExist = false;
						for (SIXmppVideoConfInfo info : infos) {
							if(savedInfo.confno.equals(info.confno)){
								isExist = true;
								break;
							}
						}
						if(!isExist){
							videoConfInfos.clear();
							videoConfInfos.addAll(infos);
							isNeedNoti = true;
							break;
						}
					}
					
					if(!isNeedNoti){
						for (SIXmppVideoConfInfo info : infos) {
							boolean isExist = false;
							for (SIXmppVideoConfInfo savedInfo : videoConfInfos) {
								if(savedInfo.confno.equals(info.confno)){
									isExist = true;
									break;
								}
							}
							if(!isExist){
								videoConfInfos.clear();
								videoConfInfos.addAll(infos);
								isNeedNoti = true;
								break;
							}
						}
					}
					
				}
				}
				// Listeners are called after the list lock is released, and they receive the
				// server's list rather than the stored one.
				if(isNeedNoti){
					notifyInitConf(infos);
				}
			}else{
				// In monitor mode an empty answer is retried after 5 s. Starting from zero, the
				// counter allows three retries, so there are up to four queries and 20 s of
				// sleeping before it gives up. Each retry recurses while this method's lock is
				// held.
				if(isMonitor)
				{
					Thread.sleep(5 * 1000);
					if(initVideoConfInfosFromServerTimes<VideoConfManager.RETRY_TIMES){
						initVideoConfInfosFromServerTimes++;
						initVideoConfInfosFromServer(isMonitor);
					}else{
						initVideoConfInfosFromServerTimes = 0;
					}
				}
			}
		}catch (Exception e) {
			Log.e(Constants.LOG_TAG, e.getMessage(), e);
		}
	}
	/**
	 * 获得已保存的对应的confno的视频会议Info
	 * @param confno
	 * @return
	 */
	public SIXmppVideoConfInfo getInfo(String confno){
		synchronized(videoConfInfos){
		for (SIXmppVideoConfInfo info : videoConfInfos) {
			if(info.confno.equals(confno)){
				return info;
			}
		}
		return null;
		}
	}
	
	/**
	 * The lookup and the add run under one lock on the list, so two callers can't both add an
	 * entry for the same confno. A new entry's fields, confno included, are left as
	 * SIXmppVideoConfInfo's constructor sets them.
	 */
	public SIXmppVideoConfInfo getInfoWithAdd(String confno){
		synchronized(videoConfInfos){
		SIXmppVideoConfInfo info = getInfo(confno);
		if(info==null){
			info = new SIXmppVideoConfInfo();
			videoConfInfos.add(info);
		}
		return info;
		}
	}
	
	public void removeInfo(String confno){
		synchronized(videoConfInfos){
		SIXmppVideoConfInfo info = getInfo(confno);
		if(info != null){
			videoConfInfos.remove(info);
		}
		}
	}
	
	/**
	 * Iterates over a copy, so listeners added or removed during a callback don't disturb the
	 * loop. An exception from one listener is swallowed and skips the listeners after it. The
	 * other notify methods below work the same way.
	 */
	public static void notifyInitConf(ArrayList<SIXmppVideoConfInfo> infos) {
		ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance().getVideoConfListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppVideoConfListener> listenersTemp  = new ArrayList<SIXmppVideoConfListener>();
				listenersTemp.addAll(listeners);
				for (SIXmppVideoConfListener listener : listenersTemp) {
					if(listener != null){
						listener.initConf(infos);
					}
				}
			}catch (Exception e) {
			}
		}
	}
	
	public static void notifyStartConf(String confno,String confname) {
		ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance().getVideoConfListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppVideoConfListener> listenersTemp  = new ArrayList<SIXmppVideoConfListener>();
				listenersTemp.addAll(listeners);
				for (SIXmppVideoConfListener listener : listenersTemp) {
					if(listener != null){
						listener.startConf(confno,confname);
					}
				}
			}catch (Exception e) {
			}
		}
	}
	
	public static void notifyEndConf(String confno) {
		ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance().getVideoConfListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppVideoConfListener> listenersTemp  = new ArrayList<SIXmppVideoConfListener>();
				listenersTemp.addAll(listeners);
				for (SIXmppVideoConfListener listener : listenersTemp) {
					if(listener != null){
						listener.endConf(confno);
					}
				}
			}catch (Exception e) {
			}
		}
	}
	
	public static void notifyUpdConf(SIXmppVideoConfInfo info) {
		ArrayList<SIXmppVideoConfListener> listeners = ListenerManager.getInstance().getVideoConfListeners();
		if(listeners != null){
			try{
				ArrayList<SIXmppVideoConfListener> listenersTemp  = new ArrayList<SIXmppVideoConfListener>();
				listenersTemp.addAll(listeners);
				for (SIXmppVideoConfListener listener : listenersTemp) {
					if(listener != null){
						listener.updConf(info);
					}
				}
			}catch (Exception e) {
			}
		}
	}
}
