/*
 * Runs a background loop that watches network, screen and foreground state and keeps the XMPP
 * session alive with PingIQ heartbeats, sleeping mostly 60 seconds per round. With no network it
 * reports status 1. While connected it pings on start, on screen or foreground changes and after
 * HEARTBEAT_INTERVAL. It relogs in when a ping went unanswered with no message for over a minute,
 * or when the network type changed. While disconnected, unless the status is 2, it relogs in too.
 * A set conflict flag ends the loop instead of relogging. Each round's device state is saved so
 * the next round can detect changes.
 */
package com.ralreno.oncon.api.core.im.dealer;

import android.content.Context;

import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.core.PingIQ;
import com.ralreno.oncon.api.core.im.data.Constants;
import com.ralreno.oncon.api.core.im.listener.IQPacketListener;
import com.ralreno.oncon.api.core.im.listener.MsgPacketListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.util.DeviceUtils;
import com.ralreno.oncon.api.util.Log;
import com.ralreno.oncon.api.util.TaskUtil;

public class PingThread extends Thread {

    //上一次的移动网络状态
    private boolean isLastMobileOn = false;
    //上一次的wifi网络状态
    private boolean isLastWifiOn = false;
    //上一次的屏幕状态
    private boolean isLastScreenOn = false;
    //上一次的顶端状态
    private boolean isLastTopActivity = false;
    //发ping请求的时间
    private long startPingTime;
    //是否停止线程
    private volatile boolean willStop = false;
    //上下文
    private Context mContext = OnconIMCore.getInstance().getContext();

    public boolean isWillStop() {
        return willStop;
    }

    /**
     * The loop checks this flag only at the top of each round, so a stop takes effect after the
     * current sleep. An interrupt cuts a sleep short, is logged, and the loop carries on.
     */
    public void setWillStop(boolean willStop) {
        this.willStop = willStop;
    }

