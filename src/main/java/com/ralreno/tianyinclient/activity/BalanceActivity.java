/*
 * Shows the current phone number's account balance, unbilled charges and remaining balance, each
 * followed by the unit 元. onCreate checks the login state, signs the query, stores the JSON body
 * in Constants.balance_post and starts a NetWorkTask with request code 6. The parsed result comes
 * back through bindData, which keeps it in balanceResps and posts message 2 so fxHandler writes
 * the three amounts on the main thread.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.BalanceResp1;
import com.ralreno.tianyinclient.data.BalanceResps;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.PostBalanceResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * @介绍：余额查询（账户余额、本月未出账话费、可用余额）
 */
public class BalanceActivity extends BaseActivity implements IBindData {
	private TextView balance_phoneNumber;
	private TextView balance_cash;
	private TextView balance_unbill_fee;
	private TextView balance_remain;
	/**
	 * Handed to NetWorkTask as an empty instance, then replaced in bindData by the parsed response
	 * before message 2 is posted, so fxHandler always reads the latest result.
	 */
	private BalanceResps balanceResps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance);
		balance_phoneNumber = (TextView) findViewById(R.id.balance_phoneNumber);
		balance_cash = (TextView) findViewById(R.id.balance_cash);
		balance_unbill_fee = (TextView) findViewById(R.id.balance_unbill_fee);
		balance_remain = (TextView) findViewById(R.id.balance_remain);

		String phoneNum;
		LoginState loginState = ((TianyinApplication) getApplication()).getLoginState();
		// Only login type "0" with a user name that passes Util.validatePhoneNumber is queried;
		// any other state returns right after the views are found, so nothing is requested and the
		// fields keep their layout text.
		if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		} else {
			return;
		}
		balance_phoneNumber.setText(phoneNum);

		// 签名取签名后地址中"sign="之后的部分
		String signUrl = Sign.getSecurityRequestURLByPrivateKey(Constants.BALANCE_URL + "?accNbr=" + phoneNum
				+ "&queryFlag=0", "YOUR_PRIVATE_KEY_BASE64");
		// indexOf finds the start of "sign=" and adding 5 skips its five characters, so a signed
		// URL ending in "&sign=AbC" yields "AbC".
		String signatureStr = signUrl.substring(signUrl.indexOf("sign=") + 5);
		// post请求封装各个参数（手机号，查询类型queryFlag，以及签名）
		Constants.balance_post = new Gson().toJson(new PostBalanceResp(phoneNum, "0", signatureStr));

		PromptManager.showCustomProgressBar(this);
		balanceResps = new BalanceResps();
		// The JSON body is not among these arguments; it was left in Constants.balance_post just
		// above, which is why that assignment has to come before the task starts.
		new NetWorkTask().execute(this, 6, Constants.BALANCE_URL, balanceResps, fxHandler);
	}

	@Override
	public void bindData(int method, Object resp) {
		// Only request code 6, the one sent from onCreate, is handled; a null result still hides
		// the progress bar but leaves the amount fields as they are.
		if (method == 6) {
			PromptManager.hideCustomProgressBar();
			if (resp != null) {
				balanceResps = (BalanceResps) resp;
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(this, "余额数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://显示余额，金额以元为单位
				BalanceResp1 data = balanceResps.getData();
				if (data != null) {
					balance_cash.setText(data.getCashBalance() + "元");
					balance_unbill_fee.setText(data.getUnbillFee() + "元");
					balance_remain.setText(data.getRemainBalance() + "元");
				}
				break;
			// Message 4 is never posted from this class; it reads an errorMessage string from the
			// message's data bundle and shows it as a toast.
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if (msg.getData() != null) {
					errorMsg = msg.getData().getString("errorMessage");
				}
				Toast.makeText(BalanceActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
