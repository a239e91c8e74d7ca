/*
 * Collects feedback text and an optional contact, sends them as query parameters in one request
 * (tag 18), and closes the screen once the server answers with result code "000000". onClick
 * starts the request with the shared result object and fxHandler. bindData stores the parsed
 * Result and posts message 2. Message 4 carries an errorMessage string in its data bundle, and the
 * handler shows it as a toast.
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
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @介绍：意见反馈，填写意见内容和联系方式后提交
 */
public class OpinionsActivity extends BaseActivity implements IBindData, View.OnClickListener {
	private EditText et_opinions_content;
	private EditText et_opinions_contact;
	/**
	 * bindData replaces this with the parsed response before posting message 2, so handleMessage
	 * reads the latest answer.
	 */
	private Result result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinions);
		et_opinions_content = (EditText) findViewById(R.id.et_opinions_content);
		et_opinions_contact = (EditText) findViewById(R.id.et_opinions_contact);
		Button btn_opinions_submit = (Button) findViewById(R.id.btn_opinions_submit);
		btn_opinions_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = et_opinions_content.getText().toString().trim();
		// Only the content is required, and after trim an all-space entry counts as empty. The
		// contact may be blank and is then sent as an empty parameter.
		if (content.length() == 0) {
			Util.setErrorText(et_opinions_content, "请输入您的意见！");
			return;
		}
		TianyinApplication application = (TianyinApplication) getApplication();
		// 已登录时带上登录号码
		String userID = application.isLogin ? application.getLoginState().getUserName() : "";
		try {
			PromptManager.showCustomProgressBar(this);
			result = new Result();
			// Contact and content are URL-encoded as UTF-8, so spaces, '&' and Chinese text keep
			// their place in the query string.
			new NetWorkTask().execute(this, 18, "http://api.example:10093/restdemo/rest/v1/opinions?userID=" + userID
					+ "&contact=" + URLEncoder.encode(et_opinions_contact.getText().toString().trim(), "UTF-8")
					+ "&content=" + URLEncoder.encode(content, "UTF-8"), result, fxHandler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindData(int method, Object resp) {
		if (method == 18) {
			PromptManager.hideCustomProgressBar();
			if (resp != null) {
				result = (Result) resp;
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://提交成功后返回
				// Any other result code leaves the screen open with no message.
				if ("000000".equals(result.getResCode())) {
					Toast.makeText(OpinionsActivity.this, "意见提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if (msg.getData() != null) {
					errorMsg = msg.getData().getString("errorMessage");
				}
				// Prefixing "" turns a missing errorMessage into the text "null".
				Toast.makeText(OpinionsActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the reverse transition and returns true, so the default back handling does
		// not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
