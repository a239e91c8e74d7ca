package com.ralreno.oncon.api.core.im.listener;

/**
 * 登录结果回调
 */
public interface IMLoginListener extends IMLoginoutListener {
}
