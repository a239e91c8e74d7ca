package com.ralreno.oncon.api;

/**
 * 连接状态监听：0 连接成功，1 连接失败，2 连接中
 */
public interface SIXmppConnectionListener {
    public void loginStatusChanged(int status);
}
