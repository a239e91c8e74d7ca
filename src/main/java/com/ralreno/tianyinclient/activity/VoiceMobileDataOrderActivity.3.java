package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.PackageChangeReqParam;
import com.ralreno.tianyinclient.data.PostCurrentPackageResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * Screen for ordering voice and mobile data packages; on creation it requests the current package
 * for the logged-in number.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements
		IBindData, View.OnClickListener {

	private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;
	private LoginState loginState;
	private TianyinApplication application;

	// 手机号码acctNbr
	private String phoneNum;
	
	//提交token的入参
	private PackageChangeReqParam packageChangeReqParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_mobiledata_order);

		// 初始化LoginState状态
		application = (TianyinApplication) getApplication();
		loginState = application.getLoginState();

		// Only login type "0" with a valid phone-number user name fills phoneNum; otherwise it
		// stays null.
		if ("0".equals(loginState.getLoginType())
				&& Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		}
		PromptManager.showCustomProgressBar(this);
		// 对网络请求的数据进行实体化
		currentPackageAndEffectPackageResp = new CurrentPackageAndEffectPackageResp();

		// serviceType 4 here must match the "4" sent in the JSON body.
		String tempUrl = Constants.POST_CURRENT_PACKAGE_URL + "?acctNbr="
				+ phoneNum + "&serviceType=4";
		String signUrl = Sign.getSecurityRequestURLByPrivateKey(tempUrl,
				"YOUR_PRIVATE_KEY_BASE64");
		// Keeps everything after the first "sign=", skipping its 5 characters, so sign must be the
		// last parameter.
		String signatureStr = signUrl.substring(signUrl.indexOf("sign=") + 5);
		LogUtil.i("VoiceMobileDataOrderActivity", signUrl);
		LogUtil.i("VoiceMobileDataOrderActivity", signatureStr);

		// post请求封装各个参数（手机号，服务类型serviceType，以及签名）
		PostCurrentPackageResp postCurrentPackageResp = new PostCurrentPackageResp(phoneNum,
				"4", signatureStr);

		// 把请求生成json字符串
		Gson gson = new Gson();
		// The body goes into a shared static field before the task starts; each new request
		// overwrites it.
		Constants.current_package_post = gson.toJson(postCurrentPackageResp);
		LogUtil.i("hehe", Constants.current_package_post);
		// 请求网络
		new NetWorkTask().execute(this,
				39,
				Constants.POST_CURRENT_PACKAGE_URL,
				currentPackageAndEffectPackageResp, fxHandler);

		initViewData();
		packageChangeReqParam = new PackageChangeReqParam();
	}

}
