/*
 * Order-detail step of the card activation flow, built from the order stored in
 * ActivePhoneNumActivity. An order with isNetSaleCard equal to Y gets the full layout: phone
 * number, price, belongAddress, card creation time, main package name and a grid of package
 * attributes. Any other order gets a shorter layout that shows only the phone number. In both
 * cases the confirm button leads to the ID-card capture screen, and the screen joins the flow's
 * shared list so it can be finished with the others.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

import java.util.logging.Logger;

/**
 * Function: 天印卡表单详情页
 */
public class ActivePhoneNumGoActiveActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CodeScanActivity.class.getSimpleName();
    private Logger logger = Logger.getLogger(TAG); // 日志对象

    private Button mGoActiveBTN = null;    //激活按钮
    private TextView mMainPkgNameTV = null;    //包名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivePhoneNumActivity.addProcessActivity(ActivePhoneNumGoActiveActivity.this);
        // Putting the constant first means a null flag falls to the short layout; the shared order
        // itself must be set before this screen opens.
        if ("Y".equals(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.isNetSaleCard)) {
            setContentView(R.layout.activity_active_phone_num_to_active);

            ((TextView) findViewById(R.id.cardinfo_item1)).setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone);
            ((TextView) findViewById(R.id.cardinfo_item5)).setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.totalPrice);
            ((TextView) findViewById(R.id.cardinfo_item2)).setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.belongAddress);
            ((TextView) findViewById(R.id.cardinfo_item3)).setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.cardCreateTime);

            //去激活按钮点击后触发
            mGoActiveBTN = (Button) findViewById(R.id.confirm_to_active);
            mGoActiveBTN.setOnClickListener(this);

            mMainPkgNameTV = (TextView) findViewById(R.id.mainPkgName);
            mMainPkgNameTV.setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.mainPkgName);
            GridView gvMyPack = (GridView) findViewById(R.id.gv_mypack);
            // Each map from getEshopOrderItemAttrs becomes one grid cell whose pack_name text is
            // that map's attrValue entry; for example, three attribute maps give three cells.
            SimpleAdapter myPackAdapter = new SimpleAdapter(ActivePhoneNumGoActiveActivity.this,
                    ActivePhoneNumActivity.mAactivePhoneNumOrderResp.getEshopOrderItemAttrs(),                             //数据源
                    R.layout.activity_active_phone_mypack_item,               //定义每一个Item的布局
                    new String[]{"attrValue" },         //Map中的Key
                    new int[]{R.id.pack_name}); //每个Item内（定义的Item布局）的组件ID
            gvMyPack.setAdapter(myPackAdapter);
        } else {
            // The short layout has only the phone number row, so the other fields and the grid are
            // not looked up here.
            setContentView(R.layout.activity_active_phone_num_to_active2);

            ((TextView) findViewById(R.id.cardinfo_item1)).setText(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone);

            //去激活按钮点击后触发
            mGoActiveBTN = (Button) findViewById(R.id.confirm_to_active);
            mGoActiveBTN.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_to_active:
                // This screen is not finished here, so it stays in the back stack until
                // finishAllProcessActivity closes it.
                Intent intent = new Intent(ActivePhoneNumGoActiveActivity.this, ActivePhoneNumIdCardCaptureActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
