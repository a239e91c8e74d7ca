/*
 * Lets the signed-in user mark their phone number as lost or lift that mark, and shows the
 * number's current state. onCreate fills in the number from the login state and starts a state
 * query under request code 31. onClick sends the chosen operation under code 32. NetWorkTask
 * reports back through bindData, which stores the parsed object and posts a what-2 message
 * carrying the request code, so fxHandler updates the views on the main thread. A successful
 * operation starts a fresh code-31 query, so the state label shows the change.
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
import com.ralreno.tianyinclient.data.NumCurrentStateResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * 挂失解挂
 */
public class ReportOrCancelLossActivity extends BaseActivity implements IBindData,View.OnClickListener{
	
	private TianyinApplication application;
	private TextView cardmodify_phoneNumber,numCurrentState;
	private RadioButton report_loss,cancel_loss;
	private RadioGroup cardmodify_group;
	private Button cardmodify_btn_submit;
	/**
	 * Response holders filled by the network task. Each is replaced by a new instance just before
	 * its request, and bindData then overwrites it with the parsed object that fxHandler reads.
	 */
	private Result result;
	private NumCurrentStateResp stateResp;
	/**
	 * Set only when the login type is "0" and the user name passes the phone-number check.
	 * Otherwise it stays null, which blocks submission in onClick, while state queries fall back
	 * to the fixed number.
	 */
	private String phoneNum;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportorcancelloss);
		cardmodify_phoneNumber= (TextView) findViewById(R.id.cardmodify_phoneNumber);
		numCurrentState = (TextView) findViewById(R.id.numCurrentState);
		
		report_loss  = (RadioButton) findViewById(R.id.report_loss);//挂失
		cancel_loss = (RadioButton) findViewById(R.id.cancel_loss);//解挂
		cardmodify_group = (RadioGroup) findViewById(R.id.cardmodify_group);
		cardmodify_btn_submit = (Button) findViewById(R.id.cardmodify_btn_submit);
		cardmodify_btn_submit.setClickable(false);
		cardmodify_btn_submit.setOnClickListener(this);
		report_loss.setClickable(false);
		
		
		application = (TianyinApplication) this.getApplication();
		LoginState loginState = application.getLoginState();
		
		// Only a phone login ("0") with a valid number supplies phoneNum. Any other login just
		// displays the fixed number, so the label is never left empty.
		if (loginState.getLoginType().equals("0")
				&& Util.validatePhoneNumber(loginState.getUserName())) {
			cardmodify_phoneNumber.setText(loginState.getUserName());
			phoneNum = loginState.getUserName();
		} else {
			cardmodify_phoneNumber.setText("17000000000");
		}
		
		// The progress bar shown here is hidden again either in bindData or when fxHandler
		// receives a what-4 message.
		PromptManager.showCustomProgressBar(this);
		stateResp = new NumCurrentStateResp();
		new NetWorkTask().execute(this,31, "http://api.example:10093/restdemo/rest/v1/reportLossOrCancelLoss?userID="
				+ (phoneNum!=null?phoneNum:"17000000000"),stateResp, fxHandler);
		
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void bindData(int position, Object object) {
		// These request codes match the ones passed to NetWorkTask.execute: 31 is the state query
		// and 32 is the loss operation. A null object means parsing produced nothing, so only a
		// toast is shown and the views stay as they are.
		if(position == 31){
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				stateResp = (NumCurrentStateResp)object;
				// The request code travels as msg.obj so fxHandler can tell which field to read.
				fxHandler.obtainMessage(2, 31).sendToTarget();
				System.out.println("bindData object ===="+object);
			}else {  
				Toast.makeText(ReportOrCancelLossActivity.this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}else if(position == 32){
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				result = (Result)object;
				fxHandler.obtainMessage(2, 32).sendToTarget();
				System.out.println("bindData object ===="+object);
			}else {  
				Toast.makeText(ReportOrCancelLossActivity.this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	
/**
 * 网络请求结果处理
 * 
 * */
	 private Handler fxHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// what 2 carries a parsed result with the request code in obj. what 4 carries an
				// error text under the key errorMessage in its data bundle. what 3 is accepted but
				// does nothing.
				switch (msg.what) {
				case 2:
					PromptManager.hideCustomProgressBar();
					if(((Integer) msg.obj).intValue() == 32){
						// Only the code "000000" counts as success: its message is shown and the
						// state is queried again. Any other code leaves the screen unchanged and
						// shows no message.
						if(result.getResCode() != null && result.getResCode().equals("000000")){ //设置成功
							Toast.makeText(ReportOrCancelLossActivity.this, result.getResMsg(), Toast.LENGTH_SHORT).show();
							PromptManager.showCustomProgressBar(ReportOrCancelLossActivity.this);
							stateResp = new NumCurrentStateResp();
							new NetWorkTask().execute(ReportOrCancelLossActivity.this,31, 
									"http://api.example:10093/restdemo/rest/v1/reportLossOrCancelLoss?userID="
									+ (phoneNum!=null?phoneNum:"17000000000"),stateResp, fxHandler);
							
						}
						
					}else if(((Integer) msg.obj).intValue() == 31){
						// The label changes only when both the state code and its display name
						// arrived; otherwise the previous text stays.
						if(stateResp.getNumStateCode() != null && stateResp.getNumStateCodeName() != null) {
							
							numCurrentState.setText(stateResp.getNumStateCodeName());
						}
						
					}
					break;
				case 3:
					break;
				case 4:
					PromptManager.hideCustomProgressBar();
					String errorMessage = null;
					if (msg.getData() != null) {
						errorMessage = msg.getData().getString("errorMessage");
					}
					Toast.makeText(ReportOrCancelLossActivity.this, errorMessage+ "", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back closes the screen with the reverse transition and returns true, so the default
			// back handling does not also run.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		/**
		 * Turns an amount in hundredths into a decimal string. For example, "1250" becomes
		 * 1250/100 = 12.5 and is returned as "12.5", while "0" is passed back unchanged. A null or
		 * non-numeric input makes Float.valueOf throw.
		 */
		static String getPriceString(String price) {
			String param = "";
			if (!"0".equals(price)) {
				param += Float.valueOf(Float.valueOf(price)/100).toString();
			} else {
				param = price;
			}
			return param;
		}


		public void onClick(View v) {
			String OpCode = null;
			// getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
			// case and leaves OpCode null.
			int checkId = cardmodify_group.getCheckedRadioButtonId();
            // The checked button picks the OpCode query parameter: "3" to report the loss, "4" to
            // cancel it.
            switch (checkId) {
			case R.id.report_loss:
				OpCode = "3";
				break;
			case R.id.cancel_loss:
				OpCode = "4";
				break;
			}
            if (OpCode == null) {
            	Toast.makeText(this, "请您在选择挂失或解挂的状态后，再进行提交。", Toast.LENGTH_SHORT).show();
				return;
			}else if (phoneNum == null) {
				Toast.makeText(this, "未获取到有效的手机号码，无法提交。", Toast.LENGTH_SHORT).show();
				return;
			}else {
				PromptManager.showCustomProgressBar(ReportOrCancelLossActivity.this);
				// A fresh Result is handed to the task to fill; bindData then replaces the field
				// with the parsed object.
				result = new Result();
				new NetWorkTask().execute(this,32, "http://api.example:10093/restdemo/rest/v1/reportLossOrCancelLossS?userID="
						+ (phoneNum!=null?phoneNum:"17000000000") + "&OpCode="+ OpCode,result, fxHandler);
					
			}
            
		}

		

}
