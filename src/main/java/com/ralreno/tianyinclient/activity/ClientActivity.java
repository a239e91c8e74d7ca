/*
 * Shows the customer profile for the current user as read-only text. onCreate uses the login user
 * name when the login type is "0" and the name is a valid phone number, and a fixed number
 * otherwise. It then requests the profile with method id 5. bindData stores the parsed ClientResp
 * and posts message 2. The handler copies its fields into the TextViews, and the login number view
 * is filled at once, before any response arrives.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.ClientResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

public class ClientActivity extends BaseActivity implements IBindData{
	private TextView loginPhoneNumber;
	private TextView phone;
	private TextView custDate;
	private TextView certCode;
	private TextView certName;
	private TextView custTypeName;
	private TextView custAddress;
	private TextView custLove;
	private TextView email;
	private TextView custName;

	private ClientResp clientResp;
				
	private TianyinApplication application;
	private  String phoneName =null;
	private  String phoneNum =null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client);
		custName = (TextView)findViewById(R.id.custName);
		email = (TextView)findViewById(R.id.tv_email);
		custLove = (TextView)findViewById(R.id.custLove);
		custAddress = (TextView)findViewById(R.id.tv_cust_address);
		custTypeName = (TextView)findViewById(R.id.tv_cust_type_name);
		certName = (TextView)findViewById(R.id.tv_cert_name);
		certCode = (TextView)findViewById(R.id.tv_cert_code);
		custDate = (TextView)findViewById(R.id.tv_cust_date);
		phone = (TextView)findViewById(R.id.tv_phone);
		loginPhoneNumber = (TextView)findViewById(R.id.tv_login_phone_number);
		application = (TianyinApplication) this.getApplication();
		LoginState loginState=application.getLoginState();
			// Both conditions must hold; any other account type or non-phone user name falls back
			// to the fixed number below.
			if(loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())){
				phoneNum=loginState.getUserName();
			}else{
				phoneNum="1111111111";
			}

		PromptManager.showCustomProgressBar(ClientActivity.this);
		clientResp = new ClientResp();
		NetWorkTask clientTask = new  NetWorkTask();
		clientTask.execute(this,5,
				"http://billing.example:10093/restdemo/rest/v1/customerData?userID="+phoneNum, clientResp, fxHandler);

		// Set straight after the request starts, so the number is visible while the profile is
		// still loading.
		loginPhoneNumber.setText(phoneNum);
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
				// Reads the clientResp field that bindData replaced just before posting message 2.
				custName.setText(clientResp.getCustName());		
				email.setText(clientResp.getEmail());				
				custLove.setText(clientResp.getCustLove());				
				custAddress.setText(clientResp.getCustAddress());		
				custTypeName.setText(clientResp.getCustTypeName());		
				certName.setText(clientResp.getCertName());				
				certCode.setText(clientResp.getCertCode());
				// The date is formatted only when present; otherwise the view keeps its layout
				// text.
				if(clientResp.getCustDate() != null){
					custDate.setText(Util.date4StringYMD(clientResp.getCustDate()));
				}				

				phoneName=clientResp.getCustName();
				// The phone view shows the number the request was made with, not a value from the
				// response.
				phone.setText(phoneNum);
        		break;
        		
        	case 3:
        		
        		break; 
        	case 4:
        		PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if(data!=null){
					errorMsg = data.getString("errorMessage");
				}
				// With no errorMessage key the toast shows the text null.
				Toast.makeText(ClientActivity.this, ""+ errorMsg, Toast.LENGTH_SHORT).show();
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
				fxHandler.sendEmptyMessage(2);
			}
			else{
				Toast.makeText(ClientActivity.this, "客户信息数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back finishes with the reverse transition and consumes the key.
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

}
