/*
 * Entry point of the card activation flow: it opens the scan-code screen at once and finishes, so
 * it never shows a view. Its static fields carry data between the flow's screens: the front ID
 * photo as Base64, the card code and the queried order. A static list tracks the flow's screens so
 * they can all be finished together. getStatusMeaningByCode turns an order status code into a
 * display message.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ActivePhoneNumActivity extends BaseActivity{
    private static final String TAG = CodeScanActivity.class.getSimpleName();
    private Logger logger = Logger.getLogger(TAG); // 日志对象
    /**
     * Shared by every screen of the flow; each screen adds itself through addProcessActivity in
     * its onCreate.
     */
    private static List<Activity> activityList = new ArrayList<Activity>();

    public static String idcardPhotoBase64Front = null;     //身份证正面base64码
    public static String phoneCardCode= null;    //卡串码
    public static ActivePhoneNumOrderResp mAactivePhoneNumOrderResp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(ActivePhoneNumActivity.this, ActivePhoneNumScanCodeActivity.class);
        startActivity(intent);

        finish();
    }

    public static void addProcessActivity(Activity act){
        // Walks backwards so that removing null or finishing entries does not skip the next
        // element, then appends the new screen.
        for(int i=activityList.size()-1; i>=0; i--){
            Activity old = activityList.get(i);
            if(old==null || old.isFinishing()){
                activityList.remove(i);
            }
        }
        activityList.add(act);
    }

    public static void finishAllProcessActivity(){
        // Finishes each screen that is still running, then empties the list so a later flow starts
        // with no old entries.
        for(int i=0; i<activityList.size(); i++){
            Activity act = activityList.get(i);
            if(act!=null && !act.isFinishing()){
                act.finish();
            }
        }
        activityList.clear();
    }

    /**
     * Codes 9, 10, 11 and 13 have their own messages; any other code, for example 12, gives the
     * order-not-found text.
     */
    public static String getStatusMeaningByCode(String statusCode) {
        String strStatus = "";
        switch (statusCode) {
            case "9":
                strStatus = "激活中";
                break;
            case "10":
                strStatus = "人工审核失败，重新提交开户人证件信息";
                break;
            case "11":
                strStatus = "激活成功";
                break;
            case "13":
                strStatus = "系统异常，激活失败";
                break;
            default:
                strStatus = "未查到订单";
        }
        return strStatus;
    }
}
