/*
 * Wraps the list of basic plans returned with the shared Result fields; toString prints only the
 * list, not the inherited result fields.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能： 基本套餐信息资源
 */
public class PackageResp extends Result implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**基础套餐列表*/
	private ArrayList<PackageList> packageLists;

	/**
	 * Returns the stored list itself, so a caller that changes it changes this response.
	 */
	public ArrayList<PackageList> getPackageLists() {
		return packageLists;
	}

	public void setPackageLists(ArrayList<PackageList> packageLists) {
		this.packageLists = packageLists;
	}
	
	@Override
	public String toString() {
		return "PackageResp [packageLists=" + packageLists + "]";
	}
	
}
