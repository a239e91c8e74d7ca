/*
 * Owns the single XMPP connection for the stored account. login builds a fresh connection,
 * attaches the connection, packet and roster listeners, authenticates, starts the heartbeat thread
 * and sends available presence. logout removes those packet listeners, stops smack reconnection
 * and drops the connection. Status codes 0, 1 and 2 are stored and pushed to every registered
 * SIXmppConnectionListener by the static notifyStatusChanged. init must run first, because the
 * account is cached in memory and persisted as JSON in the "imcm" preferences it opens.
 */
package com.ralreno.oncon.api.core.im.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.dealer.PingThread;
import com.ralreno.oncon.api.core.im.filter.ChatPacketFilter;
import com.ralreno.oncon.api.core.im.filter.From900PacketFilter;
import com.ralreno.oncon.api.core.im.filter.From901PacketFilter;
import com.ralreno.oncon.api.core.im.filter.GroupChatPacketFilter;
import com.ralreno.oncon.api.core.im.listener.ChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.GroupChatPacketListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLoginoutListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.listener.ManageMsgDealListener;
import com.ralreno.oncon.api.core.im.listener.ReceiveIQPacketListener;
import com.ralreno.oncon.api.core.im.listener.SIConnectionListener;
import com.ralreno.oncon.api.core.im.listener.SIRosterListener;
import com.ralreno.oncon.api.core.im.listener.SendIQPacketListener;
import com.ralreno.oncon.api.core.im.network.NetworkStatusCheck;
import com.ralreno.oncon.api.util.Log;

import java.util.ArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 在线状态&基础连接管理类
 */
public class ConnectionManager extends BaseManager {
	/**
	 * Created lazily by getInstance; the class-level lock keeps two threads from creating two
	 * managers.
	 */
	private static ConnectionManager instance;
	
	/**当前异常错误码*/
	private int mConnectionErrorCode;
	/**当前连接状态：0 连接成功，1 连接失败，2 已连接待验证*/
	private int mConnectionStatus = 1;
	
	/** 标示当前是否处于登录请求流程中 */
	private boolean isLogining = false;
	
	/**
	 * 当前登录帐号
	 */
	private SIXmppAccout account;
	/** 当前使用的链接 */
	private XMPPConnection mConnection = null;
	/** 当前链接的配置 */
	private ConnectionConfiguration connConfig = null;
	/** 当前presence */
	private Presence mPresence = null;
	/** 当前心跳线程 */
	private PingThread pingThread = null;
	
	/**
	 * Each filter and listener pair below is rebuilt by initListener on every login and removed
	 * from the connection by logout.
	 */
	private PacketFilter mSendIQFilter;
	private PacketListener mSendIQListener;

	/** 已收到的iq的过滤器 */
	private PacketFilter mRecvIQFilter;
	/** 已收到的iq的监听器 */
	private PacketListener mRecvIQListener;

	/** 聊天 */
	private PacketFilter mChatFilter;
	private PacketListener mChatListener;
	/** 群聊 */
	private PacketFilter mGroupChatFilter;
	private PacketListener mGroupChatListener;
	
	/**
	 * The 900 and 901 filters each feed their own ManageMsgDealListener instance.
	 */
	private PacketFilter mFrom900Filter;
	private PacketListener mFrom900Listener;

	private PacketFilter mFrom901Filter;
	private PacketListener mFrom901Listener;
	
	/**
	 * Set by init; setAccount and getAccount dereference these, so init must precede login,
	 * startHeartBeat and reLogin.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Counts reLogin attempts since the last successful or already-active login; timeDelay turns
	 * it into a back-off.
	 */
	public int connTimes = 0;
	
