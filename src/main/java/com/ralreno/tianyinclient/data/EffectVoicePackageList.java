/*
 * Next-month voice package; adds nothing to CurrentDataPackageList's fields or toString.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：下月生效语音套餐（字段与当前流量套餐相同）
 */
public class EffectVoicePackageList extends CurrentDataPackageList {

	private static final long serialVersionUID = 1L;
}
