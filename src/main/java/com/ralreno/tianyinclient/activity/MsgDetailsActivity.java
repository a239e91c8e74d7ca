/*
 * Shows a single message: its id arrives as the "id2" intent extra, and DBManager.query fills the
 * time and content text views for that id.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.db.DBManager;

/**
 * 消息-消息详情页面
 */
public class MsgDetailsActivity extends BaseActivity {
    private final String TAG = "MsgDetailsActivity";
    private TextView tv_msg_time,tv_msg_content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        initView();
        initData();
    }

    private void initView() {
        tv_msg_time = (TextView) findViewById(R.id.tv_msg_time);
        tv_msg_content = (TextView) findViewById(R.id.tv_msg_content);
    }

    private void initData() {
        Intent intent  =getIntent();
        // A missing extra falls back to 0.
        int id2 = intent.getIntExtra("id2", 0);
        DBManager.getInstanceDbManager().query( id2,tv_msg_time,tv_msg_content);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the same reverse slide animation as the message list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
