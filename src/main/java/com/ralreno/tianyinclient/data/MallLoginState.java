/*
 * LoginState subclass adding no fields; it reuses LoginState's toString output.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：商城登录状态（登录类型1为商城账号登录，字段与登录状态相同）
 */
public class MallLoginState extends LoginState {

	private static final long serialVersionUID = 1L;
}
