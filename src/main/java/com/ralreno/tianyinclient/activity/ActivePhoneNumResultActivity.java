/*
 * Shows the order for the card code in ActivePhoneNumActivity.phoneCardCode and lets the user act
 * on its activation status. onCreate first fills the screen from the response stored in the static
 * ActivePhoneNumActivity.mAactivePhoneNumOrderResp, so that field must be set before this screen
 * starts. It then queries the order again. The reply comes back through bindData, which posts
 * message 2 to ActivityHandler. The handler copies a successful reply into the shared static
 * field, updates the status text and button label, and sets actionFlag, which onClick reads to
 * decide whether the single button refreshes, ends the flow or restarts activation.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.CryptTool;
import com.ralreno.tianyinclient.util.PromptManager;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

/**
 * The layout is filled once in onCreate; afterwards only the status text, the button label and
 * actionFlag change.
 */
public class ActivePhoneNumResultActivity extends BaseActivity implements View.OnClickListener, IBindData {

    /** logger */
    private Logger logger = Logger.getLogger(TAG);
    private static final String TAG = CodeScanActivity.class.getSimpleName();
    private TextView mActiveStatusTV = null;// 订单状态

    private Button mGoActiveBTN = null;// 是否激活
    /**
     * 0 means refresh, 1 means finish the flow, 2 means reactivate; it starts at 0, so a tap
     * before any reply just queries again.
     */
    private int actionFlag = 0;// 当前按钮的操作标识

    /**
     * Holds this screen's latest reply; each query replaces it with an empty object that the
     * network task fills.
     */
    private ActivePhoneNumOrderResp mAactivePhoneNumOrderResp = null;
    private TextView mMainPkgNameTV = null;// 主套餐名称

