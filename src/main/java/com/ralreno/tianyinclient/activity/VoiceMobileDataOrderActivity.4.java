package com.ralreno.tianyinclient.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.util.Util;

/**
 * Screen for changing voice and data packages. It hosts one operator-specific panel and handles
 * all of its button clicks in this single listener. Fields for panels that were not built stay
 * null.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements IBindData, View.OnClickListener {
	private LinearLayout ll_voice_mobiledata_content;
	private View view_mobile4g_voice_mobiledata_order;
	private View view_unicom3g_voicedata_order;
	private View view_unicom3g_mobiledata_order;
	private View view_telecom_voicedata_order;
	private Button btn_mobile4g_5yuan_mobiledata;
	private Button btn_mobile4g_10yuan_mobiledata;
	private Button btn_mobile4g_20yuan_mobiledata;
	private Button btn_mobile4g_30yuan_mobiledata;
	private Button btn_mobile4g_50yuan_mobiledata;
	private Button btn_mobile4g_70yuan_mobiledata;
	private Button btn_mobile4g_100yuan_mobiledata;
	private Button btn_mobile4g_150yuan_mobiledata;
	private Button btn_mobile4g_200yuan_mobiledata;
	private Button btn_mobile4g_300yuan_mobiledata;
	private Button[] mobile4gDataButtons;
	
	private Button btn_mobile4g_1yuan_supply_mobiledata;
	private Button btn_mobile4g_3yuan_supply_mobiledata;
	private Button btn_mobile4g_4yuan_supply_mobiledata;
	private Button[] btns_mobile4g_supply_mobiledata;
	
	private LinearLayout ll_mobile4g_voice;
	private Button btn_mobile4g_10yuan_voice;
	private Button btn_mobile4g_20yuan_voice;
	private Button btn_mobile4g_30yuan_voice;
	private Button[] mobile4gVoiceButtons;
	
	private Button btn_mobile4g_submit;
	private Button btn_mobile4gvoice_cancle;
	private Button btn_mobile4gmobiledata_cancle;
	private Button btn_mobile4g_all_cancle;
	private Button btn_unicom3g_5yuan_mobiledata2;
	private Button btn_unicom3g_10yuan_mobiledata2;
	private Button btn_unicom3g_20yuan_mobiledata2;
	private Button[] unicom3gButtons2;
	private Button btn_unicom3g_5yuan_mobiledata;
	private Button btn_unicom3g_10yuan_mobiledata;
	private Button btn_unicom3g_20yuan_mobiledata;
    private Button[] unicom3gButtons;
    private Button btn_unicom3g_cancel;
    private Button btn_unicom3g_submit;
    private Button btn_unicom3g_10yuan_voicedata;
    private Button btn_unicom3g_20yuan_voicedata;
    private Button btn_unicom3g_30yuan_voicedata;
    private Button[] unicom3gVoiceButtons;
    private Button btn_unicom3gvoice_cancel;
    private Button btn_unicom3gmobiledata_cancel;
    private Button btn_unicom3gall_cancel;
    private Button btn_unicom3gvoice_submit;
    private Button btn_telecom_voice_cancel;
    private Button btn_telecom_mobiledata_cancel;
    private Button btn_telecom_all_cancel;
    private Button btn_telecom_submit;
    private Button btn_telecom_10yuan_voicedata;
    private Button btn_telecom_20yuan_voicedata;
    private Button btn_telecom_30yuan_voicedata;
    private Button[] telecomVoiceButtons;
    private Button btn_telecom_5yuan_mobiledata2;
    private Button btn_telecom_10yuan_mobiledata2;
    private Button btn_telecom_20yuan_mobiledata2;
    private Button[] telecomButtons2;
    /**
     * Set only in the operator "3" branch. It stays null for other operators, so unboxing it there
     * would throw.
     */
    private Boolean Moblie4gNew;

	private TextView tv_title;
	
	
	/**
	 * Builds the order panel for the current operator. The package response must already be set,
	 * because it is read with no null check. Only one panel is shown, so this can be called again
	 * to rebuild it.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_current_data_package = (TextView) findViewById(R.id.tv_current_data_package);
		tv_effective_data_package = (TextView) findViewById(R.id.tv_effective_data_package); 
		ll_data_package = (LinearLayout) findViewById(R.id.ll_data_package);
		ll_voice_package = (LinearLayout) findViewById(R.id.ll_voice_package);
		ll_effective_voice_package = (LinearLayout) findViewById(R.id.ll_effective_voice_package);
		tv_current_voice_package = (TextView) findViewById(R.id.tv_current_voice_package);
		ll_voice_mobiledata_content = (LinearLayout) findViewById(R.id.ll_voice_mobiledata_content);
		tv_effective_voice_package = (TextView) findViewById(R.id.tv_effective_voice_package);
		tv_current_trafficDayPackage = (TextView) findViewById(R.id.tv_current_trafficDayPackage);
		ll_current_trafficDayPackage = (LinearLayout) findViewById(R.id.ll_current_trafficDayPackage);
		
		application = (TianyinApplication) getApplication();
		loginState = application.getLoginState();
		// phoneNum is set only when the login type is "0" and the user name passes phone-number
		// validation. Otherwise it keeps its earlier value, which is null on first use. The login
		// type itself must not be null, since equals is called on it.
		if(loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName()))
			phoneNum = loginState.getUserName();
		
		// Operator codes are compared as strings: "3" gives the 4G panel, "1" the 3G panels, "2"
		// the telecom panel. Any other value leaves the content area and title as they were and
		// sets no listeners.
		if("3".equals(currentPackageAndEffectPackageResp.getOperator())){//4g  	
			tv_title.setText("套餐变更");
			
			// Clearing first keeps exactly one order view in the container. Without it, a second
			// call would stack a new panel under the old one.
			ll_voice_mobiledata_content.removeAllViews();
			
			// Inflating with a null parent means the root's layout_* attributes are ignored. The
			// container's defaults apply when it is added.
			view_mobile4g_voice_mobiledata_order = LayoutInflater.from(this).inflate(R.layout.view_mobile4g_voice_mobiledata_order, null);
			btn_mobile4g_5yuan_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_5yuan_mobiledata);
			btn_mobile4g_10yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_10yuan_mobiledata);
			btn_mobile4g_20yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_20yuan_mobiledata);
			btn_mobile4g_30yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_30yuan_mobiledata);
			btn_mobile4g_50yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_50yuan_mobiledata);
			btn_mobile4g_70yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_70yuan_mobiledata);
			btn_mobile4g_100yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_100yuan_mobiledata);
			btn_mobile4g_150yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_150yuan_mobiledata);
			btn_mobile4g_200yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_200yuan_mobiledata);
			btn_mobile4g_300yuan_mobiledata  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_300yuan_mobiledata);
			btn_mobile4g_submit  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_submit);
			btn_mobile4gvoice_cancle  = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4gvoice_cancle);
			btn_mobile4gmobiledata_cancle= (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4gmobiledata_cancle);
			btn_mobile4g_all_cancle= (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_all_cancle);
			
			// Buttons are kept in ascending price order, so index 0 is the 5 yuan button and index
			// 9 is the 300 yuan button.
			mobile4gDataButtons = new Button[]{btn_mobile4g_5yuan_mobiledata, btn_mobile4g_10yuan_mobiledata, btn_mobile4g_20yuan_mobiledata, 
					btn_mobile4g_30yuan_mobiledata, btn_mobile4g_50yuan_mobiledata, btn_mobile4g_70yuan_mobiledata, btn_mobile4g_100yuan_mobiledata, 
					btn_mobile4g_150yuan_mobiledata, btn_mobile4g_200yuan_mobiledata, btn_mobile4g_300yuan_mobiledata};
			
			btn_mobile4g_1yuan_supply_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_1yuan_mobiledata_supply);
			btn_mobile4g_3yuan_supply_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_3yuan_mobiledata_supply);
			btn_mobile4g_4yuan_supply_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_4yuan_mobiledata_supply);
			btns_mobile4g_supply_mobiledata = new Button[]{
					btn_mobile4g_1yuan_supply_mobiledata, btn_mobile4g_3yuan_supply_mobiledata,	btn_mobile4g_4yuan_supply_mobiledata};
			
			ll_mobile4g_voice =(LinearLayout) view_mobile4g_voice_mobiledata_order.findViewById(R.id.ll_mobile4g_voice);
			btn_mobile4g_10yuan_voice = (Button)view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_10yuan_voice);
			btn_mobile4g_20yuan_voice = (Button)view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_20yuan_voice);
			btn_mobile4g_30yuan_voice = (Button)view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_30yuan_voice);
			mobile4gVoiceButtons = new Button[]{btn_mobile4g_10yuan_voice, btn_mobile4g_20yuan_voice, btn_mobile4g_30yuan_voice};
			
			// Buttons are looked up on the inflated view before it is attached. Lookups through
			// the activity would not find them until after this call.
			ll_voice_mobiledata_content.addView(view_mobile4g_voice_mobiledata_order);
			
			//套餐类型为610005时隐藏流量取消和全部取消按钮
			Moblie4gNew = !"610005".equals(currentPackageAndEffectPackageResp.getPackageType());
			// Package type "610005" hides the data cancel and all-cancel buttons. Any other type,
			// including null, keeps them visible.
			if(!Moblie4gNew){
				// INVISIBLE keeps the data cancel button's space in the row, while GONE lets the
				// all-cancel button's space collapse.
				btn_mobile4gmobiledata_cancle.setVisibility(View.INVISIBLE);
				btn_mobile4g_all_cancle.setVisibility(View.GONE);
			}

			// Must run after every button above is found. Any id missing from the layout makes
			// setOnClickListener throw.
			setMoblie4gListener();
		}else if("1".equals(currentPackageAndEffectPackageResp.getOperator())){//3g
			// Package types "500082" and "500083" get the combined voice and data layout with two
			// listener groups. Every other 3G type gets the data-only layout.
			if("500082".equals(currentPackageAndEffectPackageResp.getPackageType())
					|| "500083".equals(currentPackageAndEffectPackageResp.getPackageType())){
				tv_title.setText("套餐变更");
				
				ll_voice_mobiledata_content.removeAllViews();
				
				view_unicom3g_voicedata_order = LayoutInflater.from(this).inflate(R.layout.view_unicom3g_voicedata_order, null);
				btn_unicom3g_10yuan_voicedata = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3g_10yuan_voicedata);
				btn_unicom3g_20yuan_voicedata  = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3g_20yuan_voicedata);
				btn_unicom3g_30yuan_voicedata  = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3g_30yuan_voicedata);
				btn_unicom3gvoice_cancel  = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3gvoice_cancel);
				btn_unicom3gmobiledata_cancel  = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3gmobiledata_cancel);
				btn_unicom3gall_cancel= (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3gall_cancel);
				btn_unicom3gvoice_submit = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3gvoice_submit);
				unicom3gVoiceButtons= new  Button[]{btn_unicom3g_10yuan_voicedata, btn_unicom3g_20yuan_voicedata, btn_unicom3g_30yuan_voicedata};
				
				//一体化的3g流量包
				btn_unicom3g_5yuan_mobiledata2 = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3g_5yuan_mobiledata2);
				btn_unicom3g_10yuan_mobiledata2 = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3g_10yuan_mobiledata2);
				btn_unicom3g_20yuan_mobiledata2 = (Button) view_unicom3g_voicedata_order.findViewById(R.id.btn_unicom3g_20yuan_mobiledata2);
				unicom3gButtons2= new Button[]{btn_unicom3g_5yuan_mobiledata2, btn_unicom3g_10yuan_mobiledata2,	btn_unicom3g_20yuan_mobiledata2};
				
				// Both listener groups are needed here. The voice group covers voice cancel,
				// all-cancel and submit, and the second group covers the data buttons and data
				// cancel.
				ll_voice_mobiledata_content.addView(view_unicom3g_voicedata_order);
				setUnicom3gVoiceOrderListener();
				setUnicom3gOrderListener2();
			}else{
				tv_title.setText("套餐变更");
				
				ll_voice_mobiledata_content.removeAllViews();
				
				// Data-only 3G layout: three data buttons plus one cancel and one submit, with no
				// voice options.
				view_unicom3g_mobiledata_order = LayoutInflater.from(this).inflate(R.layout.view_unicom3g_mobiledata_order, null);
				btn_unicom3g_5yuan_mobiledata = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_5yuan_mobiledata);
				btn_unicom3g_10yuan_mobiledata  = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_10yuan_mobiledata);
				btn_unicom3g_20yuan_mobiledata  = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_20yuan_mobiledata);
				btn_unicom3g_cancel= (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_cancel);
				btn_unicom3g_submit  = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_submit);
				
				// Same ascending order as the 4G arrays: 5, 10, 20 yuan.
				unicom3gButtons= new Button[]{btn_unicom3g_5yuan_mobiledata, btn_unicom3g_10yuan_mobiledata, btn_unicom3g_20yuan_mobiledata};
				
				ll_voice_mobiledata_content.addView(view_unicom3g_mobiledata_order);
				
				setUnicom3gOrderListener();
			}
		}else if("2".equals(currentPackageAndEffectPackageResp.getOperator())){//telecom
			tv_title.setText("套餐变更");
			
			ll_voice_mobiledata_content.removeAllViews();
			
			view_telecom_voicedata_order = LayoutInflater.from(this).inflate(R.layout.view_telecom_voicedata_order, null);
			btn_telecom_10yuan_voicedata = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_10yuan_voicedata);
			btn_telecom_20yuan_voicedata  = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_20yuan_voicedata);
			btn_telecom_30yuan_voicedata  = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_30yuan_voicedata);
			btn_telecom_voice_cancel  = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_voice_cancel);
			btn_telecom_mobiledata_cancel  = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_mobiledata_cancel);
			btn_telecom_all_cancel= (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_all_cancel);
			btn_telecom_submit = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_submit);
			telecomVoiceButtons= new Button[]{btn_telecom_10yuan_voicedata, btn_telecom_20yuan_voicedata, btn_telecom_30yuan_voicedata};
			
			//一体化的流量包
			btn_telecom_5yuan_mobiledata2 = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_5yuan_mobiledata2);
			btn_telecom_10yuan_mobiledata2 = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_10yuan_mobiledata2);
			btn_telecom_20yuan_mobiledata2 = (Button) view_telecom_voicedata_order.findViewById(R.id.btn_telecom_20yuan_mobiledata2);
			// Data buttons on the telecom panel share the voice panel's cancel and submit buttons;
			// no separate submit is found for them.
			telecomButtons2= new Button[]{btn_telecom_5yuan_mobiledata2, btn_telecom_10yuan_mobiledata2,	btn_telecom_20yuan_mobiledata2};
			
			ll_voice_mobiledata_content.addView(view_telecom_voicedata_order);
			settelecomOrderListener();
		}
	}
	/**
	 * Registers this activity for every button on the telecom panel, including the combined data
	 * buttons. Call only after the telecom branch of initView has found them.
	 */
	private void settelecomOrderListener() {
		btn_telecom_10yuan_voicedata.setOnClickListener(this);
		btn_telecom_20yuan_voicedata.setOnClickListener(this);
		btn_telecom_30yuan_voicedata.setOnClickListener(this);
		btn_telecom_voice_cancel.setOnClickListener(this);
		btn_telecom_mobiledata_cancel.setOnClickListener(this);
		btn_telecom_all_cancel.setOnClickListener(this);
		btn_telecom_submit.setOnClickListener(this);
		btn_telecom_5yuan_mobiledata2.setOnClickListener(this);
		btn_telecom_10yuan_mobiledata2.setOnClickListener(this);
		btn_telecom_20yuan_mobiledata2.setOnClickListener(this);		
	}
	/**
	 * Used only for the 3G data-only layout. Its buttons are null when the combined layout was
	 * built instead.
	 */
	private void setUnicom3gOrderListener() {
		btn_unicom3g_5yuan_mobiledata.setOnClickListener(this);
		btn_unicom3g_10yuan_mobiledata.setOnClickListener(this);
		btn_unicom3g_20yuan_mobiledata.setOnClickListener(this);
		btn_unicom3g_cancel.setOnClickListener(this);
		btn_unicom3g_submit.setOnClickListener(this);
		
	}
	/**
	 * Data half of the combined 3G layout. Its data cancel button is registered here, not in the
	 * voice method.
	 */
	private void setUnicom3gOrderListener2() {
		btn_unicom3g_5yuan_mobiledata2.setOnClickListener(this);
		btn_unicom3g_10yuan_mobiledata2.setOnClickListener(this);
		btn_unicom3g_20yuan_mobiledata2.setOnClickListener(this);
		btn_unicom3gmobiledata_cancel.setOnClickListener(this);
	}
	/**
	 * Voice half of the combined 3G layout. It also registers all-cancel and submit, which the
	 * data buttons rely on.
	 */
	private void setUnicom3gVoiceOrderListener() {
		btn_unicom3g_10yuan_voicedata.setOnClickListener(this);
		btn_unicom3g_20yuan_voicedata.setOnClickListener(this);
		btn_unicom3g_30yuan_voicedata.setOnClickListener(this);
		btn_unicom3gvoice_cancel.setOnClickListener(this);
		btn_unicom3gall_cancel.setOnClickListener(this);
		btn_unicom3gvoice_submit.setOnClickListener(this);
	}
	/**
	 * Registers all 4G buttons, including the cancel buttons hidden for package type "610005".
	 * Hiding a view does not remove its listener.
	 */
	private void setMoblie4gListener() {
		btn_mobile4g_5yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_10yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_20yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_30yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_50yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_70yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_100yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_150yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_200yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_300yuan_mobiledata.setOnClickListener(this);
		btn_mobile4g_1yuan_supply_mobiledata.setOnClickListener(this);
		btn_mobile4g_3yuan_supply_mobiledata.setOnClickListener(this);
		btn_mobile4g_4yuan_supply_mobiledata.setOnClickListener(this);
		btn_mobile4g_10yuan_voice.setOnClickListener(this);
		btn_mobile4g_20yuan_voice.setOnClickListener(this);
		btn_mobile4g_30yuan_voice.setOnClickListener(this);
		btn_mobile4g_submit.setOnClickListener(this);
		btn_mobile4gvoice_cancle.setOnClickListener(this);
		btn_mobile4gmobiledata_cancle.setOnClickListener(this);
		btn_mobile4g_all_cancle.setOnClickListener(this);
	}
	private TextView tv_effective_voice_package;
	private LinearLayout ll_voice_package;
	private LinearLayout ll_effective_voice_package;
	private LinearLayout ll_data_package;
	private LinearLayout ll_current_trafficDayPackage;
	private TextView tv_effective_data_package;
	private TextView tv_current_data_package;
	private TextView tv_current_trafficDayPackage;
	private TextView tv_current_voice_package;
	private String phoneNum;
	private LoginState loginState;
	private TianyinApplication application;
	/**
	 * Must be non-null before initView runs. Its operator and package type pick which layout and
	 * listeners are set up.
	 */
	private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;

	


}
