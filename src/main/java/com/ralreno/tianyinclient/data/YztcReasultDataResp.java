/*
 * Response body that adds a list of YztcItemList entries to what Result1 carries.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class YztcReasultDataResp extends Result1 implements Serializable {

    private ArrayList<YztcItemList> userInfoList;

    /**
     * Returns the stored list itself, which is null until the setter is called.
     */
    public ArrayList<YztcItemList> getuserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(ArrayList<YztcItemList> userInfoLists) {
        this.userInfoList = userInfoLists;
    }

}
