package com.ralreno.tianyinclient.activity;

import android.os.Bundle;

import com.ralreno.tianyinclient.R;

/**
 * 充值缴费（主页面的第三个tab）
 */
public class RechargeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
	}
}
