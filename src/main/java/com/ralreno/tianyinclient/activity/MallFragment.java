/*
 * A login form backed by a fragment decides from the entered account whether to log in by phone
 * service password or to the mall, and sends the chosen login request through NetWorkTask. An
 * 11-digit account that starts with 170 takes the phone route; any other account takes the mall
 * route. NetWorkTask returns the result to bindData, which stores the parsed response and posts
 * message 2 to fxHandler. The handler then updates the login flags and tokens on
 * TianyinApplication, stores the remember-password preferences, closes the host activity and opens
 * the screen named in its "activity" extra.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.MallLoginResp;
import com.ralreno.tianyinclient.data.PhoneLoginResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.BeanFactory;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PreferenceUtil;
import com.ralreno.tianyinclient.util.PromptManager;

public class MallFragment extends Fragment implements IBindData, View.OnClickListener{
	private static String TAG = MallFragment.class.getSimpleName();

	private EditText login_edt_account,login_edt_pwd;
	private CheckBox login_cb_pwd;
	private Button login_btn_submit;
	/**
	 * These values are kept from the last submit because the handler runs checkNum on userName
	 * again to pick which response to read, and a remembered mall login saves both of them.
	 */
	private String userName,password;
	/**
	 * Each is an empty bean handed to NetWorkTask and then replaced in bindData by the parsed
	 * object before fxHandler reads it.
	 */
	private PhoneLoginResp   phoneLoginfos;
	private MallLoginResp    mallLoginfos;
	private SpannableString msp;
	/**
	 * Holds the name of the screen to open after a successful login, read from the host Intent's
	 * "activity" extra and resolved in startActivity(String).
	 */
	private String activity;
 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall, container, false);
		
		login_edt_account = (EditText)view.findViewById(R.id.login_edt_account);
		login_edt_pwd = (EditText)view.findViewById(R.id.login_edt_pwd);
		login_cb_pwd = (CheckBox)view.findViewById(R.id.login_cb_pwd);
		login_btn_submit = (Button)view.findViewById(R.id.login_btn_submit);
		login_btn_submit.setOnClickListener(this);
		
		// ADJUST_PAN shifts the window so the focused field stays visible above the soft keyboard
		// instead of resizing the layout.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setHyperlinks();
		
		Bundle bundle = getArguments();
		String message = bundle.getString("arg");
		
		activity = getActivity().getIntent().getStringExtra("activity"); 
		// 判断是否记住密码
		if (PreferenceUtil.getMallPwdRemember(getActivity())) {
			login_edt_account.setText(PreferenceUtil.getMallUserName(getActivity()));
			
			login_edt_pwd.setText(PreferenceUtil.getMallUserPwd(getActivity()));
			login_cb_pwd.setChecked(true);
		}
		 
		return view;
	}
	
	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
		 
	 
	private void setHyperlinks() {
		// 定义超链接显示的字符串
		msp = new SpannableString("忘记密码？");
		// 给文本添加超链接
		msp.setSpan(new URLSpan("http://www.baidu.com"), 0, 5,  SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
 
	
	// 商城登陆
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn_submit:
			// When the host was started with phoneFlag set to "phoneFlag", this form refuses to
			// submit and only shows a toast.
			String currentTag = getActivity().getIntent().getStringExtra("phoneFlag");	 
			// 根据启动登陆省的标记判断是否需要使用服务密码（phoneFlag==phoneFlag）
			if(currentTag!=null&&currentTag.equals("phoneFlag")){ 
				Toast.makeText(getActivity(), "请使用服务密码登录！",Toast.LENGTH_SHORT).show();
			}else{
				
			TianyinApplication  application = (TianyinApplication)getActivity().getApplication();
			// A mall session that is already active stops here, so no second request is sent.
			if(application.isMallLogin){
			Toast.makeText(getActivity(), "已处于登录状态！",Toast.LENGTH_SHORT).show();
			return;
			}
			userName = login_edt_account.getText().toString();
			password =  login_edt_pwd.getText().toString();
			
			// Empty fields show an error on that field and return before any progress bar or
			// request is started.
			if(null==userName||userName.length()==0){
				setErrorText(login_edt_account, "请输入登录名");
				return;
			}
			if(null==password||password.length()==0){
				setErrorText(login_edt_pwd, "请输入密码");
				return ;
			}
			// For example, "17012345678" takes the phone branch, while "13812345678" or
			// "1701234567a" takes the mall branch.
			if(checkNum(userName)){
				// 输入号码,使用服务密码登录
				LogUtil.i(TAG, "是"+userName);
				application.getLoginState().setUserName(userName);
				PromptManager.showCustomProgressBar(getActivity());
					phoneLoginfos= new PhoneLoginResp();
					// Request code 10 with a PhoneLoginResp selects the phone case in bindData,
					// and Uri.encode keeps characters such as & or = in the credentials inside
					// their own query values.
					new NetWorkTask().execute(this, 10,"http://mall-api.example:10093/restdemo/rest/v1/login"+"?loginType="+"0"+"&userName="+Uri.encode(userName)+"&password="+Uri.encode(password),phoneLoginfos,fxHandler);
			}else{
				// 商城登陆
				application.getMallLoginState().setUserName(userName);
				LogUtil.i(TAG, "否"+userName);
				PromptManager.showCustomProgressBar(getActivity());
				mallLoginfos = new MallLoginResp();
				// Request code 2 with a MallLoginResp selects the mall case in bindData, and
				// loginType 1 marks the request as a mall login.
				new NetWorkTask().execute(this, 2,"http://mall-api.example:10093/restdemo/rest/v1/login"+"?loginType="+"1"+"&userName="+Uri.encode(userName)+"&password="+Uri.encode(password), mallLoginfos,fxHandler);
			} 
			}
			break;
		}
	}
	
	/**
	 * 验证是否为以170开头的11位手机号码
	 */
	private boolean checkNum(String string) { 
        // The account must be exactly 11 characters, start with 170 and contain only digits; for
        // example, "17000000000" is accepted and "170-0000000" fails the digit loop.
        String regex ="170";
        if(string.length()==11&&string.startsWith(regex)){   
        	for(int ss=0;ss<string.length();ss++){
        		if(!Character.isDigit(string.charAt(ss))){
        			return false; 
        		}
        	}
        	return true;
        }
		return false; 
    }
	
	
	@Override
	public void bindData(int rescd, Object object) {
		// The progress bar is hidden first in either case; a null result leaves the stored
		// response untouched and shows a toast for the mall login, while the phone login only logs
		// it.
		switch (rescd) {
		case 2:
			PromptManager.hideCustomProgressBar();
				if(object!=null){
				mallLoginfos = (MallLoginResp)object; 
				fxHandler.sendEmptyMessage(2);
				}else{
					Toast.makeText(getActivity(), "商城登录验证数据解析为空！",Toast.LENGTH_SHORT).show();
				}
			break;
		case 10:
			PromptManager.hideCustomProgressBar();
			if(object!=null){
				phoneLoginfos =  (PhoneLoginResp)object;
				fxHandler.sendEmptyMessage(2);
				}else{
					LogUtil.i(TAG, "服务密码登录验证数据解析为空！");
				} 
			break;
		default:
			break;
		}
	}
	
	/**
	 * The handler runs on the main thread, so the toasts, preference writes and activity changes
	 * here happen on the UI thread.
	 */
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: {
				PromptManager.hideCustomProgressBar(); 	
				TianyinApplication  application = (TianyinApplication)getActivity().getApplication();
				// The route is chosen again from the kept userName, which must still match the
				// account that was submitted.
				if(checkNum(userName)){
				// 手机登录
					if(null!=phoneLoginfos&&null!=phoneLoginfos.getResCode()&&phoneLoginfos.getResCode().equals("000000")){	
						application.isLogin= true;
						application.getLoginState().setToken(phoneLoginfos.getToken());
						application.getLoginState().setLoginType("0");
						Toast.makeText(getActivity(), "手机登录成功！",Toast.LENGTH_SHORT).show();
						getActivity().finish();
						startActivity(activity);
					}else{
						application.isLogin= false;
					}
				}else{
				// 商城登录
					if(null!=mallLoginfos&&null!=mallLoginfos.getResCode()&&mallLoginfos.getResCode().equals("000000")){
						application.isMallLogin = true;
						application.getMallLoginState().setToken(mallLoginfos.getToken());
						application.getMallLoginState().setLoginType("1");
						Toast.makeText(getActivity(), "登录成功！",Toast.LENGTH_SHORT).show(); 
						
						// An unchecked box still saves the account but blanks the password and
						// clears the flag, so onCreateView will not fill in either field.
						if(login_cb_pwd.isChecked()){
							PreferenceUtil.saveMallUserName(getActivity(), userName);
							PreferenceUtil.saveMallUserPwd(getActivity(), password);
							PreferenceUtil.saveMallPwdRemember(getActivity(), true);
						} else {
							PreferenceUtil.saveMallUserName(getActivity(), userName);
							PreferenceUtil.saveMallUserPwd(getActivity(), "");
							PreferenceUtil.saveMallPwdRemember(getActivity(), false);
						}
						getActivity().finish();
						startActivity(activity); 
					} else {
						application.isMallLogin = false;
					}
				}			 		
				break;
			}

			// This case shows the errorMessage string from the message's data bundle, and with no
			// bundle the toast reads "null".
			case 4: {
				PromptManager.hideCustomProgressBar();
				Bundle data = msg.getData();
				String msgInfo = null;
				if (null != data)
					msgInfo = data.getString("errorMessage");
				Toast.makeText(getActivity(), msgInfo + "",Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};
	 
	
	/** 
	 * 给EditText设置提示内容并修改显示内容的字体颜色
	 * @param editText
	 * @param msg
	 */
	private void setErrorText(EditText editText, String msg) {
		// Focus is requested before setError so the error popup appears at that field, with the
		// message wrapped in a blue font tag.
		Spanned textNew = Html.fromHtml("<font color='blue'>" + msg + "</font>");
		editText.requestFocus();
		editText.setError(textNew);
	}
	
 
/**
 * 根据返回的activity参数启动相应的activity
 * @param activity
 */
	private void startActivity(String activity) { 
		// This runs after finish(); with a target name it starts the class that BeanFactory maps
		// the name to and uses the forward animation, otherwise it only plays the backward
		// animation.
		if(activity!=null && activity.length()!=0){
			getActivity().startActivity(new Intent(getActivity(), BeanFactory.getClass(activity)));
			getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
		}else{
			getActivity().overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
	}
	
 
}
