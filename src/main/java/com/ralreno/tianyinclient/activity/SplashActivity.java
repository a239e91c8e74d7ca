/*
 * Shows the splash layout, checks that runtime permissions have been requested, and then moves on
 * after a delay. Each onResume checks five permissions and requests every missing one. It calls
 * loadMainUI only when none is missing, or once a denial has been recorded. loadMainUI opens the
 * guide screen on first use, reporting the install to the statistics endpoint, and opens
 * MainActivity otherwise. The counter application.temp blocks a second navigation and is reset in
 * onPause and onStop.
 */
package com.ralreno.tianyinclient.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements IBindData {

	private TianyinApplication application;
	private int SPLASH_DISPLAY_LENGTH = 2000; // 延迟2秒

	protected final static String TAG = SplashActivity.class.getSimpleName();
	private Result result;

	boolean isOpenInstallActivity = false;
	int count = 0;
	/**
	 * Set by onRequestPermissionsResult when any permission is refused. Once true, onResume stops
	 * asking and goes straight to loadMainUI.
	 */
	private boolean permissionDenied = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
	}


	public void loadMainUI() {
		LogUtil.i(TAG, "进入主页面");
		// The Runnable runs on the main thread after SPLASH_DISPLAY_LENGTH ms. onResume can call
		// loadMainUI on several resumes, so more than one may be queued.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				application = (TianyinApplication) SplashActivity.this
						.getApplication();

				// temp lives on the shared application object. The first Runnable raises it to 1,
				// and any later one returns here until onPause or onStop resets it to 0.
				if (application.temp > 0) // 防止重复跳转页面
					return;
				application.temp++;

				// First use leads to the guide screen plus an install report; other starts go
				// straight to MainActivity.
				if (Util.getFirstUse(SplashActivity.this)) {
					startActivity(new Intent(SplashActivity.this,
							GuideActivity.class));
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
					SplashActivity.this.finish();
					result = new Result();
					try {
						// Request code 20 routes the reply to bindData. The app name is
						// URL-encoded as UTF-8, while version, device number and time are appended
						// exactly as Util returns them.
						new NetWorkTask()
								.execute(
										SplashActivity.this,
										20,
										"http://api.example:10093/restdemo/rest/v1"
												+ "/installedCapacity?mobilePhoneOS=android&currentAppName="
												+ URLEncoder
														.encode(Util
																.getCurrentAppName(SplashActivity.this),
																"UTF-8")
												+ "&currentAppVersion="
												+ Util.getCurrentVersion(SplashActivity.this)
												+ "&deviceNum="
												+ Util.getDeviceNum(SplashActivity.this)
												+ "&installedDate="
												+ Util.getTime(),
										result, fxHandler);
					} catch (UnsupportedEncodingException e) {
						// Every Java platform must support UTF-8, so this catch exists because
						// encode declares the exception, not because it is expected to run.
						e.printStackTrace();
					}
				} else {
					startActivity(new Intent(SplashActivity.this,
							MainActivity.class));
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
					SplashActivity.this.finish();
				}
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	@Override
	public void bindData(int position, Object object) {
		if (position == 20) {
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				result = (Result) object;
				// Posts what 2 so the handler logs the success; that case does not read the obj
				// value.
				fxHandler.obtainMessage(2, 18).sendToTarget();
			}
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 2 is success, what 4 carries an error text under errorMessage in its data
			// bundle, and what 3 does nothing.
			switch (msg.what) {
			case 2:
				PromptManager.hideCustomProgressBar();
				Log.d(TAG, "用户安装数据统计成功");
				break;
			case 3:
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMessage = null;
				if (msg.getData() != null) {
					errorMessage = msg.getData().getString("errorMessage");
				}
				Toast.makeText(SplashActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		if (permissionDenied) {
			loadMainUI();
			return;
		}
		// Each request gets its own code, counting up from 100000. For example, with
		// READ_PHONE_STATE and CAMERA missing, the requests go out as 100000 and 100001.
		// onRequestPermissionsResult does not look at the code.
		int PERMISSION_REQUEST_CODE = 100000;
		List mRequestPermissionList = new ArrayList();
		// 0 is PackageManager.PERMISSION_GRANTED, so any other value means the permission is
		// missing and a false is recorded.
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != 0){
			mRequestPermissionList.add(false);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE++);
		}

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != 0){
			mRequestPermissionList.add(false);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, PERMISSION_REQUEST_CODE++);
		}

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0){
			mRequestPermissionList.add(false);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE++);
		}

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != 0){
			mRequestPermissionList.add(false);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE++);
		}

		if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != 0){
			mRequestPermissionList.add(false);
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE++);
		}

		// A false in the list means at least one request went out, so loadMainUI waits for the
		// next onResume after the user answers.
		if (!mRequestPermissionList.contains(false)) {
			loadMainUI();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A single refused entry in any callback sets the flag, and nothing in this class clears
		// it.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				permissionDenied = true;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		application = (TianyinApplication) SplashActivity.this
				.getApplication();
		// Resetting the counter lets a later resume navigate again.
		application.temp = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		application = (TianyinApplication) SplashActivity.this
				.getApplication();
		application.temp = 0;
	}

}
