/*
 * Screen that shows the app's version name, taken from the package manager, and closes with a
 * reverse slide animation when the back key is pressed.
 */
package com.ralreno.tianyinclient.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

/**
 * 关于天印
 */
public class AboutActivity extends BaseActivity {

	// 版本号
	private TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		initView();
		initData();
		
		// For example, a versionName of 1.2 is shown as 版本：v1.2.
		String versionCode =getVersionCode();
		version.setText("版本："+"v"+versionCode);
		
	}


	// 获取版本号
	private String getVersionCode() {
		// Looks up the package by its fixed name; on NameNotFoundException it prints the trace and
		// returns null.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.ralreno.tianyinclient",
					PackageManager.GET_CONFIGURATIONS);
			String versionName = packageInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initView() {
		// 版本信息
		version = (TextView) findViewById(R.id.tv_version_code);
	}

	private void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the reverse transition and consumes the event; all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
