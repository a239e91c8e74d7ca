/*
 * Day data package type; inherits every field and toString from CurrentDataPackageList.
 */
package com.ralreno.tianyinclient.data;

/**
 * 功能：当前流量日包（字段与当前流量套餐相同）
 */
public class CurrentTrafficDayPackageList extends CurrentDataPackageList {

	private static final long serialVersionUID = 1L;
}
