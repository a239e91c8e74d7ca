/*
 * Drives a password-recovery screen: the user enters a phone number, requests an SMS code, then
 * asks the server to reset the password. The activity generates the code itself, sends it to the
 * server with the number, and remembers both, so the retrieve request is made only when the typed
 * code and the current number match what was sent. Requests run through NetWorkTask tagged 22 or
 * 23, and bindData forwards each non-null result to fxHandler as message 2, which shows a success
 * toast when the response code is "000000".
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
import com.ralreno.tianyinclient.util.CheckCodeUtil;
import com.ralreno.tianyinclient.util.PromptManager;

public class RetrievepwdActivity extends BaseActivity implements
		IBindData, View.OnClickListener {
	private EditText retrievepwd_edt_account, retrievepwd_edt_checkcode;
	private Button retrievepwd_btn_authenticationcode, retrievepwd_btn_retrieve;
	private Result result;
	private String phoneNum, authenticationCode, userInput_checkCode;
	/**
	 * Number the last code was sent to, so changing the number after requesting a code makes
	 * retrieval fail.
	 */
	private String codePhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrievepwd);
		initView();
	}

	public void initView() {
		retrievepwd_edt_account = (EditText) findViewById(R.id.retrievepwd_edt_account);
		retrievepwd_edt_checkcode = (EditText) findViewById(R.id.retrievepwd_edt_checkcode);
		retrievepwd_btn_authenticationcode = (Button) findViewById(R.id.retrievepwd_btn_authenticationcode);
		retrievepwd_btn_retrieve = (Button) findViewById(R.id.retrievepwd_btn_retrieve);
		retrievepwd_btn_authenticationcode.setOnClickListener(this);
		retrievepwd_btn_retrieve.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click, before branching, so both buttons check the number currently typed.
		phoneNum = retrievepwd_edt_account.getText().toString();
		switch (v.getId()) {
		case R.id.retrievepwd_btn_authenticationcode:
			// A new code is made on every press, even when validation then rejects the number:
			// send code A to a valid number, press again with 10 digits, and the stored code
			// becomes an unsent B, so typing A fails.
			authenticationCode = CheckCodeUtil.checkCode() + "";
			// Length must be checked first, because substring(0, 3) below throws on input shorter
			// than three characters.
			if (phoneNum.length() != 11) {
				Toast.makeText(RetrievepwdActivity.this,
						"请您输入11位手机号码", Toast.LENGTH_SHORT).show();
			} else if (!"170".equals(phoneNum.substring(0, 3))) {
				Toast.makeText(RetrievepwdActivity.this,
						"请您输入170手机号码", Toast.LENGTH_SHORT).show();
			} else {
				codePhoneNum = phoneNum;
				PromptManager.showCustomProgressBar(RetrievepwdActivity.this);
				// A fresh Result per request is handed to the task together with the handler that
				// reports back.
				result = new Result();
				new NetWorkTask().execute(
						RetrievepwdActivity.this,
						22,
						"http://service.example:10093/restdemo/rest/v1/smsAuthenticationCode?userID="
								+ phoneNum + "&authenticationCode="
								+ authenticationCode, result, fxHandler);
			}
			break;
		case R.id.retrievepwd_btn_retrieve:
			userInput_checkCode = retrievepwd_edt_checkcode.getText().toString();
			if (phoneNum.length() == 0) {
				Toast.makeText(RetrievepwdActivity.this, "手机号为空，请重新输入",
						Toast.LENGTH_SHORT).show();
			} else if (userInput_checkCode.length() == 0) {
				Toast.makeText(RetrievepwdActivity.this, "验证码为空，请重新输入",
						Toast.LENGTH_SHORT).show();
			} else if(!userInput_checkCode.equals(authenticationCode)
					|| !phoneNum.equals(codePhoneNum)){
				// Also reached before any code was requested, since authenticationCode is then
				// null and equals returns false.
				Toast.makeText(RetrievepwdActivity.this, "验证码错误，请重新输入",
						Toast.LENGTH_SHORT).show();
			} else {
				PromptManager.showCustomProgressBar(RetrievepwdActivity.this);
				result = new Result();
				new NetWorkTask().execute(
						RetrievepwdActivity.this,
						23,
						"http://service.example:10093/restdemo/rest/v1/password?userID="
								+ phoneNum, result, fxHandler);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void bindData(int tag, Object object) {
		switch (tag) {
		case 22:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				// Replaces the field with the returned object, which fxHandler later reads.
				result = (Result) object;
				// The tag travels as msg.obj so the handler can tell which request succeeded.
				fxHandler.obtainMessage(2, 22).sendToTarget();
			} else {
				Toast.makeText(RetrievepwdActivity.this, "获取短信验证码失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 23:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				result = (Result) object;
				fxHandler.obtainMessage(2, 23).sendToTarget();
			} else {
				Toast.makeText(RetrievepwdActivity.this, "找回密码失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Back finishes the screen with the reverse animation and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 结束当前Activity
			finish();
			// 给Pre Activity赋予动画
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle = msg.getData();
			switch (what) {
			case 2:
				PromptManager.hideCustomProgressBar();
				// Any response code other than "000000", including null, shows no toast at all.
				if ((Integer) msg.obj == 22
						&& result.getResCode() != null
						&& result.getResCode().equals(
								"000000")) {
					Toast.makeText(RetrievepwdActivity.this,
							"获取短信验证码成功，请等待短信提醒", Toast.LENGTH_SHORT)
							.show();
				}
				if ((Integer) msg.obj == 23
						&& result.getResCode() != null
						&& result.getResCode().equals(
								"000000")) {
					Toast.makeText(RetrievepwdActivity.this,
							"找回密码成功，请等待短信提醒", Toast.LENGTH_SHORT)
							.show();
					
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String errMessage = null;
				if (bundle != null) {
					errMessage = (String) bundle.getString("errorMessage");
				}
				// Concatenating with "" turns a missing message into the text "null" rather than
				// passing null to makeText.
				Toast.makeText(RetrievepwdActivity.this, errMessage + "",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