    /**
     * Created during field initialization, so it already exists when onCreate calls
     * queryOrderInfo.
     */
    private ActivityHandler fxHandler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_active_phone_num_to_active);
        // "Y" marks a card sold online through a social channel, which shows the price and package
        // list; any other value, including null, takes the else branch, which hides them.
        if ("Y".equals(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.getIsNetSaleCard())) {
            // 网络上架社会渠道激活业务
            // 设置号码
            TextView telephoneTV = (TextView) findViewById(R.id.cardinfo_item1);
            telephoneTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone);
            // 设置号码价格
            TextView cardpriceTV = (TextView) findViewById(R.id.cardinfo_item5);
            cardpriceTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.totalPrice);

            // 设置开户地
            TextView cityTV = (TextView) findViewById(R.id.cardinfo_item2);
            cityTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.belongAddress);

            // 设置开户时间
            TextView activeTimeTV = (TextView) findViewById(R.id.cardinfo_item3);
            activeTimeTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.cardCreateTime);

            // 设置主套餐名称
            mMainPkgNameTV = (TextView) findViewById(R.id.mainPkgName);
            mMainPkgNameTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.mainPkgName);

            // 设置我的套餐
            GridView mGVMyPack = (GridView) findViewById(R.id.gv_mypack);
            // Each map returned by getEshopOrderItemAttrs supplies its "attrValue" entry to the
            // pack_name view of one grid cell.
            SimpleAdapter adapter =
                    new SimpleAdapter(this, ActivePhoneNumActivity.mAactivePhoneNumOrderResp
                            .getEshopOrderItemAttrs(), R.layout.activity_active_phone_mypack_item,
                            new String[] {"attrValue"}, new int[] {R.id.pack_name});
            mGVMyPack.setAdapter(adapter);

            mActiveStatusTV = (TextView) findViewById(R.id.active_status);
            // Shows the status of the stored reply until the query at the end of onCreate brings a
            // fresh one.
            mActiveStatusTV.setText(ActivePhoneNumActivity.getStatusMeaningByCode(ActivePhoneNumActivity.mAactivePhoneNumOrderResp
                    .getStatus()));

            mGoActiveBTN = (Button) findViewById(R.id.confirm_to_active);
            mGoActiveBTN.setOnClickListener(this);
        } else {
            // Fills the same fields as the branch above, except the price and the package grid,
            // which are hidden.
            TextView telephoneTV = (TextView) findViewById(R.id.cardinfo_item1);
            telephoneTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone);
            // 隐藏号码价格
            findViewById(R.id.price_info_container).setVisibility(View.INVISIBLE);

            // 设置开户地
            TextView cityTV = (TextView) findViewById(R.id.cardinfo_item2);
            cityTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.belongAddress);

            // 设置开户时间
            TextView activeTimeTV = (TextView) findViewById(R.id.cardinfo_item3);
            activeTimeTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.cardCreateTime);

            // 设置主套餐名称
            mMainPkgNameTV = (TextView) findViewById(R.id.mainPkgName);
            mMainPkgNameTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.mainPkgName);

            // 隐藏我的套餐
            GridView mGVMyPack = (GridView) findViewById(R.id.gv_mypack);
            // INVISIBLE keeps the grid's space in the layout instead of collapsing it as GONE
            // would.
            mGVMyPack.setVisibility(View.INVISIBLE);

            mActiveStatusTV = (TextView) findViewById(R.id.active_status);
            mActiveStatusTV.setText(ActivePhoneNumActivity.getStatusMeaningByCode(ActivePhoneNumActivity.mAactivePhoneNumOrderResp
                    .getStatus()));

            mGoActiveBTN = (Button) findViewById(R.id.confirm_to_active);
            mGoActiveBTN.setOnClickListener(this);
        }

        // Refreshes on open so the status and button follow the server's current state, not the
        // value handed over by the previous screen.
        queryOrderInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The handler sets actionFlag from the status code of the last successful reply, and
            // that flag decides what this tap does.
            case R.id.confirm_to_active: {// 完成激活/确认出服/刷新
                                          // 根据actionFlag判断该完成激活，还是重新出服，还是刷新操作
                if (actionFlag == 0) {
                    // 刷新
                    queryOrderInfo();
                } else if (actionFlag == 1) {
                    // 完成激活
                    ActivePhoneNumActivity.addProcessActivity(this);
                    // Registering itself first makes finishAllProcessActivity close this screen
                    // too, since onCreate never adds it to the list.
                    ActivePhoneNumActivity.finishAllProcessActivity();
                } else if (actionFlag == 2) {
                    // 重新出服
                    ActivePhoneNumActivity.finishAllProcessActivity();
                    // This screen is not in the process list, so it calls finish itself after
                    // starting the reactivation screen.
                    Intent nextActivity = new Intent(ActivePhoneNumResultActivity.this, ActivePhoneNumReActiveActivity.class);
                    startActivity(nextActivity);
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * compStatus is not checked here, because this screen only issues the request with id 58.
     */
    @Override
    public void bindData(int compStatus, Object data) {
        PromptManager.hideCustomProgressBar();
        if (data != null) {
            mAactivePhoneNumOrderResp = (ActivePhoneNumOrderResp) data;
            // The screen is updated through the handler as message 2, the only case that reads the
            // reply.
            fxHandler.sendEmptyMessage(2);
        } else {
            Toast.makeText(this, "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the query URL from the card code, encoded with Uri.encode, and a sign computed from
     * the raw code. It then starts NetWorkTask with request id 58, the empty reply object to fill
     * and the handler.
     */
    private void queryOrderInfo() {
        PromptManager.showCustomProgressBar(this);

        mAactivePhoneNumOrderResp = new ActivePhoneNumOrderResp();

        String sendUrl =
                Constants.CARDACTIVE_ORDERINFO_URL + "?intelligentCard=" + Uri.encode(ActivePhoneNumActivity.phoneCardCode) + "&sign="
                        + CryptTool.getEshop170Sign(ActivePhoneNumActivity.phoneCardCode);
        NetWorkTask netWorkTask = new NetWorkTask();
        netWorkTask.execute(this, 58, sendUrl, mAactivePhoneNumOrderResp, fxHandler);
    }

    // 静态Handler内部类，其持有对外部类对象的弱引用
    private static class ActivityHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a message is pending;
         * handleMessage drops messages once the activity is gone or finishing.
         */
        private WeakReference<BaseActivity> activityWeakReference;

        public ActivityHandler(BaseActivity activity) {
            activityWeakReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast holds because only ActivePhoneNumResultActivity constructs this handler.
            ActivePhoneNumResultActivity activity = (ActivePhoneNumResultActivity) activityWeakReference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            String errorMessage = null;
            switch (msg.what) {
                case 2:// 更新界面
                    PromptManager.hideCustomProgressBar();
                    if (activity.mAactivePhoneNumOrderResp != null) {
                        // A retCode other than "000000" leaves the screen unchanged and shows no
                        // message.
                        if ("000000".equals(activity.mAactivePhoneNumOrderResp.getRetCode())) {
                            // Publishing the reply keeps the static copy read by the other screens
                            // in step with the latest query.
                            ActivePhoneNumActivity.mAactivePhoneNumOrderResp = activity.mAactivePhoneNumOrderResp;
                            // Status "11" sets the button to "完成" and actionFlag to 1, so the next
                            // tap closes the whole flow.
                            if ("11".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                activity.mActiveStatusTV.setText(ActivePhoneNumActivity
                                        .getStatusMeaningByCode(activity.mAactivePhoneNumOrderResp.getStatus()));
                                activity.mGoActiveBTN.setText("完成");
                                activity.actionFlag = 1;
                            } else if ("9".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                activity.mActiveStatusTV.setText(ActivePhoneNumActivity
                                        .getStatusMeaningByCode(activity.mAactivePhoneNumOrderResp.getStatus()));
                                // Status "9" keeps the button as a refresh.
                                activity.mGoActiveBTN.setText("刷新");
                                activity.actionFlag = 0;
                            } else if ("10".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                activity.mActiveStatusTV.setText(ActivePhoneNumActivity
                                        .getStatusMeaningByCode(activity.mAactivePhoneNumOrderResp.getStatus()));
                                // Statuses "10" and "13" both lead to the reactivation screen
                                // through actionFlag 2.
                                activity.mGoActiveBTN.setText("重新激活");
                                activity.actionFlag = 2;
                            } else if ("13".equals(activity.mAactivePhoneNumOrderResp.getStatus())) {
                                activity.mActiveStatusTV.setText(ActivePhoneNumActivity
                                        .getStatusMeaningByCode(activity.mAactivePhoneNumOrderResp.getStatus()));
                                activity.mGoActiveBTN.setText("重新激活");
                                activity.actionFlag = 2;
                            } else {// 其他状态
                                // Any other status leaves actionFlag and the button unchanged and
                                // only shows the server message.
                                Toast.makeText(activity, activity.mAactivePhoneNumOrderResp.getRetMsg(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                    break;
                // Message 3 is ignored.
                case 3:
                    break;
                // Message 4 carries an error text under "errorMessage" in its data bundle.
                case 4:
                    PromptManager.hideCustomProgressBar();
                    Bundle msgBundle = msg.getData();
                    if (msgBundle != null) {
                        errorMessage = msgBundle.getString("errorMessage");
                    }
                    // Appending "" turns a missing text into the string "null" rather than passing
                    // null to makeText.
                    Toast.makeText(activity, errorMessage + "", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }
}
