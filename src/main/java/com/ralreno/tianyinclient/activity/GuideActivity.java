/*
 * Shows the first-run guide; the start button records that the guide was seen and opens
 * MainActivity.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.util.Util;

/**
 * 首次使用时的引导页面
 */
public class GuideActivity extends BaseActivity {

	private Button guide_btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guide_btn_start = (Button) findViewById(R.id.guide_btn_start);
		guide_btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 引导已看过，下次启动直接进入主页面
				Util.setFirstUse(GuideActivity.this, false);
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				// Finishing removes the guide from the back stack, so pressing back in
				// MainActivity does not return here.
				finish();
			}
		});
	}
}
