/*
 * Password-recovery screen: the user enters an 11-character phone number, asks for an SMS code,
 * then submits that code to request a password reset. The 6-character code is made on the device
 * with Util.randomChars, saved through PreferenceUtil and sent to the server with the phone
 * number. On submit, the typed code is compared with the saved one before the reset request is
 * sent. Both requests run through NetWorkTask with distinct request codes. bindData stores the
 * Result and posts INFO_FLAG_RESPONSE with that code in msg.obj, which tells the handler which
 * success toast to show. pre_time allows one code request per minute.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PreferenceUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * 找回密码页面
 * 
 */
public class ForgetPwdActivity extends BaseActivity
		implements IBindData, View.OnClickListener {
	private static final String SERVER_URL = "http://api.example:10093/restdemo/rest/v1/";
	/**
	 * Only this result code produces a success toast; any other code or a null code shows nothing.
	 */
	private static final String RETURN_SUCCESS_CODE = "000000";
	private static final int RANDOM_NUM_REQUEST_CODE = 22;
	private static final int FORGETPWD_CODE = 23;
	private static final int INFO_FLAG_RESPONSE = 2;
	private static final int INFO_FLAG_REQUEST = 3;
	private static final int INFO_FLAG_FAIL = 4;

	private EditText retrievepwd_edt_account;
	private EditText retrievepwd_edt_checkcode;
	private Button retrievepwd_btn_authenticationcode;
	private Button retrievepwd_btn_retrieve;
	private String phoneNum;
	private String randomNum;
	private String userInput_checkCode;
	private Result result;
	/**
	 * Time in milliseconds of the last accepted code request; 0 means none yet.
	 */
	private long pre_time = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepwd);
		initView();
	}

	public void initView() {
		retrievepwd_edt_account = (EditText) findViewById(
				R.id.retrievepwd_edt_account);
		retrievepwd_edt_checkcode = (EditText) findViewById(
				R.id.retrievepwd_edt_checkcode);
		retrievepwd_btn_authenticationcode = (Button) findViewById(
				R.id.retrievepwd_btn_authenticationcode);
		retrievepwd_btn_retrieve = (Button) findViewById(
				R.id.retrievepwd_btn_retrieve);
		retrievepwd_btn_authenticationcode.setOnClickListener(this);
		retrievepwd_btn_retrieve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone number is read on every click, so both buttons act on the current text.
		phoneNum = retrievepwd_edt_account.getText().toString();
		switch (v.getId()) {
		// 短信验证码
		case R.id.retrievepwd_btn_authenticationcode:
			// Only the length is checked here, so any 11 characters pass.
			if (phoneNum == null || phoneNum.length() == 0
					|| phoneNum.length() != 11) {
				Util.setErrorText(retrievepwd_edt_account, "请输入正确的手机号");
			} else {
				// Throttle trace: the first click sets pre_time and sends. A click 30 s later hits
				// the toast and leaves the switch without sending. A click 61 s later resets
				// pre_time and sends. The timer starts even if the request then fails.
				if (0L == pre_time) {
					pre_time = System.currentTimeMillis();
				} else {
					if (System.currentTimeMillis() < pre_time + 60 * 1000L) {
						Toast.makeText(this, "一分钟内只能获取一次验证码",
								Toast.LENGTH_SHORT).show();
						break;
					} else {
						pre_time = System.currentTimeMillis();
					}
				}
				// The code is saved before sending so the retrieve branch can compare against it
				// later.
				randomNum = Util.randomChars(6);
				PreferenceUtil.saveRandomNum(this, randomNum);
				PromptManager.showCustomProgressBar(this);
				result = new Result();
				new NetWorkTask().execute(this,
						RANDOM_NUM_REQUEST_CODE,
						SERVER_URL
								+ "smsAuthenticationCode?userID=" + phoneNum
								+ "&authenticationCode=" + randomNum,
						result, fxHandler);

			}

			break;
		case R.id.retrievepwd_btn_retrieve:// 找回密码
			userInput_checkCode = retrievepwd_edt_checkcode.getText()
					.toString();
			// Phone must again be 11 characters. The typed code must be non-empty and equal the
			// value saved by PreferenceUtil, or the request is not sent.
			if (phoneNum == null || phoneNum.length() == 0
					|| phoneNum.length() != 11) {
				Util.setErrorText(retrievepwd_edt_account, "请输入正确的手机号");
			} else if (userInput_checkCode == null
					|| userInput_checkCode.length() == 0
					|| phoneNum.length() != 11
					|| !userInput_checkCode
							.equals(PreferenceUtil.getRandomNum(this))) {
				Util.setErrorText(retrievepwd_edt_checkcode, "请输入正确的验证码");
			} else {
				PromptManager.showCustomProgressBar(this);
				result = new Result();
				new NetWorkTask().execute(this, FORGETPWD_CODE,
						SERVER_URL + "password?userID=" + phoneNum,
						result, fxHandler);
			}
			break;
		}
	}

	@Override
	public void bindData(int reqCode, Object object) {
		switch (reqCode) {
		case RANDOM_NUM_REQUEST_CODE:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				result = (Result) object;
				// The request code goes into msg.obj as an Integer; the handler unboxes it to
				// choose the message.
				fxHandler.obtainMessage(INFO_FLAG_RESPONSE,
						RANDOM_NUM_REQUEST_CODE).sendToTarget();
			} else {
				Toast.makeText(this, "获取短信验证码失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case FORGETPWD_CODE:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				result = (Result) object;
				fxHandler.obtainMessage(INFO_FLAG_RESPONSE,
						FORGETPWD_CODE).sendToTarget();
			} else {
				Toast.makeText(this, "找回密码失败", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	private Handler fxHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// 请求结果后刷新
			case INFO_FLAG_RESPONSE:
				PromptManager.hideCustomProgressBar();
				// Both ifs test the same obj, so at most one matches per message.
				if ((Integer) msg.obj == RANDOM_NUM_REQUEST_CODE) {

					if (result.getResCode() != null && result.getResCode()
							.equals(RETURN_SUCCESS_CODE)) {
						Toast.makeText(ForgetPwdActivity.this, "获取短信验证码成功，请等待短信提醒",
								Toast.LENGTH_SHORT).show();
					}
				}
				if ((Integer) msg.obj == FORGETPWD_CODE) {

					if (result.getResCode() != null && result.getResCode()
							.equals(RETURN_SUCCESS_CODE)) {
						Toast.makeText(ForgetPwdActivity.this, "找回密码成功，请等待短信提醒",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;

			// 开始请求后
			case INFO_FLAG_REQUEST:
				break;

			// With no errorMessage in the bundle, the toast shows "null".
			case INFO_FLAG_FAIL:
				PromptManager.hideCustomProgressBar();
				Bundle data = msg.getData();
				String errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				Toast.makeText(ForgetPwdActivity.this,
						"" + errorMessage, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse transition and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
