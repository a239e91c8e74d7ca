/*
 * Shows the logged-in phone number and its number-retention state, and lets the user switch
 * between the save and open states. On start, request 9 fetches the current state into stateResp.
 * Submitting sends request 8 with the chosen OPType into result. bindData hands both replies to
 * fxHandler as message 2 tagged with the request code. On a successful submit, fxHandler starts
 * request 9 again, so the radio buttons are redrawn from the server's state.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.NumberStateResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

public class NumberModifyActivity extends BaseActivity implements IBindData , View.OnClickListener{
	private TianyinApplication application;
	private TextView phoneNumber;
	private RadioButton  open,save;
	private RadioGroup  group ;
	private Button  numbermodify_btn_submit;
	private Result result;
	private NumberStateResp stateResp;
	/**
	 * Set only when the login type is "0" and the user name passes phone validation; otherwise it
	 * stays null, which blocks submitting in onClick.
	 */
	private String phoneNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_numbermodify);
		
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		save = (RadioButton) findViewById(R.id.save);
		open = (RadioButton) findViewById(R.id.open);
		group = (RadioGroup) findViewById(R.id.goup);
		
		numbermodify_btn_submit = (Button) findViewById(R.id.numbermodify_btn_submit);
	    numbermodify_btn_submit.setOnClickListener(this);

		// 获取当前主页面账号
		application = ((TianyinApplication) getApplication());
		LoginState loginState = application.getLoginState();
		if(loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())){
			phoneNumber.setText(loginState.getUserName());
			phoneNum = loginState.getUserName();
		}
		else {
			// Without a valid phone number the fallback 17000000000 is shown, and it is also sent
			// as the userID when the state is fetched.
			phoneNumber.setText("17000000000");
		}

		// 加载dialog
		PromptManager.showCustomProgressBar(NumberModifyActivity.this);
   /** 获取保号状态详情  **/
		stateResp = new NumberStateResp();
		NetWorkTask netWorkTask_getversion = new NetWorkTask();
		// Request code 9 fetches the current state into stateResp; fxHandler is passed along with
		// it.
		netWorkTask_getversion.execute(this, 9,"http://api.example:10093/restdemo/rest/v1/stopRetainPhoneNum?userID=" + (phoneNum != null ? phoneNum : "17000000000") , stateResp,
				fxHandler);
	}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
	public void bindData(int whatFunction, Object object) {
		// Codes 8 (submit) and 9 (state fetch) store the parsed object and post message 2 carrying
		// the code to fxHandler, where the UI work happens; a null object only shows an
		// empty-parse toast.
		switch (whatFunction) {
		case 8: //保号或取消完成之后
			PromptManager.hideCustomProgressBar();
			if (null != object) {
				result = (Result)object;
				fxHandler.obtainMessage(2, whatFunction).sendToTarget();
				System.out
						.println("bindData object ====" + object);
			} else {
				Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 9:  //获取保号详情
			PromptManager.hideCustomProgressBar();
			if (null != object) {
				stateResp = (NumberStateResp)object;
				fxHandler.obtainMessage(2, whatFunction).sendToTarget();
				System.out
						.println("bindData object ====" + object);
			} else {
				Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Turns an amount given in hundredths into a decimal string: "0" returns "0" unchanged, while
	 * "250" gives 250 / 100 = 2.5, so "2.5". A null or non-numeric value makes Float.valueOf
	 * throw.
	 */
	static String getPriceString(String temp) {
		String string = "0";

		if (!"0".equals(temp)) {
			string = "" + Float.valueOf(Float.valueOf(temp) / 100f).toString();
		}
		return string;
	}
	
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int wat = msg.what;
			
			Bundle data = msg.getData();
			switch(wat){
			case 2:
				PromptManager.hideCustomProgressBar();
				// msg.obj is the Integer request code that bindData posted.
				switch((Integer) msg.obj){
				case 8:   //保号状态修改完成
					// Only result code "000000" counts as success: it shows a toast and fetches
					// the state again so the buttons match the server; any other code just ends
					// with the progress dialog hidden.
					if(result.getResCode() != null && result.getResCode().equals("000000")){
						Toast.makeText(NumberModifyActivity.this,"停机保号状态修改成功啦！", Toast.LENGTH_SHORT).show();
					    /** 获取保号状态详情  **/
						PromptManager.showCustomProgressBar(NumberModifyActivity.this);
						stateResp = new NumberStateResp();
						NetWorkTask netWorkTask_getversion = new NetWorkTask();
						netWorkTask_getversion.execute(NumberModifyActivity.this, 9,"http://api.example:10093/restdemo/rest/v1/stopRetainPhoneNum?userID=" + (phoneNum != null ? phoneNum : "17000000000") , stateResp,
								fxHandler);
					}
						break;
					case 9:   //保号状态重新刷新
						// No button is checked until a type has come back; "0" checks save, "1"
						// checks open, and any other value leaves the group as it is.
						if(stateResp.getOPType() == null){
							return;
						}
						String OPType = stateResp.getOPType();
						if(OPType.equals("0") )
							save.setChecked(true);
						else if(OPType.equals("1")) 
							open.setChecked(true);
						break;
					}
				break;
				case 4:  //连接服务器失败
					PromptManager.hideCustomProgressBar();
					String errorMessage = null;
					if (data != null) {
						errorMessage = data.getString("errorMessage");

					}
					// When the data has no "errorMessage", the toast text becomes "null".
					Toast.makeText(NumberModifyActivity.this, errorMessage + "",
							Toast.LENGTH_SHORT).show();
					break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {

		// Sends only a real change: the checked button is compared with the last fetched OPType,
		// so choosing the state already in effect shows a toast and sends nothing; nothing is sent
		// before a type is known or when no button is checked.
		int id = group.getCheckedRadioButtonId();

		// 要提交到服务器的保存协议方式
		String  OPType = null;
		switch (id) {
		case R.id.open:  //开启状态
			if(stateResp.getOPType() == null){
				return;
			}
			if(stateResp.getOPType().equals("1") ){
				Toast.makeText(this,"已是恢复状态！", Toast.LENGTH_SHORT).show();
				return;
			}
			OPType = "1";
			break;

		case R.id.save:  //保号状态
			if(stateResp.getOPType() == null){
				return;
			}

			if(stateResp.getOPType().equals("0") ){
				Toast.makeText(this,"已是保号状态！", Toast.LENGTH_SHORT).show();
				return;
			}
			OPType = "0";
			break;
		default:
			return;
		}
		// Submitting needs a validated phone number, so the fallback branch in the URL below is
		// never taken.
		if (phoneNum == null) {
			Toast.makeText(this, "未获取到有效的手机号码，无法提交。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		PromptManager.showCustomProgressBar(NumberModifyActivity.this);
		result  =new  Result();
		NetWorkTask netWorkTask_SaveTheNumber = new NetWorkTask();
		// Request code 8; e.g. choosing save sends OPType=0, and the reply is parsed into a fresh
		// Result.
		String url = "http://api.example:10093/restdemo/rest/v1/stopRetainPhoneNumS?userID="+(phoneNum==null?"17000000000":phoneNum)+"&OPType="+OPType;
		netWorkTask_SaveTheNumber.execute(NumberModifyActivity.this, 8, url, result,
				fxHandler);

	}
		
	

}
