/*
 * One page of message detail records with a string flag saying whether a further page exists, on
 * top of Result's code and message.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgDetailBillListResp extends Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<MsgDetailBillList> msgDetailBillLists;
	private String isExistNextPage;

    public ArrayList<MsgDetailBillList> getMsgDetailBillLists() {
        return msgDetailBillLists;
    }

    public void setMsgDetailBillLists(ArrayList<MsgDetailBillList> msgDetailBillLists) {
        this.msgDetailBillLists = msgDetailBillLists;
    }

    public String getIsExistNextPage() {
        return isExistNextPage;
    }
 
    public void setIsExistNextPage(String isExistNextPage) {
        this.isExistNextPage = isExistNextPage;
    }
    
    /**
     * Returns true only for the exact lowercase string "yes". For example, null gives false at the
     * null check and "YES" gives false at the equals test, so an unset flag means no next page.
     */
    public boolean isExistNextPage(){
        if(isExistNextPage != null){
            if(isExistNextPage.equals("yes")){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }
	
}
