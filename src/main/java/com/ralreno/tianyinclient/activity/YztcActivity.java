/*
 * Runs the first step of an identity check. onClick URL-encodes the ID number and reads the name,
 * then sends both with a sign value as task 63. bindData stores the parsed Result and posts
 * message 2 to fxHandler. With flag "0", a "000000" reply opens YztcCheckActivity for a result.
 * When a result comes back with RESULT "000000", onActivityResult sends the phone number, name, ID
 * number and a Base64 image as task 61 with flag "1". A "000000" reply to that request toasts the
 * server message and finishes the screen.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class YztcActivity extends BaseActivity implements IBindData, View.OnClickListener{
	
	private Button recovery_btn_submit;
	private static final String TAG = YztcActivity.class.getSimpleName();
	private EditText et_card_name;
	private EditText et_card_num;
	private EditText et_phone;
	/**
	 * Static so other screens can read them: YztcCheckActivity reads card_num (already
	 * URL-encoded) and YztcReasultActivity reads card_name. Both keep their values after this
	 * activity is gone.
	 */
	public static String card_num = null;
	public static String card_name = null;
	String phone=null;
	/**
	 * Tells fxHandler which request just answered: "0" for the ID-number check, "1" for the
	 * request sent from onActivityResult.
	 */
	String flag="0";
	private Intent data;
	private int requestCode;
	private int resultCode;
	private  Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivePhoneNumActivity.addProcessActivity(this);
		setContentView(R.layout.activity_yztc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_card_num = (EditText)findViewById(R.id.et_card_num);
		et_card_name = (EditText)findViewById(R.id.et_card_name);
		recovery_btn_submit = (Button) findViewById(R.id.recovery_btn_submit);
		recovery_btn_submit.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		try {
			// Reset so each new submit is handled as the first check step.
			flag="0";
			// Encoding before the empty test is harmless because an empty string stays empty; an
			// input with a space, such as "12 34", becomes "12+34".
			card_num =URLEncoder.encode(et_card_num.getText().toString(),"UTF-8");
			card_name =et_card_name.getText().toString();
			phone =et_phone.getText().toString();
			
			if(TextUtils.isEmpty(card_num)){
				Toast.makeText(this,"请输入身份证号",Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(card_name)){
				Toast.makeText(this,"请输入用户名",Toast.LENGTH_SHORT).show();
				return;
			}
		// LinkedHashMap keeps insertion order, so getSign and the Gson JSON both see custName
		// before certCode. The sign is added only after it is computed, so it is not part of its
		// own input.
		Map<String, Object> paramMap = new LinkedHashMap<String, Object>();    
		paramMap.put("custName", card_name);
		paramMap.put("certCode", card_num);
		
		String signValue = Util.getSign(Constants.CHECKCERTCODE_URL,paramMap);
		paramMap.put("sign", signValue);
		PromptManager.showCustomProgressBar(YztcActivity.this);
		result = new Result();
		new NetWorkTask() {
			protected Object doInBackground(Object... params) {
				// The JSON body is put into the shared static Constants.truereg_post on the worker
				// thread just before the base task runs with the execute arguments.
				Constants.truereg_post = (new Gson()).toJson(paramMap);
				Object obj = super.doInBackground(params);
				return obj;
			}
		}.execute(this,Integer.valueOf(63), Constants.CHECKCERTCODE_URL, result,fxHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}   
	
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int taskId = msg.what;
			Bundle data = msg.getData();
			switch (taskId) {

			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMessage = null;
				if (data != null)
					errorMessage = data.getString("errorMessage");
				Toast.makeText(YztcActivity.this, "" + errorMessage,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				break;
			// Posted by bindData after result has been replaced with the parsed reply; flag
			// selects whether to open the next screen with request code 1 or to finish.
			case 2:
				PromptManager.hideCustomProgressBar();
				if (data != null) {
					if("000000".equals(result.getResCode())){
						if("0".equals(flag)){
							Intent intent = new Intent(YztcActivity.this, YztcCheckActivity.class);
							YztcActivity.this.startActivityForResult(intent, 1);
						}else if("1".equals(flag)){
							Toast.makeText(YztcActivity.this, result.getResMsg(), Toast.LENGTH_LONG).show();
							finish();
						}
					} else {
						Toast.makeText(YztcActivity.this, result.getResMsg(), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}

	};
	@Override
	public void bindData(int taskId, Object object) {
		// Hides the progress bar first, then stores the parsed Result where fxHandler reads it
		// before posting message 2.
		PromptManager.hideCustomProgressBar();
		if (object != null) {
			result = (Result) object;
			fxHandler.sendEmptyMessage(2);
		} else {
			Toast.makeText(YztcActivity.this, "数据解析为空！",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a returned Intent whose RESULT extra equals "000000" starts the second request; any
		// other value toasts a retry prompt.
		if (data != null){
			 String result_true = data.getStringExtra(TrueRegLivenessDetectActivity.RESULT);
			 if("000000".equals(result_true)){
				 // Set before sending so that fxHandler case 2 finishes the screen instead of
				 // reopening YztcCheckActivity.
				 flag="1";
				 PromptManager.showCustomProgressBar(YztcActivity.this);
				 byte[] img = data.getByteArrayExtra(TrueRegLivenessDetectActivity.DETECTED_IMAGE_BYTE_ARRAY);
				 // NO_WRAP yields one line of Base64 with no line breaks inside the JSON value.
				 final String databaseImageContent = Base64.encodeToString(img, Base64.NO_WRAP).trim();
				 result = new Result();
				 final Map<String, Object> paramMap = new LinkedHashMap<String, Object>(); 
				 // phone is the value read on the last submit; card_name and card_num come from
				 // the statics filled there.
				 paramMap.put("acctNbr", phone);
				 paramMap.put("custName", card_name);
				 paramMap.put("certCode", card_num);
				 paramMap.put("activityImg", databaseImageContent);
				 String signValue = Util.getSign(Constants.VALIDATEPHONENUM_URL,paramMap);
				 paramMap.put("sign", signValue);
				 PromptManager.showCustomProgressBar(YztcActivity.this);
				 result = new Result();
				 new NetWorkTask() {
						protected Object doInBackground(Object... params) {
							Constants.truereg_post = (new Gson()).toJson(paramMap);
							Object obj = super.doInBackground(params);
							return obj;
						}
					}.execute(this, Integer.valueOf(61),Constants.VALIDATEPHONENUM_URL,result, fxHandler);
			 }else{
				Toast.makeText(YztcActivity.this, "识别失败，请重试！",Toast.LENGTH_SHORT).show();
			 }	 
		}
	}
}
