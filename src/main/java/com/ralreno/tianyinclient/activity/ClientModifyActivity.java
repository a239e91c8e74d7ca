/*
 * Lets a phone-number account edit the email and custLove fields of its customer profile. Any
 * other account gets a toast and the activity finishes at once. The profile is loaded first with
 * method id 5, and message 2 with obj 5 fills the two edit fields. The submit button then sends
 * method id 7 with URL-encoded values, and message 2 with obj 7 reports success. Education and
 * address are not edited and are sent back from the loaded clientResp, so submitting relies on
 * that load having finished.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.ClientResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.net.URLEncoder;

public class ClientModifyActivity extends BaseActivity implements IBindData, View.OnClickListener{
	private TextView loginName;
	private TextView loginPhoneNumber;
	private TextView custName;

	private TextView custSex;
	private EditText custLove;
	private EditText education;
	private EditText custAddress;
	private EditText email;
	private Button clientmodify_btn_submit;

	private ClientResp clientResp;
	private Result result;
				
	private TianyinApplication application;

	private  String phoneNum =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientmodify);

		// Only the email and custLove edit fields are bound here.
		email = (EditText)findViewById(R.id.email);
		custLove = (EditText)findViewById(R.id.custLove);



		clientmodify_btn_submit= (Button)findViewById(R.id.clientmodify_btn_submit);
		clientmodify_btn_submit.setOnClickListener(this);
		loginPhoneNumber = (TextView)findViewById(R.id.tv_login_phone_number);
		
		application = (TianyinApplication) this.getApplication();
		LoginState loginState=application.getLoginState();
		if(loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())){
			phoneNum=loginState.getUserName();
		}else{
			Toast.makeText(ClientModifyActivity.this, "当前登录账号不是手机号，无法修改客户信息！", Toast.LENGTH_SHORT).show();
			// finish() does not stop onCreate, so the return is needed to skip the request below.
			finish();
			return;
		}

		PromptManager.showCustomProgressBar(ClientModifyActivity.this);
		clientResp = new ClientResp();
		NetWorkTask clientTask = new  NetWorkTask();
		clientTask.execute(this,5,
				"http://billing.example:10093/restdemo/rest/v1/customerData?userID="+phoneNum, clientResp, fxHandler);
	
		loginPhoneNumber.setText(loginState.getUserName());
	}

	//更新UI的handler
	private Handler fxHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			int method = msg.what;
			Bundle  data = msg.getData();
        	switch(method){
        	case 2://更新UI
				PromptManager.hideCustomProgressBar();
				// msg.obj holds the boxed request id from obtainMessage, so one message code
				// serves both the profile load (5) and the save (7).
				if((Integer)msg.obj == 5){
					email.setText(clientResp.getEmail());
					custLove.setText(clientResp.getCustLove());
				}else if((Integer)msg.obj ==7){
					// The success toast appears only for resCode "000000"; any other code just
					// hides the progress bar.
					if(result.getResCode()!=null&& result.getResCode().equals("000000")){
						Toast.makeText(ClientModifyActivity.this,
								"客户信息修改成功啦！", Toast.LENGTH_SHORT).show();
					}
				}
        		break;		
        	case 4:
        		PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if(data!=null){
					errorMsg = data.getString("errorMessage");
				}
				
				Toast.makeText(ClientModifyActivity.this, ""+ errorMsg, Toast.LENGTH_SHORT).show();
				break;
        	 
        	}
			
		}
	};
	
	@Override
	public void bindData(int method, Object resp) {
		switch(method){
		case 5:
			PromptManager.hideCustomProgressBar();
			if(resp != null){
				clientResp = (ClientResp) resp;
				// obtainMessage(2, 5) sets what to 2 and obj to the Integer 5.
				fxHandler.obtainMessage(2,5).sendToTarget();
			}
			else{
				Toast.makeText(ClientModifyActivity.this, "客户信息数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 7:
			PromptManager.hideCustomProgressBar();
			if(resp != null){
				result = (Result) resp;
				fxHandler.obtainMessage(2,7).sendToTarget();
			}
			else{
				Toast.makeText(ClientModifyActivity.this,
						"修改客户信息结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
		case KeyEvent.KEYCODE_BACK:	
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 转换金额分为元
	 */
	static String getPriceString(String priceString){
		String price="0";
		if(!"0".equals(priceString)){
			price= Float.valueOf(priceString)/100+"";
		}
		return price;
	}

	@Override
	public void onClick(View v) {
		String customerID =null;
		String educations = null;
		String emails = null;
		String custLoves = null;
		String custAddrs = null;
		// URLEncoder uses UTF-8 with spaces as "+", so "a b@c" becomes "a+b%40c". Any exception
		// here, such as one from a null field, is printed and leaves that value and those after it
		// null, which then appear as the text null in the query.
		try {
			customerID = URLEncoder.encode( clientResp.getCustID(),"UTF-8");
			emails = URLEncoder.encode( email.getText().toString(),"UTF-8");
			custLoves = URLEncoder.encode( custLove.getText().toString(),"UTF-8");
			// 表单里没有学历和地址：送回取到的原值
			educations = URLEncoder.encode( clientResp.getEducation(),"UTF-8");
			custAddrs = URLEncoder.encode( clientResp.getCustAddress(),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		PromptManager.showCustomProgressBar(this);
		// A fresh Result is handed to the task; bindData(7) replaces the field with the parsed
		// response.
		result = new Result();
		NetWorkTask loginTask = new  NetWorkTask();
		loginTask.execute(this,7,
				"http://billing.example:10093/restdemo/rest/v1/customerDataM?userID="+phoneNum+
						"&custID="+customerID+ "&education="+ educations+"&email="+
						emails+"&custLove="+custLoves+"&custAddress="+custAddrs, result,
				fxHandler);
	}
}