    @Override
    public void run() {
        // A single ping packet is built once and resent on every heartbeat.
        PingIQ pingIq = new PingIQ();//连接状态监控心跳包

        while (willStop == false) {
            try {
                //屏幕状态常量
                boolean isScreenOn = DeviceUtils.isScreenOn(mContext);
                //是否是顶端
                boolean isTopActivity = TaskUtil.isTopActivity(mContext, mContext.getPackageName());
                //移动状态
                boolean isMobileOn = ConnectionManager.getInstance().isMobileOn();
                //wifi状态
                boolean isWifiOn = ConnectionManager.getInstance().isWifiOn();

                // With the screen on and the app in front, the conflict flag is cleared, so a
                // later failure relogs in instead of ending the thread.
                if (isScreenOn && isTopActivity) {
                    ConnectionManager.getInstance().setConflict(false);
                }

                //没有移动网络和wifi
                if (isMobileOn != true && isWifiOn != true) {
                    //通知连接状态变化
                    ConnectionManager.notifyStatusChanged(1);
                    // With neither mobile nor wifi, the thread reports status 1 each round and
                    // waits 60 seconds without trying to reconnect.
                    try {
                        //进入休眠，等待再次被唤醒
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        Log.e(Constants.LOG_TAG, "ping wakeup1");
                    }
                } else {
                    Log.d(Constants.LOG_TAG, "PingThread." + "System.currentTimeMillis():" + System.currentTimeMillis() + ",lastRecvMsgTime:" + MsgPacketListener.lastRecvMsgTime + ",startPingTime:" + startPingTime
                            + ",receivePingTime:" + IQPacketListener.receivePingTime + ",isLastMobileOn:" + isLastMobileOn
                            + ",isMobileOn:" + isMobileOn + ",isLastWifiOn:" + isLastWifiOn + ",isWifiOn:" + isWifiOn);

                    if (ConnectionManager.getInstance().isConnected()) {
                        ConnectionManager.getInstance().setConnectionStatus2Success();

                        // startPingTime 0 means no ping has been sent since the thread started or
                        // since the last relogin.
                        if (startPingTime == 0) {
                            // First ping after start or relogin. Recording its time lets later
                            // rounds measure how long the reply has been pending.
                            ConnectionManager.getInstance().sendPacket(pingIq);
                            startPingTime = System.currentTimeMillis();
                            Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime1:" + startPingTime);
                            try {
                                //进入休眠，等待再次被唤醒
                                Thread.sleep(60000);
                            } catch (InterruptedException e) {
                                Log.e(Constants.LOG_TAG, "ping wakeup2");
                            }
                        } else if (isLastMobileOn == isMobileOn && isLastWifiOn == isWifiOn) {
                            // The network type is unchanged since last round. A message received
                            // within the last 60 seconds proves the link works, so no ping check
                            // is needed.
                            if (System.currentTimeMillis() - MsgPacketListener.lastRecvMsgTime <= 60000) {
                                try {
                                    //进入休眠，等待再次被唤醒
                                    Thread.sleep(60000);
                                } catch (InterruptedException e) {
                                    Log.e(Constants.LOG_TAG, "ping wakeup3");
                                }
                            }
                            //收不到服务发回的心跳确认包
                            else if (System.currentTimeMillis() - startPingTime >= 20000
                                    && (IQPacketListener.receivePingTime == 0 || (startPingTime > IQPacketListener.receivePingTime))) {
                                //是否显示被踢(存在同一账号更换ip，登录被踢)
                                if (ConnectionManager.getInstance().isConflict()) {
                                    // Reaching here means the last ping is at least 20 seconds old
                                    // with no reply since, e.g. startPingTime 100000,
                                    // receivePingTime 90000 and now 125000. With conflict set, the
                                    // thread sleeps once and then leaves the loop for good.
                                    try {
                                        //进入休眠，等待再次被唤醒
                                        Thread.sleep(60000);
                                    } catch (InterruptedException e) {
                                        Log.e(Constants.LOG_TAG, "ping wakeup4");
                                    } catch (Exception e) {
                                    }
                                    break;
                                }

                                Log.d(Constants.LOG_TAG, "PingThread." + "reLogin1");
                                //尝试重新登录，注销到登录
                                ConnectionManager.getInstance().reLogin();
                                // Resetting to 0 makes the next connected round send a fresh first
                                // ping. The wait length comes from timeDelay.
                                startPingTime = 0;
                                try {
                                    //进入休眠，等待再次被唤醒
                                    Thread.sleep(ConnectionManager.getInstance().timeDelay());
                                } catch (InterruptedException e) {
                                    Log.e(Constants.LOG_TAG, "ping wakeup5");
                                } catch (Exception e) {
                                }
                            } else {
                                //如果屏幕亮着，APP处于顶端的话
                                if (isLastScreenOn != true && isScreenOn && isTopActivity) {
                                    // The screen just came on while the app is in front, so it
                                    // pings at once.
                                    ConnectionManager.getInstance().sendPacket(pingIq);
                                    startPingTime = System.currentTimeMillis();
                                    Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime3:" + startPingTime);
                                } else if (isLastTopActivity != true && isTopActivity) {
                                    // The app just came to the front, so it pings at once.
                                    ConnectionManager.getInstance().sendPacket(pingIq);
                                    startPingTime = System.currentTimeMillis();
                                    Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime4:" + startPingTime);
                                } else if (isScreenOn && isTopActivity && System.currentTimeMillis() - startPingTime >= Constants.HEARTBEAT_INTERVAL) {
                                    // This branch and the next together cover every screen and
                                    // foreground state, so a ping is sent whenever
                                    // HEARTBEAT_INTERVAL has passed since the last one.
                                    ConnectionManager.getInstance().sendPacket(pingIq);
                                    startPingTime = System.currentTimeMillis();
                                    Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime5:" + startPingTime);
                                } else if ((!isScreenOn || !isTopActivity) && System.currentTimeMillis() - startPingTime >= Constants.HEARTBEAT_INTERVAL) {
                                    ConnectionManager.getInstance().sendPacket(pingIq);
                                    startPingTime = System.currentTimeMillis();
                                    Log.d(Constants.LOG_TAG, "PingThread." + "startPingTime6:" + startPingTime);
                                }
                                // The 60-second wait follows whether or not a ping was sent this
                                // round.
                                try {
                                    //进入休眠，等待再次被唤醒
                                    Thread.sleep(60000);
                                } catch (InterruptedException e) {
                                    Log.e(Constants.LOG_TAG, "ping wakeup6");
                                }
                            }
                        } else {
                            //是否显示被踢(存在同一账号更换ip，登录被踢)
                            if (ConnectionManager.getInstance().isConflict()) {
                                // Mobile or wifi state changed while still connected, so the
                                // session is rebuilt by relogin unless the conflict flag is set.
                                Log.d(Constants.LOG_TAG, "PingThread." + "conflict");
                                try {
                                    //进入休眠，等待再次被唤醒
                                    Thread.sleep(60000);
                                } catch (InterruptedException e) {
                                    Log.e(Constants.LOG_TAG, "ping wakeup11");
                                } catch (Exception e) {
                                }
                                break;
                            }

                            Log.d(Constants.LOG_TAG, "PingThread." + "reLogin3");
                            ConnectionManager.getInstance().reLogin();
                            startPingTime = 0;
                            try {
                                //进入休眠，等待再次被唤醒
                                Thread.sleep(ConnectionManager.getInstance().timeDelay());
                            } catch (InterruptedException e) {
                                Log.e(Constants.LOG_TAG, "ping wakeup12");
                            } catch (Exception e) {
                            }
                        }
                    } else if (2 != ConnectionManager.getInstance()
                            .getConnectionStatus()) {
                        //是否显示被踢(存在同一账号更换ip，登录被踢)
                        if (ConnectionManager.getInstance().isConflict()) {
                            Log.d(Constants.LOG_TAG, "PingThread." + "conflict");
                            try {
                                //进入休眠，等待再次被唤醒
                                Thread.sleep(60000);
                            } catch (InterruptedException e) {
                                Log.e(Constants.LOG_TAG, "ping wakeup8");
                            } catch (Exception e) {
                            }
                            break;
                        }

                        // Not connected and the status is not 2, so it relogs in and resets the
                        // ping time. With status 2 the else branch below only waits.
                        Log.d(Constants.LOG_TAG, "PingThread." + "reLogin2");
                        //尝试重新登录，注销到登录
                        ConnectionManager.getInstance().reLogin();
                        startPingTime = 0;
                        try {
                            //进入休眠，等待再次被唤醒
                            Thread.sleep(ConnectionManager.getInstance().timeDelay());
                        } catch (InterruptedException e) {
                            Log.e(Constants.LOG_TAG, "ping wakeup9");
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            //进入休眠，等待再次被唤醒
                            Thread.sleep(60000);
                        } catch (InterruptedException e) {
                            Log.e(Constants.LOG_TAG, "ping wakeup10");
                        }
                    }
                }

                // These are saved only when the round finishes without break or exception. They
                // start as false, so on the first round the screen-on and foreground tests count
                // as changes.
                isLastMobileOn = isMobileOn;
                isLastWifiOn = isWifiOn;
                isLastScreenOn = isScreenOn;
                isLastTopActivity = isTopActivity;
            } catch (Exception e) {
                // Any failure in a round is logged and the loop continues. That round's state is
                // not saved when the exception comes before the updates.
                Log.e(Constants.LOG_TAG, e.getMessage(), e);
            }
        }
    }
}
