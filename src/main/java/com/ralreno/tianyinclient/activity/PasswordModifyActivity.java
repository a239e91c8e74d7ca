/*
 * Lets a logged-in user change a six-character password. onClick checks the three fields, then
 * sends a modifyPassword request through NetWorkTask with tag 24, and the parsed Result comes back
 * in bindData. bindData posts message 2 to fxHandler, which shows success and saves the new
 * password locally when the result code equals "000000". The result field is shared by the
 * request, bindData and the handler, and newPassword must still hold the submitted value when the
 * handler runs.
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
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PreferenceUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

public class PasswordModifyActivity extends BaseActivity implements IBindData , View.OnClickListener{
	private TianyinApplication application ;
	
	private EditText et_old_pwd;
	private EditText et_input_new_pwd;
	private EditText et_input_new_pwd_again;
	
	private Button btn_confirm ;
	private String phoneNum = null;
	private String oldPassword= null;
	private String newPassword= null;
	private String checkNewPassword= null;
	
	/**
	 * Handed to NetWorkTask when the request starts and replaced by the object bindData receives;
	 * the handler reads its result code.
	 */
	private Result result;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordmodify);	
		et_old_pwd = (EditText)findViewById(R.id.et_old_pwd);
		et_input_new_pwd= (EditText)findViewById(R.id.et_input_new_pwd);
		et_input_new_pwd_again= (EditText)findViewById(R.id.et_input_new_pwd_again);
		
		btn_confirm = (Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		// Hides any progress bar left showing when the screen opens.
		PromptManager.hideCustomProgressBar();
	}
	
	@Override
	public void onClick(View v) {
		oldPassword = et_old_pwd.getText().toString();
		newPassword = et_input_new_pwd.getText().toString();
		checkNewPassword = et_input_new_pwd_again.getText().toString();
		
		// Checks run in order: old password, then new password length, then confirmation; the
		// first failure marks its field and stops. The old password must be exactly six characters
		// and equal the one saved in preferences.
		if(oldPassword!=null && oldPassword.length()!=0 && oldPassword.length()==6 && oldPassword.equals(PreferenceUtil.getPhoneUserPwd(this))){
			
			if(newPassword==null || newPassword.length()==0 || newPassword.length()!=6){
				Util.setErrorText(et_input_new_pwd, "请输入6位新密码！");
				return;
			}
			
			// The confirmation must equal the new password exactly; a mismatch marks the second
			// field even when both are six characters.
			if(checkNewPassword==null || checkNewPassword.length()==0 || checkNewPassword.length()!=6 || !newPassword.equals(checkNewPassword)){
				Util.setErrorText(et_input_new_pwd_again, "新密码与确认密码不同，请重新输入！");
				return;
			}
			
			application = (TianyinApplication) getApplication();
			// The login name is sent as the userID parameter.
			phoneNum = application.getLoginState().getUserName();
			
			PromptManager.showCustomProgressBar(this);
			result = new Result();
			// Tag 24 identifies this request in bindData and travels as msg.obj to fxHandler; both
			// passwords go as query parameters.
			new NetWorkTask().execute(this, 
					Integer.valueOf(24), 
					"http://api.example:10093/restdemo/rest/v1/"
							+ "modifyPassword?userID="
							+ phoneNum
							+ "&oldPassword="+oldPassword
							+ "&newPassword="+newPassword,
					result, 
					fxHandler);
			// The logged URL ends before the password parameters.
			LogUtil.i("PasswordModifyActivity", "找回密码的URL："+"http://api.example:10093/restdemo/rest/v1/" + "modifyPassword?userID="+ phoneNum);
		}else{
			Util.setErrorText(et_old_pwd, "旧密码输入错误，请重新输入！");
		}
	}
	@Override
	public void bindData(int tag, Object object) 
	{
		// Only responses tagged 24 are handled; a null object means parsing gave nothing, so only
		// an error toast appears and the handler gets no message.
		if(tag == 24)
		{
			PromptManager.hideCustomProgressBar();
			if(object != null)	
			{
				result = (Result)object;
				// Posts through fxHandler instead of acting here, so the success toast and
				// preference write run on the handler's thread.
				fxHandler.obtainMessage(2, Integer.valueOf(24)).sendToTarget();
			}else{
				Toast.makeText(this, "找回密码数据解析为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the thread that creates the
	 * activity. Message 2 carries the tag in obj, message 4 carries errorMessage in its data
	 * bundle, and 3 or any other code does nothing.
	 */
	private Handler fxHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
		    int position = msg.what;
		    Bundle bundle = msg.getData();
		    
		    switch (position) {
			case 2:
				PromptManager.hideCustomProgressBar();
				int flag = (Integer) msg.obj;
				// Saving newPassword makes it the value the next old-password check compares
				// against.
				if(flag == 24 && result.getResCode()!=null && result.getResCode().equals("000000")){
					Toast.makeText(PasswordModifyActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
					PreferenceUtil.savePhoneUserPwd(PasswordModifyActivity.this, newPassword);
				}
				break;
			case 3:
				break;
			case 4:
				
				PromptManager.hideCustomProgressBar();
		    	String errResStr = null;
		    	if(bundle != null)
		    		errResStr = bundle.getString("errorMessage");
		    	// With no bundle the toast shows the text null, because a null reference
		    	// concatenated to a string becomes "null".
		    	Toast.makeText(PasswordModifyActivity.this, ""+errResStr, Toast.LENGTH_SHORT).show();
				break;
			default:
			    break;
		    }
		};
    };

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the reverse transition and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
