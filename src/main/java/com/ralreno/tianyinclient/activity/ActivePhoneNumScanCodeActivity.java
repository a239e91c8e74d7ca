/*
 * Starts the activation flow by getting a card code, either from the scanner screen or through a
 * manual input screen, and routes on the server's order status. A scan result arrives in
 * onActivityResult, is stored in the static ActivePhoneNumActivity.phoneCardCode and triggers an
 * order query with request id 58. bindData stores each reply by its request id and posts that id
 * to ActivityHandler. The handler publishes a successful order reply into the static
 * ActivePhoneNumActivity.mAactivePhoneNumOrderResp before opening the next screen. For cards not
 * flagged "Y" with status "2", an ICCID check (id 60) runs first, and only its success opens the
 * activation screen.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;
import com.ralreno.tianyinclient.data.CardActiveCheckIccidResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.CryptTool;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ActivePhoneNumScanCodeActivity extends BaseActivity implements View.OnClickListener, IBindData {

    /** logger */
    private Logger logger = Logger.getLogger(TAG);
    private static final String TAG = CodeScanActivity.class.getSimpleName();
    private Button mCodeScanBTN = null;
    private View mToInputCodeBTN = null;
    /**
     * Reply of the order query (id 58); a new empty one is made before each query.
     */
    private ActivePhoneNumOrderResp mAactivePhoneNumOrderResp = null;
    /**
     * Reply of the ICCID check (id 60); a new empty one is made before each check.
     */
    private CardActiveCheckIccidResp cardActiveCheckIccidResp = null;
    /**
     * Built during field initialization, when the activity instance already exists, so the
     * handler's stored activity is this screen.
     */
    private ActivityHandler fxHandler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets a later screen close this one through
        // ActivePhoneNumActivity.finishAllProcessActivity.
        ActivePhoneNumActivity.addProcessActivity(this);

        setContentView(R.layout.activity_active_phone_num_scancode);

        mCodeScanBTN = (Button) findViewById(R.id.code_scan_btn);
        mCodeScanBTN.setOnClickListener(this);

        mToInputCodeBTN = findViewById(R.id.to_input_code);
        mToInputCodeBTN.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked, so any returned intent counts as a scan; a
        // return with no data does nothing.
        if (data != null) {
            // Stored statically so later screens can read and query the same code again.
            ActivePhoneNumActivity.phoneCardCode = data.getStringExtra(CodeScanActivity.SCAN_VALUE);
            // 开始查询卡信息
            queryOrderInfo();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_scan_btn: {
                // 扫码
                Intent codeScan = new Intent(ActivePhoneNumScanCodeActivity.this, CodeScanActivity.class);
                // Request code 1 is not read back in onActivityResult.
                startActivityForResult(codeScan, 1);
                break;
            }
            case R.id.to_input_code: {
                // 手工输入条码
                Intent inputCodeIntent = new Intent(ActivePhoneNumScanCodeActivity.this, ActivePhoneNumInputCodeActivity.class);
                // Manual entry is started without asking for a result, so its code does not come
                // back here.
                startActivity(inputCodeIntent);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void bindData(int compStatus, Object data) {
        PromptManager.hideCustomProgressBar();
        if (data != null) {
            // Replies with any id other than 58 or 60 are dropped without a message.
            if (compStatus == 58) {
                mAactivePhoneNumOrderResp = (ActivePhoneNumOrderResp) data;
                fxHandler.sendEmptyMessage(compStatus);
            } else if (compStatus == 60) {
                cardActiveCheckIccidResp = (CardActiveCheckIccidResp) data;
                fxHandler.sendEmptyMessage(compStatus);
            }

        } else {
            Toast.makeText(this, "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    private void queryOrderInfo() {
        PromptManager.showCustomProgressBar(this);

        // A fresh empty reply, which the network task fills and bindData hands back.
        mAactivePhoneNumOrderResp = new ActivePhoneNumOrderResp();

        // The URL carries the card code and a sign computed from that same code.
        String sendUrl =
                Constants.CARDACTIVE_ORDERINFO_URL + "?intelligentCard=" + ActivePhoneNumActivity.phoneCardCode + "&sign="
                        + CryptTool.getEshop170Sign(ActivePhoneNumActivity.phoneCardCode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.execute(this, 58, sendUrl, mAactivePhoneNumOrderResp, fxHandler);
    }

    /**
     * Checks the card's ICCID, taken from intelligentCard of the order reply in the shared static
     * field, so it must run after that reply is stored.
     */
    private void checkIccid() {

        PromptManager.showCustomProgressBar(this);
        cardActiveCheckIccidResp = new CardActiveCheckIccidResp();

        // LinkedHashMap keeps insertion order, so the serialized JSON lists iccid before sign.
        final Map<String, String> paramMap = new LinkedHashMap<String, String>();

        paramMap.put("iccid", ActivePhoneNumActivity.mAactivePhoneNumOrderResp.intelligentCard);
        // The sign is computed while the map holds only iccid, so it covers the URL and iccid but
        // not itself.
        paramMap.put("sign", Util.getSign(Constants.CARDACTIVE_CHECK_ICCID_URL, paramMap));

        NetWorkTask netWorkTask = new NetWorkTask() {
            @Override
            protected Object doInBackground(Object... params) {
                // Serializes the map on the background thread into the shared static
                // Constants.truereg_post and logs it, then runs the base doInBackground with the
                // same parameters.
                Constants.truereg_post = new Gson().toJson(paramMap);
                LogUtil.i(TAG, Constants.truereg_post);
                return super.doInBackground(params);
            }
        };

        // Request id 60 routes the reply through bindData to case 60 of the handler.
        netWorkTask.execute(this, 60, Constants.CARDACTIVE_CHECK_ICCID_URL,
                cardActiveCheckIccidResp, fxHandler);
    }

    /*
     * 在消息队列中实现对主线程的更新
     */
    private class ActivityHandler extends Handler {
        private WeakReference<BaseActivity> activityWeakReference;
        /**
         * Set once from the weak reference at construction; handleMessage reads the activity
         * through this field.
         */
        private ActivePhoneNumScanCodeActivity activity;

        public ActivityHandler(BaseActivity activity) {
            activityWeakReference = new WeakReference<BaseActivity>(activity);
            this.activity = (ActivePhoneNumScanCodeActivity) activityWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            String errorMessage = null;
            switch (msg.what) {
                case 58:// 更新界面
                    PromptManager.hideCustomProgressBar();
                    if (activity.mAactivePhoneNumOrderResp != null) {
                        // A failed order query shows the server message and stops here.
                        if (!"000000".equals(activity.mAactivePhoneNumOrderResp.getRetCode())) {
                            Toast.makeText(activity, activity.mAactivePhoneNumOrderResp.getRetMsg(), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        } else {
                            // "Y" cards with status "2" go straight to the activation screen;
                            // other cards need the ICCID check first.
                            if ("Y".equals(activity.mAactivePhoneNumOrderResp.getIsNetSaleCard())) {
                                // Published before navigating because the next screens read the
                                // order from this static field.
                                ActivePhoneNumActivity.mAactivePhoneNumOrderResp = activity.mAactivePhoneNumOrderResp;
                                // 网络上架，社会渠道
                                if ("2".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                    // 进入开户提交页面
                                    Intent nextActivity = new Intent(ActivePhoneNumScanCodeActivity.this, ActivePhoneNumGoActiveActivity.class);
                                    startActivity(nextActivity);
                                } else if ("11".equals(activity.mAactivePhoneNumOrderResp.getStatus())
                                        || "9".equals(activity.mAactivePhoneNumOrderResp.getStatus())
                                        || "13".equals(activity.mAactivePhoneNumOrderResp.getStatus())
                                        || "10".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                    // 查询已有订单结果
                                    Intent nextActivity = new Intent(ActivePhoneNumScanCodeActivity.this, ActivePhoneNumResultActivity.class);
                                    // Statuses "11", "9", "13" and "10" mean an order already
                                    // exists, so the result screen shows it.
                                    startActivity(nextActivity);
                                } else {
                                    // 其他状态
                                    Toast.makeText(activity, "无订单记录！", Toast.LENGTH_SHORT)
                                            .show();
                                }

                            } else {
                                ActivePhoneNumActivity.mAactivePhoneNumOrderResp = activity.mAactivePhoneNumOrderResp;
                                // Status "2" on a card not flagged "Y" starts checkIccid, whose
                                // reply comes back as message 60.
                                if ("2".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                    // 先校验iccid
                                    checkIccid();
                                } else if ("11".equals(activity.mAactivePhoneNumOrderResp.getStatus())
                                        || "9".equals(activity.mAactivePhoneNumOrderResp.getStatus())
                                        || "13".equals(activity.mAactivePhoneNumOrderResp.getStatus())
                                        || "10".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                    // 查询已有订单结果
                                    Intent nextActivity = new Intent(ActivePhoneNumScanCodeActivity.this, ActivePhoneNumResultActivity.class);
                                    startActivity(nextActivity);
                                } else {
                                    // 其他状态
                                    Toast.makeText(activity, "无订单记录！", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }

                        }
                    }
                    break;
                case 3:
                    break;
                // Message 4 carries an error text under "errorMessage"; a missing text shows as
                // "null".
                case 4:
                    PromptManager.hideCustomProgressBar();
                    Bundle msgBundle = msg.getData();
                    if (msgBundle != null) {
                        errorMessage = msgBundle.getString("errorMessage");
                    }
                    Toast.makeText(activity, errorMessage + "", Toast.LENGTH_SHORT).show();
                    break;
                // bindData has already hidden the progress bar. On "000000", acctNbr from the
                // check overwrites the telephone of the shared order before the activation screen
                // opens.
                case 60:// 更新界面
                    if ("000000".equals(activity.cardActiveCheckIccidResp.getRetCode())) {
                        ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone = activity.cardActiveCheckIccidResp.acctNbr;
                        Intent nextActivity = new Intent(ActivePhoneNumScanCodeActivity.this, ActivePhoneNumGoActiveActivity.class);
                        startActivity(nextActivity);
                    } else {
                        Toast.makeText(ActivePhoneNumScanCodeActivity.this, "iccid校验不通过，请核对！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }

    }

}
