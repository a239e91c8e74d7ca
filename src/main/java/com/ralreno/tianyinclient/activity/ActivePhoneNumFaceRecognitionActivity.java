/*
 * Face-verification step of the card activation flow. The detect button opens the
 * liveness-detection screen for a result. When that result carries the success code, the returned
 * portrait is Base64-encoded and posted with the name and certificate number from YztcActivity,
 * signed over an ordered map. The network task answers through bindData, which stores the parsed
 * response and posts its tag to fxHandler. The handler then opens the result screen on a success
 * code or shows the returned message.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;
import com.ralreno.tianyinclient.data.YztcReasultResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.CryptTool;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 激活天印卡 Activity
 */
public class ActivePhoneNumFaceRecognitionActivity extends BaseActivity implements View.OnClickListener, IBindData {
    public final static String TAG = ActivePhoneNumFaceRecognitionActivity.class.getSimpleName();
    /**
     * These response holders are passed to NetWorkTask to be filled; yztcReasultResp gets a new
     * instance before each verification request and is read by fxHandler after bindData stores the
     * parsed object.
     */
    private ActivePhoneNumOrderResp mAactivePhoneNumOrderResp = null;
    private com.ralreno.tianyinclient.data.Result mResult;
    private YztcReasultResp yztcReasultResp = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering lets ActivePhoneNumActivity.finishAllProcessActivity close this screen along
        // with the rest of the flow.
        ActivePhoneNumActivity.addProcessActivity(ActivePhoneNumFaceRecognitionActivity.this);
        setContentView(R.layout.activity_active_phone_num_face_recognition);
        findViewById(R.id.truereg_face_detect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truereg_face_detect://活体检测
                //1.开始活体检测
                startActivityForResult(
                        new Intent(this, TrueRegLivenessDetectActivity.class), 1);
                // Request code 1; the outcome comes back in onActivityResult with the result code
                // and the portrait bytes as extras.
                break;
        }
    }

    /**
     * Created on the main thread, so it handles messages there. Tag 4 shows the error text from
     * the bundle, tag 65 acts on the stored verification response, and other tags are ignored.
     */
    private Handler fxHandler = new Handler() {
        public void handleMessage(Message msg) {
            int tag = msg.what;
            Bundle data = msg.getData();
            String message = null;
            switch (tag) {
                case 4://业务错误
                    PromptManager.hideCustomProgressBar();
                    if (data != null) {
                        message = data.getString("errorMessage");
                    }
                    // Concatenating with an empty string turns a missing message into the text
                    // null instead of passing null to the toast.
                    Toast.makeText(ActivePhoneNumFaceRecognitionActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    break;
                case 65://核实图片，并查询用户信息
                    PromptManager.hideCustomProgressBar();
                    if (yztcReasultResp != null) {
                        // "000000" counts as success and leads to the result screen; any other
                        // code shows the response's own message.
                        if ("000000".equals(yztcReasultResp.getRetCode())) {
                            updateOrderActiveStatus(yztcReasultResp);
                        } else {
                            Toast.makeText(ActivePhoneNumFaceRecognitionActivity.this, yztcReasultResp.getRetMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Hides the progress bar, keeps the parsed object as the verification response and forwards
     * the tag to fxHandler, so the follow-up runs in handleMessage. A null object only shows a
     * toast saying the parsed data is empty.
     */
    @Override
    public void bindData(int tag, Object object) {
        PromptManager.hideCustomProgressBar();
        if (object != null) {
            yztcReasultResp = (YztcReasultResp) object;
            fxHandler.sendEmptyMessage(tag);
        } else {
            Toast.makeText(ActivePhoneNumFaceRecognitionActivity.this, "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    //2.1获取活体检测照片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a returned intent nothing happens, neither a request nor a toast.
        if (data != null) {
            String result = data.getStringExtra(TrueRegLivenessDetectActivity.RESULT);
            if ("000000".equals(result)) {
                /*******
                 * 人脸核实部分
                 *******/
                //核实图片，并查询用户信息
                PromptManager.showCustomProgressBar(this);
                // The name and certificate number are read from static fields of YztcActivity, so
                // that screen must have filled them earlier in the flow.
                String certNo = YztcActivity.card_num;
                String custName = YztcActivity.card_name;
                byte[] detectedImageByte = data.getByteArrayExtra(TrueRegLivenessDetectActivity.DETECTED_IMAGE_BYTE_ARRAY);//检测到的人像图片
                // NO_WRAP keeps the Base64 text on one line so it travels as a single JSON string
                // value.
                String databaseImageContent = Base64.encodeToString(detectedImageByte, Base64.NO_WRAP);
                databaseImageContent = databaseImageContent.trim();
                LogUtil.i(TAG, "databaseImageContent length: " + databaseImageContent.length());
                mResult = new com.ralreno.tianyinclient.data.Result();
                yztcReasultResp = new YztcReasultResp();

                String databasePhotoContent = ActivePhoneNumActivity.idcardPhotoBase64Front;
                //sign校验算法参数，一定要使用有序的map！！！
                Map paramMap = new LinkedHashMap();
                // The sign is computed over activityImg, custName and certCode in this insertion
                // order and is added last, so it does not cover itself.
                paramMap.put("activityImg", databaseImageContent);
                paramMap.put("custName",custName);
                paramMap.put("certCode", certNo);
                String sign = Util.getSign(Constants.CHECKACTIMGANDQUERYUSERINFO_URL, paramMap);
                paramMap.put("sign", sign);
                // Before calling the base task, the subclass serializes the signed map to JSON on
                // the background thread and stores it in the shared Constants.truereg_post. The
                // task is then run with tag 65, the verification URL, the fresh response holder
                // and fxHandler.
                new NetWorkTask() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        Gson gson = new Gson();
                        String s = gson.toJson(paramMap);
                        Constants.truereg_post = s;
                        LogUtil.i(TAG, "truereg_post length: " + s.length());
                        return super.doInBackground(params);
                    }
                }.execute(ActivePhoneNumFaceRecognitionActivity.this, 65, Constants.CHECKACTIMGANDQUERYUSERINFO_URL, yztcReasultResp, fxHandler);
            } else {
                Toast.makeText(ActivePhoneNumFaceRecognitionActivity.this, "识别失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds the order query for the scanned card: the card code is URL-encoded into the query
     * string and signed with CryptTool.getEshop170Sign. The response goes into a fresh
     * ActivePhoneNumOrderResp under tag 58.
     */
    private void queryOrderInfo() {
        PromptManager.showCustomProgressBar(this);

        mAactivePhoneNumOrderResp = new ActivePhoneNumOrderResp();

        String cardBarCode = ActivePhoneNumActivity.phoneCardCode;
        String url =  Constants.CARDACTIVE_ORDERINFO_URL + "?"+"intelligentCard=" + Uri.encode(cardBarCode)+
                "&sign="+ CryptTool.getEshop170Sign(cardBarCode);

        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.execute(this, 58, url, mAactivePhoneNumOrderResp, fxHandler);
    }

    /**
     * The response travels as an intent extra, so its type must be Serializable or Parcelable; the
     * result screen is started with request code 1.
     */
    private void updateOrderActiveStatus(YztcReasultResp yztcreasultresp) {
        Intent intent = new Intent(ActivePhoneNumFaceRecognitionActivity.this, YztcReasultActivity.class);
        intent.putExtra("yztcReasultResp", yztcreasultresp);
        startActivityForResult(intent, 1);
    }

    /**
     * Builds a signed request for TRUEREG_CBS_URL from the shared order and card code, with empty
     * name, address and mobile phone and busFlag CARDSALE. It posts the request through the same
     * truereg_post pattern under tag 54.
     */
    private void validateConfirm() {
        PromptManager.showCustomProgressBar(this);

        mResult = new com.ralreno.tianyinclient.data.Result();
        // This read needs ActivePhoneNumActivity.mAactivePhoneNumOrderResp to already hold the
        // queried order.
        String phoneNum = ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone;
        String customName = "";
        String address = "";
        String mobilePhone = "";
        String orderId = ActivePhoneNumActivity.mAactivePhoneNumOrderResp.orderId;
        String iccid = ActivePhoneNumActivity.phoneCardCode;
        String busFlag = "CARDSALE";
        String isNetSaleCard = ActivePhoneNumActivity.mAactivePhoneNumOrderResp.isNetSaleCard;

        //sign校验算法参数，一定要使用有序的map！！！
        Map paramMap = new LinkedHashMap();
        paramMap.put("acctNbr", phoneNum);
        paramMap.put("custName", customName);
        paramMap.put("certAddress", address);
        paramMap.put("mobilePhone", mobilePhone);
        paramMap.put("orderId", orderId);
        paramMap.put("iccid", iccid);
        paramMap.put("busFlag", busFlag);
        paramMap.put("isNetSaleCard", isNetSaleCard);

        // The sign covers all eight fields in insertion order and is appended after them.
        String sign = Util.getSign(Constants.TRUEREG_CBS_URL, paramMap);
        paramMap.put("sign", sign);
        NetWorkTask netWorkTask = new NetWorkTask() {
            @Override
            protected Object doInBackground(Object... params) {
                Gson gson = new Gson();
                String s = gson.toJson(paramMap);
                Constants.truereg_post = s;
                LogUtil.i(TAG, "truereg_post length: " + s.length());
                return super.doInBackground(params);
            }
        };
        netWorkTask.execute(this, 54, Constants.TRUEREG_CBS_URL, mResult, fxHandler);
    }
}
