/*
 * Shows whether the logged-in phone number already has 4G service and lets the user request the
 * switch. queryUserInfo (tag 45) fills unicom4GResp. The convert request (tag 46) sends that
 * reply's lanId, commonRegionId and channelId back to the server. bindData posts message 2 for
 * either tag only on result code "0000000", with the tag as msg.obj. After a successful convert,
 * the screen queries again to refresh the state.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.Unicom4GResp;
import com.ralreno.tianyinclient.data.UnicomConvertTo4GUserResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * @介绍：联通4G功能开通，先查询用户信息（是否已是4G用户），再提交3G转4G
 */
public class UnicomConvertTo4GUserActivity extends BaseActivity implements IBindData, View.OnClickListener {
	private static final String URL = "http://api.example:10093/restdemo/rest/v1/";
	private TextView tv_4g_phoneNumber;
	private TextView tv_4g_state;
	private Button btn_convert_to4g;
	/**
	 * Replaced by the login user name for a phone-number login. Otherwise onCreate returns before
	 * any request is sent.
	 */
	private String phoneNum = "17000000000";
	private Unicom4GResp unicom4GResp;
	private UnicomConvertTo4GUserResp convertResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_3gimprove4g);
		tv_4g_phoneNumber = (TextView) findViewById(R.id.tv_4g_phoneNumber);
		tv_4g_state = (TextView) findViewById(R.id.tv_4g_state);
		btn_convert_to4g = (Button) findViewById(R.id.btn_convert_to4g);
		btn_convert_to4g.setOnClickListener(this);
		// Disabled until a query succeeds, because onClick reads fields of unicom4GResp that are
		// only filled by that query.
		btn_convert_to4g.setEnabled(false);

		LoginState loginState = ((TianyinApplication) getApplication()).getLoginState();
		if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		} else {
			Toast.makeText(this, "当前登录账号不是手机号码，无法办理4G功能！", Toast.LENGTH_SHORT).show();
			// The number label stays empty and the button stays disabled.
			return;
		}
		tv_4g_phoneNumber.setText(phoneNum);
		queryUserInfo();
	}

	/** 查询用户信息 */
	private void queryUserInfo() {
		PromptManager.showCustomProgressBar(this);
		unicom4GResp = new Unicom4GResp();
		new NetWorkTask().execute(this, 45, URL + "queryUserInfo4G?accNbr=" + phoneNum, unicom4GResp, fxHandler);
	}

	@Override
	public void onClick(View v) {
		PromptManager.showCustomProgressBar(this);
		convertResp = new UnicomConvertTo4GUserResp();
		new NetWorkTask().execute(this, 46, URL + "convertTo4GUser?accNbr=" + phoneNum
				+ "&lanId=" + unicom4GResp.getLanId() + "&commonRegionId=" + unicom4GResp.getCommonRegionId()
				+ "&channelId=" + unicom4GResp.getChannelId(), convertResp, fxHandler);
	}

	@Override
	public void bindData(int method, Object resp) {
		// One progress bar covers both requests, so it is hidden for either tag.
		PromptManager.hideCustomProgressBar();
		if (resp == null) {
			Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// 成功码为"0000000"，失败时已由错误消息提示
		if (method == 45 && "0000000".equals(((Unicom4GResp) resp).getResCode())) {
			// The tag travels as a boxed Integer in msg.obj, so the handler knows which request
			// succeeded. Codes other than "0000000" (seven zeros, unlike "000000" elsewhere) post
			// nothing.
			fxHandler.obtainMessage(2, 45).sendToTarget();
		} else if (method == 46 && "0000000".equals(((UnicomConvertTo4GUserResp) resp).getResCode())) {
			fxHandler.obtainMessage(2, 46).sendToTarget();
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// msg.obj is the Integer 45 or 46 posted by bindData, and the else branch handles
				// 46.
				if ((Integer) msg.obj == 45) {
					// USERFLAG_4G 为"1"表示已是4G用户
					boolean is4G = "1".equals(unicom4GResp.getUserFlag4G());
					tv_4g_state.setText(is4G ? "已开通4G功能" : "未开通4G功能");
					// Only "1" counts as already 4G. Any other flag, including null, enables the
					// button.
					btn_convert_to4g.setEnabled(!is4G);
				} else {
					Toast.makeText(UnicomConvertTo4GUserActivity.this, "4G功能开通申请已受理，订单号：" + convertResp.getCustOrderId(),
							Toast.LENGTH_SHORT).show();
					// Re-querying shows the progress bar again and resets the label and button
					// from the fresh reply.
					queryUserInfo();
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if (msg.getData() != null) {
					errorMsg = msg.getData().getString("errorMessage");
				}
				Toast.makeText(UnicomConvertTo4GUserActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the reverse transition and consumes the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
