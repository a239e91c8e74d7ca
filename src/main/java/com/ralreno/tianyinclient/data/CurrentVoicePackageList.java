/*
 * Voice package type reusing all CurrentDataPackageList fields and its toString unchanged.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：当前语音套餐（字段与当前流量套餐相同）
 */
public class CurrentVoicePackageList extends CurrentDataPackageList {

	private static final long serialVersionUID = 1L;
}
