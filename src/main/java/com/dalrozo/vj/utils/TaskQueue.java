/*
 * Lists the package names of all apps installed on the device.
 */
package com.dalrozo.vj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

public class TaskQueue {

	/** 设备上已安装应用的包名（新的列表，可修改） */
	public static ArrayList<String> getPackageList(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		// Flag 0 asks for basic package info only; the order is whatever the package manager
		// returns.
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			list.add(info.packageName);
		}
		return list;
	}
}
