/*
 * The "More" screen shows two lists, one of functions (order list, share, message center) and one
 * of settings (dial dialog, online service, feedback, about, privacy policy). Most rows send a
 * MainActivity.START_ACTIVITY broadcast whose "activity" extra names the target, and the receiver
 * of that broadcast opens the screen. Score submission results come back through bindData under
 * request code 38 and are passed to fxHandler as message 2 with 38 in obj. A success code shows
 * the server message, and any other non-null code submits the score again with the mall user name
 * and the YoumiOffersAdsOrderData values.
 */
package com.ralreno.tianyinclient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.data.YoumiOffersAdsOrderData;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.view.adapter.FunctionListAdapter;
import com.ralreno.tianyinclient.view.adapter.SetUpListAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 更多
 * 
 */
public class MoreInfoActivity extends BaseActivity implements IBindData {
	private static final String TAG = MoreInfoActivity.class.getSimpleName();

	/**
	 * The adapter is kept in a field so onResume can ask it to rebind its rows.
	 */
	private FunctionListAdapter functionListAdapter;

	private ListView more_lv_function; // 功能列表

	private ListView more_lv_setup; // 设置列表

	private Dialog callDialog;
	private View view2; // callDialog用的view

	private Button call_dialog_call; // 拨打
	private Button call_dialog_cancle; // 取消

	 
	private String userName = null;   // 用于提交用户积分
	/**
	 * This field is shared between a score request and bindData; it is replaced by the parsed
	 * Result before fxHandler reads it.
	 */
	private Result youmiOffersAdsSubmitResult;
	private TianyinApplication  application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		application = (TianyinApplication) getApplication();

