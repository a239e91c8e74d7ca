/*
 * Public entry point to the IM layer. The constructor sets the Smack debugger property and
 * initialises OnconIMCore and ConnectionManager, so it must run before login or any other call.
 * setDomainPort writes the domain and port into static SIXmppAccout fields and derives the
 * conference domain from the same domain. Login and logout are queued on OnconIMCore's background
 * pool and report back through listeners. The listener and status methods delegate straight to the
 * manager singletons.
 */
package com.ralreno.oncon.api;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.listener.IMLogoutListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

/**
 * IM 对外接口：连接、登录、登出及监听管理
 */
public class SIXmppConnection {

    /** 登录依次进行，避免同时建立两个连接 */
    private static final Object LOGIN_LOCK = new Object();

    public SIXmppConnection(Context context) {
        // Smack 默认的调试窗口基于 Swing，Android 上没有；调试输出改走控制台
        if (System.getProperty("smack.debuggerClass") == null) {
            // Set only when the property is absent, so a value the app set earlier is kept.
            System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
        }
        OnconIMCore.getInstance().init(context);
        ConnectionManager.getInstance().init(context.getApplicationContext());
    }

    public void setDomainPort(String domain, int port) {
        SIXmppAccout.domain = domain;
        SIXmppAccout.port = port;
        // For example, domain "d" gives conference domain "conference.d".
        SIXmppAccout.conferenceDomain = "conference." + domain;
    }

    public void addReceivedMessageListener(SIXmppReceiveMessageListener listener) {
        ListenerManager.getInstance().addReceiverMessageListener(listener);
    }

    public void removeReceivedMessageListener(SIXmppReceiveMessageListener listener) {
        ListenerManager.getInstance().removeReceiverMessageListener(listener);
    }

    public void addConnectionListener(SIXmppConnectionListener listener) {
        ListenerManager.getInstance().addConnectionListener(listener);
    }

    public void removeConnectionListener(SIXmppConnectionListener listener) {
        ListenerManager.getInstance().removeConnectionListener(listener);
    }

    /**
     * 登录会阻塞在网络上，放到后台线程执行，结果通过 listener 和连接状态监听返回
     */
    public void login(final SIXmppAccout accout, final IMLoginListener listener) {
        OnconIMCore.getInstance().execBThread(new Runnable() {
            @Override
            public void run() {
                // The lock makes a second login wait for the first to finish rather than run in
                // parallel on another pool thread. Logout takes no lock.
                synchronized (LOGIN_LOCK) {
                    ConnectionManager.getInstance().login(accout, listener);
                }
            }
        });
    }

    public void logout(final IMLogoutListener listener) {
        OnconIMCore.getInstance().execBThread(new Runnable() {
            @Override
            public void run() {
                ConnectionManager.getInstance().logout(true, listener);
            }
        });
    }

    /**
     * @return 0 连接成功，1 连接失败，2 连接中
     */
    public int getConnectionStatus() {
        return ConnectionManager.getInstance().getConnectionStatus();
    }

    public void sendReadMessage(String to, String id, boolean isGroup) {
        MsgSender.getInstance().sendReadMessage(to, id, isGroup);
    }
}
