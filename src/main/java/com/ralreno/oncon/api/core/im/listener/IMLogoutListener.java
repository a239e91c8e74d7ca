package com.ralreno.oncon.api.core.im.listener;

/**
 * 登出结果回调
 */
public interface IMLogoutListener extends IMLoginoutListener {
}