		initView();
	}

	private void initView() {
		more_lv_function = (ListView) findViewById(R.id.more_lv_function);
		more_lv_setup = (ListView) findViewById(R.id.more_lv_setup);
		// 功能列表
		initLvFunction();
		// 弹出的拨号对话框
		initCallDialog();
		// 设置列表
		initLvSetUp();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The function rows are rebound each time the activity returns to the foreground.
		functionListAdapter.notifyDataSetChanged();
	}

	private void initLvFunction() {
		functionListAdapter = new FunctionListAdapter(this);
		more_lv_function.setAdapter(functionListAdapter);
		more_lv_function
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								MainActivity.START_ACTIVITY);
						// Positions are fixed indexes, so they must match the row order that
						// FunctionListAdapter produces.
						switch (position) {
						case 0: // 订单列表
							intent.putExtra("activity", "orderList");
							intent.putExtra("login_flag", true);
							intent.putExtra("mallFlag", "mallFlag");	 
							sendBroadcast(intent);
							break;
						case 1: // 分享
							// The share row shows MainActivity's static popup window anchored
							// below its static share view, so it depends on those fields having
							// been set.
							MainActivity.popWindow.showAsDropDown(MainActivity.ll_choice_share);
							break;
						case 2: // 消息中心
							startActivity(new Intent(MoreInfoActivity.this,MsgCenterActivity.class));
							break;

						default:
							break;
						}
					}
				});
	}

	// 拨号对话框初始化
	private void initCallDialog() {
		view2 = getLayoutInflater().inflate(R.layout.call_dialog, null);

		call_dialog_call = (Button) view2.findViewById(R.id.call_dialog_call);
		call_dialog_cancle = (Button) view2.findViewById(R.id.call_dialog_cancle);

		// The dialog is built once from the inflated call_dialog layout and reused every time the
		// dial row is tapped.
		callDialog = new  AlertDialog.Builder (MoreInfoActivity.this)
			    .setInverseBackgroundForced(true)
	            .setView(view2)  
	            .create();
	}

	private void initLvSetUp() {
		more_lv_setup.setAdapter(new SetUpListAdapter(this));
		more_lv_setup
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = null;
						switch (position) {
						case 0: // 拨号
							// Both button listeners are assigned again on every tap, each
							// replacing the previous one.
							callDialog.show();
							call_dialog_call
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {

											// ACTION_CALL places the call directly rather than
											// opening the dialer, so the app needs the CALL_PHONE
											// permission.
											startActivity(new Intent(
													Intent.ACTION_CALL, Uri
															.parse("tel:"
																	+ "010-00000000")));

										}
									});
							call_dialog_cancle
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											callDialog.dismiss();
										}
									});
							break;
						case 1: // 在线客服
							// Rows 1 to 4 differ only in the "activity" name that the
							// START_ACTIVITY broadcast carries.
							intent = new Intent(
									MainActivity.START_ACTIVITY);
							intent.putExtra("activity", "online_service");
							sendBroadcast(intent);
							break;
						case 2: // 意见反馈
							intent = new Intent(
									MainActivity.START_ACTIVITY);
							intent.putExtra("activity", "opinions");
							sendBroadcast(intent);
							break;
						case 3: // 关于
							intent = new Intent(
									MainActivity.START_ACTIVITY);
							intent.putExtra("activity", "about");
							sendBroadcast(intent);
							break;
						case 4: // 隐私政策
							intent = new Intent(
									MainActivity.START_ACTIVITY);
							intent.putExtra("activity", "privacy_policy");
							sendBroadcast(intent);
							break;

						default:
							break;
						}
 
					}
				});
	}

	

	/**
	 * Each call appends one formatted entry followed by the platform line separator.
	 */
	private void addTextToSb(StringBuilder sb, String format, Object... args) {
		sb.append(String.format(format, args));
		sb.append(System.getProperty("line.separator"));
	}

	@Override
	public void bindData(int rescd, Object object) {		 
		// Only request code 38 is handled, and any other code is ignored without hiding the
		// progress bar.
		switch (rescd) {
		case 38:
			PromptManager.hideCustomProgressBar();
			if (object != null) { 
				youmiOffersAdsSubmitResult = (Result) object;
				fxHandler.obtainMessage(2, 38).sendToTarget();
			} else {
				Toast.makeText(MoreInfoActivity.this, "结果数据解析为空！",
						Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {			 
			switch (msg.what) {
			case 2:
				// 通过判断rescd的情况返回不同的结果信息,写不同的处理方法  
            	PromptManager.hideCustomProgressBar();
				// obj carries the request code as an Integer from obtainMessage(2, 38), so casting
				// any other type would throw here.
				if( ((Integer)msg.obj).intValue()==38){
					// A result without a response code ends handling silently, with no toast and
					// no retry.
					if(youmiOffersAdsSubmitResult.getResCode()==null){
						break;
					}
					if("000000".equals(youmiOffersAdsSubmitResult.getResCode())){
						Toast.makeText(MoreInfoActivity.this,youmiOffersAdsSubmitResult.getResMsg(),Toast.LENGTH_SHORT).show();
					}else{
						// 提交积分失败，重新提交
						LogUtil.i(TAG, "积分提交getResCode = "+youmiOffersAdsSubmitResult.getResCode());
						PromptManager.showCustomProgressBar(MoreInfoActivity.this);
						// Each non-success code sends a new request with the same values, so
						// repeated failures lead to repeated submissions.
						youmiOffersAdsSubmitResult = new Result();
						userName = application.getMallLoginState().getUserName();
						try {
							// Only appName is URL-encoded; userName, points and settling time are
							// appended as they are.
							new NetWorkTask().execute(MoreInfoActivity.this, 38, "http://mall-api.example:10093/restdemo/rest/v1/score"+"?userName="+userName
									+"&appName="+URLEncoder.encode(YoumiOffersAdsOrderData.appName, "UTF-8")
									+"&appScore="+YoumiOffersAdsOrderData.points	
									+"&scoreTime="+YoumiOffersAdsOrderData.pointsSettlingTime, youmiOffersAdsSubmitResult, fxHandler);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}				
				}
				break;

			// With no data bundle the toast shows the text "null".
			case 4: {
				PromptManager.hideCustomProgressBar();
				Bundle data = msg.getData();
				String msgInfo = null;
				if (null != data)
					msgInfo = data.getString("errorMessage");

				Toast.makeText(MoreInfoActivity.this, msgInfo + "",Toast.LENGTH_SHORT).show();
				break;
			}
			}
		}
	};
	
	protected void onDestroy() {
		// A dialog that is still showing is dismissed before the activity is destroyed, so its
		// window is not left attached to a dead activity.
		if (callDialog != null && callDialog.isShowing()) {
			callDialog.dismiss();
		}
		super.onDestroy();
	}

}
