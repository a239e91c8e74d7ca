/*
 * Next-month data package; same fields and toString as CurrentDataPackageList.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：下月生效流量套餐（字段与当前流量套餐相同）
 */
public class EffectDataPackageList extends CurrentDataPackageList {

	private static final long serialVersionUID = 1L;
}