	/**
	 * 获取单列实例
	 * 
	 * @return
	 */
	public synchronized static ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		
		// The account JSON is kept under key "imcm" in the "imcm" preferences file.
		sp = context.getSharedPreferences("imcm", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	/** 获取当前链接 */
	public XMPPConnection getConnection() {
		return mConnection;
	}

	/** 获取当前登录用户名 */
	public String getUsername() {
		// Returns an empty string rather than null when no account is stored.
		SIXmppAccout account = getAccount();
		if (account != null && !TextUtils.isEmpty(account.getUsername())) {
			return account.getUsername();
		}
		return "";
	}
	/** 获取当前登录用户在群组中的显示名 */
	public String getIMNameInGroup(){
		SIXmppAccout account = getAccount();
		if (account != null && !TextUtils.isEmpty(account.getIMNameInGroup())) {
			return account.getIMNameInGroup();
		}
		return "";
	}
	
	/**
	 * 获取当前登录状态
	 * @return 0 连接成功，2 已连接待验证，1 连接失败
	 */
	public int getConnectionStatus(){
		return mConnectionStatus;
	}
	/** 获取用户登录失败时的错误码 */
	public int getConnectionErrorCode() {
		return mConnectionErrorCode;
	}
	/** 设置用户登录失败时的错误码 */
	public void setConnectionErrorCode(int mConnectionErrorCode) {
		this.mConnectionErrorCode = mConnectionErrorCode;
	}

	private void initConnection() {
		// Replies are awaited for up to 15 s, and keep-alives are sent every 60 s.
		SmackConfiguration.setPacketReplyTimeout(15000);
		SmackConfiguration.setKeepAliveInterval(60000);		// 1分钟 ping一次服务器
		// A new configuration, connection and presence are built on each call. A reconnection flag
		// that logout turned off on the old configuration therefore does not carry over.
		connConfig = new ConnectionConfiguration(
				SIXmppAccout.domain, SIXmppAccout.port);
		// 有异常就自动重连
		connConfig.setReconnectionAllowed(true);
		connConfig.setDebuggerEnabled(Log.LOG_LEVEL <= 3);
		// TLS is mandatory, and server certificates are checked against the device's BKS CA store.
		connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		connConfig.setSASLAuthenticationEnabled(false);
		connConfig.setTruststorePath("/system/etc/security/cacerts.bks");
		connConfig.setTruststorePassword("changeit");
		connConfig.setTruststoreType("bks");
		// 启用好友功能
		connConfig.setRosterLoadedAtLogin(true);
		connConfig.setSendPresence(true);
		mConnection = new XMPPConnection(connConfig);

		// 设置presence
		mPresence = new Presence(Presence.Type.available);
		mPresence.setMode(Presence.Mode.available);
	}
	
	private void loginoutSuccess(IMLoginoutListener listener){
		if (listener != null) {
			listener.onSuccess();
		}
	}
	
	private void loginoutError(IMLoginoutListener listener, IMLoginoutListener.ERRORCODE errorcode){
		if (listener != null) {
			listener.onError(errorcode, "");
		}
	}
	
	/** 设置用户登录信息 */
	private void setAccount(SIXmppAccout account){
		this.account = account;
		// Null is saved as an empty string, which getAccount reads back as no account.
		editor.putString("imcm", account == null ? "" : account.getJSONString());
		editor.commit();
	}
	/** 获取用户登录信息 */
	private SIXmppAccout getAccount() {
		// After a process restart the account is rebuilt from the saved JSON; null means nothing
		// was saved.
		if (account == null) {
			String json = sp.getString("imcm", "");
			if (TextUtils.isEmpty(json)) {
				return null;
			}
			account = new SIXmppAccout();
			account.parseJSONString(json);
		}
		return account;
	}
	
	/**
	 * 实现用户登录
	 * @param accout
	 */
	public synchronized void login(SIXmppAccout accout, IMLoginListener listener) {
		// Saved before validation, so even a null or incomplete account replaces the stored one.
		setAccount(accout);
		
		// Only creates the thread; it is started by startHeartBeat after authentication succeeds.
		if (pingThread == null || !pingThread.isAlive()) {
			initThread();
		}

		// login, logout and reLogin are synchronized, so the heartbeat's reLogin cannot tear down a
		// login in progress; a call waits for that login instead of seeing isLogining set.
		if (isLogining) {
			loginoutSuccess(listener);
			return;
		}

		isLogining = true;

		if (accout == null || TextUtils.isEmpty(accout.getUsername())
				|| TextUtils.isEmpty(accout.getPassword())) {
			notifyStatusChanged(1);
			isLogining = false;
			loginoutError(listener, IMLoginoutListener.ERRORCODE.ACCOUNT_MISSINFO);
			return;
		}

		if (!NetworkStatusCheck.isNetworkConnected(mContext)) {
			notifyStatusChanged(1);
			loginoutError(listener, IMLoginoutListener.ERRORCODE.NO_NETWORK);
			isLogining = false;
			return;
		}

		try {
			// Already authenticated: reports success without reconnecting and resets the retry
			// count.
			if (isConnected()) {
				notifyStatusChanged(0);
				connTimes = 0;
				loginoutSuccess(listener);
				return;
			}
			// A previous connection that is no longer authenticated is torn down first.
			if (mConnection != null) {
				logout(false, null);
			}
			// Status 2 covers the connect and authenticate phase; setConnectionStatus2Fail does
			// not override it.
			notifyStatusChanged(2);

			initConnection();
			mConnection.connect();
			// This return still runs the finally block, so isLogining is cleared.
			if (mConnection == null || !mConnection.isConnected()) {
				notifyStatusChanged(1);
				loginoutError(listener, IMLoginoutListener.ERRORCODE.CONNECT_FAIL);
				return;
			}

			// listener
			mConnection.addConnectionListener(new SIConnectionListener());
			
			initListener();
			
			mConnection.addPacketListener(mSendIQListener, mSendIQFilter);
			mConnection.addPacketListener(mRecvIQListener, mRecvIQFilter);
			mConnection.addPacketListener(mChatListener, mChatFilter);
			mConnection.addPacketListener(mGroupChatListener, mGroupChatFilter);
			mConnection.addPacketListener(mFrom900Listener, mFrom900Filter);
			mConnection.addPacketListener(mFrom901Listener, mFrom901Filter);
			// 好友的上下线交给 RosterData
			mConnection.getRoster().addRosterListener(new SIRosterListener());

			// Chats from the previous connection are dropped, and SIChatManager is pointed at this
			// connection's chat manager.
			SIChatManager.getInstance().clear();
			SIChatManager.getInstance().setChatManager(
					mConnection.getChatManager());

			// 登录
			if (TextUtils.isEmpty(accout.getResouce())) {
				mConnection.login(accout.getUsername(), accout.getPassword());
			} else {
				mConnection.login(accout.getUsername(), accout.getPassword(),
						accout.getResouce());
			}
			
			// The heartbeat starts only once login has returned without throwing.
			startHeartBeat(accout);
			
			mConnection.sendPacket(mPresence);
			
			notifyStatusChanged(0);
			
			connTimes = 0;
			
			loginoutSuccess(listener);
		} catch (Exception e) {
			Log.e(Constants.LOG_TAG, "login:" + e.getMessage(), e);
			if(e instanceof XMPPException) {
				try {
					// getXMPPError can return null. The resulting exception is caught by the inner
					// catch, and the previous error code is kept.
					mConnectionErrorCode = ((XMPPException)e).getXMPPError().getCode();
				} catch(Exception ee) {}
			}
			/** 登录失败 */
			// 断开这次的连接：留着它，日后它被关闭时会改写状态并唤醒心跳重登
			if (mConnection != null) {
				mConnection.disconnect();
			}
			notifyStatusChanged(1);
			loginoutError(listener, IMLoginoutListener.ERRORCODE.ERROR);
		} finally {
			// Clears the flag on every exit from the try, including its early returns.
			isLogining = false;
		}
	}

	/**
	 * 登出
	 * @param isdestroy whether destroy im module.
	 */
	public synchronized void logout(boolean isdestroy, IMLogoutListener listener) {
		try {
			// Only a destroying logout stops the heartbeat. The plain logout used by login and
			// reLogin leaves it running so it can log in again.
			if (isdestroy && pingThread != null) {
				pingThread.setWillStop(true);
				pingThread.interrupt();
				pingThread = null;
			}

			if (mConnection != null) {
				if (mSendIQListener != null) {
					mConnection.removePacketListener(mSendIQListener);
				}
				if (mRecvIQListener != null) {
					mConnection.removePacketListener(mRecvIQListener);
				}
				if (mChatListener != null) {
					mConnection.removePacketListener(mChatListener);
				}
				if (mGroupChatListener != null) {
					mConnection.removePacketListener(mGroupChatListener);
				}
				if (mFrom900Listener != null) {
					mConnection.removePacketListener(mFrom900Listener);
				}
				if (mFrom901Listener != null) {
					mConnection.removePacketListener(mFrom901Listener);
				}
			}
			
			// disconnect is skipped without network because it can block. The connection reference
			// is dropped either way, and smack no longer reconnects it: a dropped connection revived
			// without listeners would take messages and push the new login off with "conflict".
			if (connConfig != null) {
				connConfig.setReconnectionAllowed(false);
			}
			if (mConnection != null && mConnection.isConnected()) {
				synchronized (mConnection) {
					// disconnect/login在连接服务器的时候会阻塞
					if (NetworkStatusCheck.isNetworkConnected(mContext)) {
						mConnection.disconnect();
					}
				}
			}
			mConnection = null;

			SIChatManager.getInstance().clear();

			// Destroying also closes the database and erases the saved account, so a later
			// getAccount returns null.
			if(isdestroy){
				IMDataDB.getInstance().close();
				setAccount(null);
			}
			
			loginoutSuccess(listener);
		} catch (Exception e) {
			// Any exception during teardown is reported to the listener as ERROR.
			loginoutError(listener, IMLoginoutListener.ERRORCODE.ERROR);
		}
	}
	
	private void initThread() {
		pingThread = new PingThread();
	}

	/**
	 * 开始心跳包
	 */
	public void startHeartBeat(SIXmppAccout accout) {
		// Saves the account again, so a later getAccount returns it even after a restart.
		setAccount(accout);

		PingThread thread = pingThread;
		if(thread == null) {
			thread = new PingThread();
			pingThread = thread;
		}

		thread.setWillStop(false);
		try {
			// start throws IllegalThreadStateException on a thread that was already started. That
			// is caught, so a repeated call only clears the stop flag.
			thread.start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 唤醒耳聋的心跳!
	 */
	public void wakeupHeartBeat() {
		// Interrupting ends any sleep or wait the heartbeat is blocked in with an
		// InterruptedException.
		startHeartBeat(getAccount());
		try {
			pingThread.interrupt();
		} catch (Exception e) {
		}
	}

	
	/**
	 * 通知成功状态
	 */
	public void setConnectionStatus2Success() {
		// Listeners are notified only when the status actually changes to 0.
		if (mConnectionStatus != 0) {
			notifyStatusChanged(0);
		}
	}
	
	/**
	 * 通知失败状态
	 */
	public void setConnectionStatus2Fail() {
		// Status 2 is left alone, so a failure report during login's connect phase does not
		// replace it.
		if (2 != mConnectionStatus){
			notifyStatusChanged(1);
		}
	}

	/**
	 * 通知状态改变
	 * @param connectionstatus
	 */
	public static void notifyStatusChanged(int connectionstatus) {
		// The status is stored before any listener runs, so getConnectionStatus already returns
		// the new value inside callbacks.
		ConnectionManager.getInstance().mConnectionStatus = connectionstatus;
		ArrayList<SIXmppConnectionListener> listeners = ListenerManager.getInstance().getmConnectionListeners();
		if (listeners == null) {
			return;
		}
		try {
			// The loop runs over a copy, so listeners can register or unregister during a callback
			// without disturbing the iteration.
			ArrayList<SIXmppConnectionListener>  copyListeners = new ArrayList<SIXmppConnectionListener>();
			copyListeners.addAll(listeners);
			for (SIXmppConnectionListener loginStatusListener : copyListeners) {
				if (loginStatusListener != null) {
					loginStatusListener.loginStatusChanged(connectionstatus);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 是否连接成功并且已验证
	 * @return
	 */
	public boolean isConnected() {
		// Reads the field once into a local, so a concurrent logout setting it to null cannot
		// cause a NullPointerException between the checks.
		XMPPConnection connection = mConnection;
		return connection != null && connection.isConnected() && connection.isAuthenticated();
	}

	/**
	 * 是否已连接移动网络
	 * @return
	 */
	public boolean isMobileOn() {
		return new NetworkStatusCheck(mContext).checkMobileNetStatus();
	}

	/**
	 * 是否已连接WiFi网络
	 * @return
	 */
	public boolean isWifiOn() {
		return new NetworkStatusCheck(mContext).checkWifiNetStatus();
	}
	
	/**
	 * 多地登录时，将会先被挤下线，以此记录多地登录的状态。
	 * <p>
	 * 调试注意：当前仅供内部使用，详见{@link SIConnectionListener}
	 * @param isConflict
	 */
	public void setConflict(boolean isConflict){
		// Kept in preferences rather than a field, so the flag outlives this process.
		SharedPreferences sp = mContext.getSharedPreferences(Constants.ONCON_IM_TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(Constants.ONCON_IM_ISCONFLICT_TAG, isConflict);
		editor.commit();
	}
	
	/**
	 * 是否多地登录，被挤下线，详见{@link #setConflict(boolean)}
	 * @return
	 */
	public boolean isConflict(){
		SharedPreferences sp = mContext.getSharedPreferences(Constants.ONCON_IM_TAG, Context.MODE_PRIVATE);
		return sp.getBoolean(Constants.ONCON_IM_ISCONFLICT_TAG, false);
	}

	/**
	 * Retry delay in ms from connTimes: 0–3 give 10 s, 4–5 give 60 s, 6–10 give 300 s, 11 and
	 * above give 600 s. For example, connTimes 5 fails the >5 test and gets 60 000.
	 */
	public int timeDelay() {
		if(connTimes > 10) {
			return 600 * 1000;
		}
		if(connTimes > 5) {
			return 300 * 1000;
		}
		if(connTimes > 3) {
			return 60 * 1000;
		}
		return 10 * 1000;
	}
	
	public synchronized void reLogin() {

		// Counted before the attempt; only a successful login resets it, so repeated failures
		// lengthen timeDelay.
		connTimes ++;
		
		// Drops the old connection but keeps the heartbeat and the saved account, which login then
		// uses to build a new connection.
		logout(false, null);
		
		login(getAccount(), null);
	}
	
	private void initListener(){
		mChatFilter = new ChatPacketFilter();
		mChatListener = new ChatPacketListener();
		
		mGroupChatFilter = new GroupChatPacketFilter();
		mGroupChatListener = new GroupChatPacketListener();
		
		mFrom900Filter = new From900PacketFilter();
		mFrom900Listener = new ManageMsgDealListener();

		mFrom901Filter = new From901PacketFilter();
		mFrom901Listener = new ManageMsgDealListener();
		
		// IQ results go to SendIQPacketListener and IQ gets go to ReceiveIQPacketListener; IQ sets
		// and errors match neither filter.
		mSendIQFilter = new IQTypeFilter(IQ.Type.RESULT);
		mSendIQListener = new SendIQPacketListener();
		
		mRecvIQFilter = new IQTypeFilter(IQ.Type.GET);
		mRecvIQListener = new ReceiveIQPacketListener();
	}
	
	public void sendPacket(Packet packet){
		XMPPConnection connection = mConnection;
		// The packet is dropped without notice unless the connection is both connected and
		// authenticated.
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			connection.sendPacket(packet);
		}
	}
}
