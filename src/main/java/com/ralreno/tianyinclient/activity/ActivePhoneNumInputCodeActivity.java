/*
 * Takes the card code typed by the user, looks up the matching activation order and sends the user
 * on according to order status and card type. The code is saved in
 * ActivePhoneNumActivity.phoneCardCode and queried as request 58. bindData hands each reply to
 * ActivityHandler under a message number equal to its request type. For status "2", net-sale cards
 * go straight to the activation screen, while other cards first run an ICCID check (request 60),
 * whose account number is written into the shared order before moving on. Statuses 9, 10, 11 and
 * 13 open the result screen.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.ActivePhoneNumOrderResp;
import com.ralreno.tianyinclient.data.CardActiveCheckIccidResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.CryptTool;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class ActivePhoneNumInputCodeActivity extends BaseActivity implements
		View.OnClickListener, IBindData {

	private Logger logger = Logger.getLogger(ActivePhoneNumInputCodeActivity.TAG);

	private static final String TAG = CodeScanActivity.class.getSimpleName();

	private EditText mCodeInputET = null;

	private Button mNextStepBTN = null;
	
	/**
	 * Reply object for request 58. A fresh empty one is created for each query and replaced by the
	 * parsed reply in bindData.
	 */
	private ActivePhoneNumOrderResp mAactivePhoneNumOrderResp = null;
	private LinearLayout	ll_alert_msg = null;
	/**
	 * Reply for request 60. It is built in checkIccid and replaced in bindData.
	 */
	private CardActiveCheckIccidResp cardActiveCheckIccidResp = null;
	
	// 构造 private Handler 访问的外部引用类BaseActivity 的弱引用
    private ActivityHandler fxHandler = new ActivityHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivePhoneNumActivity.addProcessActivity(this);
		setContentView(R.layout.activity_active_phone_num_inputcode);
		
		ll_alert_msg = 	(LinearLayout) findViewById(R.id.ll_alert_msg);
		mCodeInputET = (EditText) findViewById(R.id.et_code_value);
		mNextStepBTN = (Button) findViewById(R.id.go_to_next_step);
		mNextStepBTN.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.go_to_next_step) {
			String codeValue = mCodeInputET.getText().toString();
			// An empty code shows the inline alert and sends nothing.
			if (codeValue == null || codeValue.length() == 0) {
				ll_alert_msg.setVisibility(View.VISIBLE);
				return;
			}
			// Saved statically because queryOrderInfo builds its URL from this field rather than
			// from a parameter.
			ActivePhoneNumActivity.phoneCardCode = codeValue;// 传递至上级界面
			// 去查询订单信息
			queryOrderInfo();
		}
	}

	
	/**
	 * 解析返回Http的数据
	 * 
	 * @param requestType
	 * @param response
	 */
	public void bindData(int requestType, Object response) {
		PromptManager.hideCustomProgressBar();
		if (response != null) {
			// The request type doubles as the message number, so the handler's cases 58 and 60
			// line up with queryOrderInfo and checkIccid. A non-null reply with any other type is
			// dropped without a message.
			if (requestType == 58) {
				mAactivePhoneNumOrderResp = (ActivePhoneNumOrderResp) response;
				fxHandler.sendEmptyMessage(58);
			} else if (requestType == 60) {
				cardActiveCheckIccidResp = (CardActiveCheckIccidResp) response;
				fxHandler.sendEmptyMessage(60);				
			}
		} else {
			Toast.makeText(this, "数据解析为空！", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * 弱引用内部类 handler 方式
	 */
	private class ActivityHandler extends Handler {
        /**
         * The weak reference is used only to fetch the activity once in the constructor. Message
         * handling goes through the activity field.
         */
        private WeakReference<BaseActivity> activityWeakReference;
        private ActivePhoneNumInputCodeActivity activity;

        public ActivityHandler(BaseActivity activity) {

            activityWeakReference = new WeakReference<BaseActivity>(activity);
            this.activity = (ActivePhoneNumInputCodeActivity) activityWeakReference.get();
        }

        @Override
        public void handleMessage(Message msg) {
            int resultCode = msg.what;
            Bundle data = msg.getData();
            switch (resultCode) {
                // Message 3 is accepted and ignored.
                case 3:
                    break;
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String errorMessage = null;
                    if (data != null)
                        errorMessage = data.getString("errorMessage");
                    Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 58:
                    PromptManager.hideCustomProgressBar();
                	// A retCode other than "000000" shows the server's retMsg instead of
                	// navigating.
                	if ("000000".equals(activity.mAactivePhoneNumOrderResp.getRetCode())){
                		if ("Y".equals(activity.mAactivePhoneNumOrderResp.getIsNetSaleCard())) {
                			 // The order is published to ActivePhoneNumActivity before navigating,
                			 // because the later screens read it from there.
                			 ActivePhoneNumActivity.mAactivePhoneNumOrderResp = activity.mAactivePhoneNumOrderResp;
                			 if("2".equals(activity.mAactivePhoneNumOrderResp.getStatus())){
	                			 // 跳到去激活页面
	                			 Intent intent = new Intent(activity,ActivePhoneNumGoActiveActivity.class);
	                             startActivity(intent);
                			 }else if ("11".equals(activity.mAactivePhoneNumOrderResp.getStatus()) || 
                					 "9".equals(activity.mAactivePhoneNumOrderResp.getStatus()) || 
                					 "13".equals(activity.mAactivePhoneNumOrderResp.getStatus()) ||
                					 "10".equals(activity.mAactivePhoneNumOrderResp.getStatus())){
                            	 Intent intent = new Intent(activity,ActivePhoneNumResultActivity.class);
                            	 startActivity(intent);
                             }else{
                             	Toast.makeText( activity, "无订单记录！",
                                                 Toast.LENGTH_SHORT).show();
                            }
                		}else
                		{//普通卡
                			ActivePhoneNumActivity.mAactivePhoneNumOrderResp = activity.mAactivePhoneNumOrderResp;
                			// 先校验iccid，通过后跳到去激活页面
                			if("2".equals(activity.mAactivePhoneNumOrderResp.getStatus())){
                				checkIccid();
                			}else if ("11".equals(activity.mAactivePhoneNumOrderResp.getStatus()) || 
               					 "9".equals(activity.mAactivePhoneNumOrderResp.getStatus()) || 
               					 "13".equals(activity.mAactivePhoneNumOrderResp.getStatus()) ||
               					 "10".equals(activity.mAactivePhoneNumOrderResp.getStatus())){
	                           	 Intent intent = new Intent(activity,ActivePhoneNumResultActivity.class);
	                           	 startActivity(intent);
	                            }else{
	                            	Toast.makeText( activity, "无订单记录！",
	                                                Toast.LENGTH_SHORT).show();
	                           }
                		}
                		
                   }else{
                		Toast.makeText( activity, activity.mAactivePhoneNumOrderResp.getRetMsg(),
                                Toast.LENGTH_SHORT).show();
                	}
                    break;
                case 60:
                    // This case does not hide the spinner itself, because bindData already did so
                    // before posting.
                    if ("000000".equals(activity.cardActiveCheckIccidResp.getRetCode())) {
                        // Overwrites the order's telephone with the account number from the ICCID
                        // check. The ID card capture screen later sends this value as acctNbr.
                        ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone = activity.cardActiveCheckIccidResp.acctNbr;
                        // 跳到去激活页面
                        Intent intent = new Intent(activity, ActivePhoneNumGoActiveActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, "iccid校验不通过，请核对后重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }
	
	/**
	 * Reads intelligentCard from the order that case 58 has just stored in ActivePhoneNumActivity,
	 * so it must run only after that assignment.
	 */
	private void checkIccid(){
		PromptManager.showCustomProgressBar(this);
		cardActiveCheckIccidResp = new CardActiveCheckIccidResp();
		final Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
		paramMap.put("iccid", ActivePhoneNumActivity.mAactivePhoneNumOrderResp.intelligentCard);
		// Signed before the sign key is added, so the signature covers only the iccid.
		paramMap.put("sign", Util.getSign(Constants.CARDACTIVE_CHECK_ICCID_URL, paramMap));

		// As on the capture screen, the JSON body is staged in Constants.truereg_post on the
		// background thread before the inherited request runs.
		new NetWorkTask() {
            protected Object doInBackground(Object... params) {
                Constants.truereg_post = new Gson().toJson(paramMap);
                LogUtil.i(TAG, Constants.truereg_post);
                return super.doInBackground(params);
            }

        }.execute(this, Integer.valueOf(60),
                Constants.CARDACTIVE_CHECK_ICCID_URL, cardActiveCheckIccidResp, fxHandler);
	}
	private void queryOrderInfo() {
		// 去查询订单信息
		PromptManager.showCustomProgressBar(this);
		mAactivePhoneNumOrderResp = new ActivePhoneNumOrderResp();
		
		// Unlike the ICCID check, this query goes out as URL parameters. The code is URI-encoded
		// in the query but signed in raw form; for example, a space appears as %20 in the URL
		// while the sign is computed over the space itself.
		StringBuilder url = new StringBuilder(Constants.CARDACTIVE_ORDERINFO_URL);
		url.append("?intelligentCard=")
		.append(Uri.encode(ActivePhoneNumActivity.phoneCardCode))
		.append("&sign=")
		.append(CryptTool.getEshop170Sign(ActivePhoneNumActivity.phoneCardCode));
		

		new NetWorkTask().
        execute(this, Integer.valueOf(58),
                url.toString(), mAactivePhoneNumOrderResp, fxHandler);
	}
}
