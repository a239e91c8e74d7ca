/*
 * Drives an invoice reservation screen. onCreate first confirms that the user logged in with a
 * phone number, then fires request 33 to load the saved invoice profile. bindData stores each
 * reply and posts it to fxHandler, which fills one of two inflated panels inside
 * ll_invoiceserve_content: the submit panel when the profile's isAutoMail is "0", or the change
 * panel when it is "1". The month buttons are toggled through static flags and gathered on submit.
 * Each submit path validates its fields in a fixed order, builds a query string from fields that
 * onClick has just written, and fires request 34. The reply to request 34 finishes the activity
 * once it carries a response code.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.AppointmentMonth;
import com.ralreno.tianyinclient.data.InvoiceServeGetInfoResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 发票预约
 */
public class InvoiceReserveActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IBindData, View.OnClickListener{
	private static final String TAG = "InvoiceReserveActivity";
	
	//是否自动邮寄变量定义
	private Switch wSwitch;
	private ToggleButton tToggleBtn;
	private Button btn_off;
	private Button btn_on;
	private LinearLayout ll_invoiceserve_content;
	private LinearLayout ll_month;
	private View view_invoiceserve_submit;
	
	//提交页面的月份按钮、编辑框和提交按钮
	private Button btn_invoice_reserve_month01;
	private Button btn_invoice_reserve_month02;
	private Button btn_invoice_reserve_month03;
	private Button btn_invoice_reserve_month04;
	private Button btn_invoice_reserve_month05;
	private Button btn_invoice_reserve_month06;
	private Button[] monthButtons;
	private EditText edt_invoice_reserve_attribution;
	private EditText edt_invoice_reserve_recipent;
	private EditText edt_invoice_reserve_connactNumber;
	private EditText edt_invoice_reserve_postalCode;
	private EditText edt_invoice_reserve_postAddress;
	private Button btn_invoice_reserve_submit;
	
	//月份按钮选中状态 0：未选中 1：选中
	private static int  flag_01 = 0;
	private static int  flag_02 = 0;
	private static int  flag_03 = 0;
	private static int  flag_04 = 0;
	private static int  flag_05 = 0;
	private static int  flag_06 = 0;
	
	//自动邮寄修改信息页面View
	private View view_invoiceserve_change_info;
	private EditText edt_invoice_reserve_change_attribution;
	private EditText edt_invoice_reserve_change_recipent;
	private EditText edt_invoice_reserve_change_connactNumber;
	private EditText edt_invoice_reserve_change_postalCode;
	private EditText edt_invoice_reserve_change_postAddress;
	private Button 	 btn_invoice_reserve_change;
	private Button 	 btn_cancel_invoice_reserve_auto_mail;
	
	//向服务器发送请求必要字符串定义
	private Result invoiceServeSubmitResult;
	private TianyinApplication application;
	private String phoneNum;
	/**
	 * Holds "0" when the month row is shown and the chosen months are sent, or "1" when the row is
	 * hidden and the fixed months value is sent. It is written by the loaded profile, by
	 * btn_off/btn_on and by the change/cancel buttons, and it stays null until one of them runs.
	 */
	private String isAutoMail;
	private String attribution;			//发票抬头
	private String recipent;			//联系人
	private String connactNumber;			//联系电话
	private String months;				//预约月份
	private String postalCode;		//邮政编码
	private String postAddress;		//详细地址
	private String	oderFlag;		//客户资料添加/更新
	private String month01;
	private String month02;
	private String month03;
	private String month04;
	private String month05;
	private String month06;
	/**
	 * Holds one slot per month button, index matching monthButtons. On each submit a slot gets the
	 * button's text when its flag is 1, or the sentinel "0" otherwise.
	 */
	String[] 	   monthStrings = new String[6];
	/**
	 * This list is reused across submits and cleared before each collection, so months chosen in
	 * an earlier attempt never carry over.
	 */
	ArrayList<String> monthArrayList = new ArrayList<String>();
	/**
	 * The handler replaces this with the profile's list; the initial empty list is never iterated.
	 */
	private ArrayList<AppointmentMonth> appointmentMonthList = new ArrayList<AppointmentMonth>();
	/**
	 * onCreate creates this object and hands it to the load task; bindData then replaces it with
	 * the object it receives. The handler and the change button both read the replacement.
	 */
	private InvoiceServeGetInfoResp invoiceServeGetInfoResp;
	/**
	 * These two are scratch values for the handler's month-filling loop, overwritten on each
	 * iteration.
	 */
	private String monthText;
	private String monthOrderFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flags are static, so they keep their values across activity instances. Resetting
		// them here keeps a new screen from starting with months marked selected from a previous
		// visit.
		flag_01 = flag_02 = flag_03 = flag_04 = flag_05 = flag_06 = 0; // 月份按钮新建时均未选中
		setContentView(R.layout.activity_invoicereserve);
		// initView must run before setListener, because setListener dereferences the buttons that
		// initView looks up.
		initView();
		setListener();
		application = (TianyinApplication) this.getApplication();
		LoginState loginState = application.getLoginState();
		// Only login type "0", with a user name that Util.validatePhoneNumber accepts, lets the
		// screen go on. That user name becomes phoneNum, the userID of every request.
		if (loginState.getLoginType().equals("0")
				&& Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		} else {
			Toast.makeText(this, "请使用手机号码登录后再进行发票预约", Toast.LENGTH_SHORT).show();
			finish();
			// The return stops onCreate from starting the load request on an activity that is
			// already finishing.
			return;
		}
		// The progress bar is hidden again in bindData or in fxHandler's case 2 or case 4.
		PromptManager.showCustomProgressBar(this);
		invoiceServeGetInfoResp = new InvoiceServeGetInfoResp();
		// The id 33 passes through to bindData and to the handler message, where it separates the
		// profile-load reply from the submit reply (34).
		NetWorkTask netWorkTask = new NetWorkTask();
		//getReceiptInfo是接口url参数userID是用户ID
		netWorkTask.execute(this, 33, "http://api.example:10093/restdemo/rest/v1/getReceiptInfo?userID=" 
											+ ((phoneNum != null) ? phoneNum : "17000000000"), invoiceServeGetInfoResp, fxHandler);
	}

	/**
	 * 初始化控件，并且获取相关的ID，便于设置监听以及操作
	 */
	private void initView() {
		ll_invoiceserve_content = (LinearLayout) findViewById(R.id.ll_invoiceserve_content);
		// Both panels are inflated with no parent and stay detached here; the handler later adds
		// one of them, chosen by the profile's isAutoMail.
		view_invoiceserve_change_info = LayoutInflater.from(this).inflate(R.layout.view_invoiceserve_change_info, null);
		view_invoiceserve_submit = LayoutInflater.from(this).inflate(R.layout.view_invoiceserve_submit, null);
		//是否自动邮寄按钮对象初始化
		btn_off = (Button) view_invoiceserve_submit.findViewById(R.id.btn_off);
		// These widgets live inside the detached submit panel, so they must be found on that
		// inflated view; the activity's own findViewById would not see them before the panel is
		// attached.
		btn_on = (Button) view_invoiceserve_submit.findViewById(R.id.btn_on);
		//月份Linear对象初始化
		ll_month = (LinearLayout) view_invoiceserve_submit.findViewById(R.id.ll_month);
		//月份按钮对象初始化
		btn_invoice_reserve_month01 = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_month01);
		btn_invoice_reserve_month02 = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_month02);
		btn_invoice_reserve_month03 = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_month03);
		btn_invoice_reserve_month04 = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_month04);
		btn_invoice_reserve_month05 = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_month05);
		btn_invoice_reserve_month06 = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_month06);
		//发票抬头编辑框
		edt_invoice_reserve_attribution = (EditText) view_invoiceserve_submit.findViewById(R.id.edt_invoice_reserve_attribution);
		//联系人编辑框
		edt_invoice_reserve_recipent = (EditText) view_invoiceserve_submit.findViewById(R.id.edt_invoice_reserve_recipent);
		//联系电话编辑框
		edt_invoice_reserve_connactNumber = (EditText) view_invoiceserve_submit.findViewById(R.id.edt_invoice_reserve_connactNumber);
		//邮政编码编辑框
		edt_invoice_reserve_postalCode = (EditText) view_invoiceserve_submit.findViewById(R.id.edt_invoice_reserve_postalCode);
		//详细地址编辑框
		edt_invoice_reserve_postAddress = (EditText) view_invoiceserve_submit.findViewById(R.id.edt_invoice_reserve_postAddress);
		//提交按钮View
		btn_invoice_reserve_submit = (Button) view_invoiceserve_submit.findViewById(R.id.btn_invoice_reserve_submit);
		
		//自动邮寄修改信息页面ID
		//发票抬头编辑框
		edt_invoice_reserve_change_attribution = (EditText) view_invoiceserve_change_info.findViewById(R.id.edt_invoice_reserve_change_attribution);
		//联系人编辑框
		edt_invoice_reserve_change_recipent = (EditText) view_invoiceserve_change_info.findViewById(R.id.edt_invoice_reserve_change_recipent);
		//联系电话编辑框
		edt_invoice_reserve_change_connactNumber = (EditText) view_invoiceserve_change_info.findViewById(R.id.edt_invoice_reserve_change_connactNumber);
		//邮政编码编辑框
		edt_invoice_reserve_change_postalCode = (EditText) view_invoiceserve_change_info.findViewById(R.id.edt_invoice_reserve_change_postalCode);
		//详细地址编辑框
		edt_invoice_reserve_change_postAddress = (EditText) view_invoiceserve_change_info.findViewById(R.id.edt_invoice_reserve_change_postAddress);
		//重新设置按钮View
		btn_invoice_reserve_change = (Button) view_invoiceserve_change_info.findViewById(R.id.btn_invoice_reserve_change);
		//取消设置按钮View
		btn_cancel_invoice_reserve_auto_mail = (Button) view_invoiceserve_change_info.findViewById(R.id.btn_cancel_invoice_reserve_auto_mail);

		// Index i in this array matches flag_0(i+1), monthStrings[i] and the handler's fill
		// position i. Reordering it would pair buttons with the wrong flags and months.
		monthButtons = new Button[] {btn_invoice_reserve_month01, btn_invoice_reserve_month02, btn_invoice_reserve_month03, btn_invoice_reserve_month04,
				btn_invoice_reserve_month05, btn_invoice_reserve_month06};
	}

	/**
	 * 设置监听的方法
	 */
	private void setListener() {
		// Every click goes to this activity's onClick, which dispatches on the view id.
		btn_off.setOnClickListener(this);
		btn_on.setOnClickListener(this);
		btn_invoice_reserve_submit.setOnClickListener(this);
		btn_invoice_reserve_change.setOnClickListener(this);
		btn_cancel_invoice_reserve_auto_mail.setOnClickListener(this);
		//月份按钮的监听
		btn_invoice_reserve_month01.setOnClickListener(this);
		btn_invoice_reserve_month02.setOnClickListener(this);
		btn_invoice_reserve_month03.setOnClickListener(this);
		btn_invoice_reserve_month04.setOnClickListener(this);
		btn_invoice_reserve_month05.setOnClickListener(this);
		btn_invoice_reserve_month06.setOnClickListener(this);
	}
	
	/**
	 * 设置控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// The cases cover, in order: the two auto-mail toggles, the submit panel's submit, the
		// change panel's update and cancel, and the six month toggles.
		switch (v.getId()) {
		//自动邮寄关闭按钮
		case R.id.btn_off:
			// "Off" highlights btn_off, shows the month row and records isAutoMail "0", so submit
			// collects the chosen months.
			btn_off.setBackgroundResource(R.color.blue);
			btn_off.setTextColor(this.getResources().getColor(R.color.white));
			btn_on.setBackgroundResource(R.color.white);
			btn_on.setTextColor(this.getResources().getColor(R.color.black));
			ll_month.setVisibility(View.VISIBLE);
			isAutoMail = "0";
			LogUtil.i(TAG, "isAutoMail = " + isAutoMail);
			break;
		//自动邮寄打开按钮
		case R.id.btn_on:
			// "On" highlights btn_on, hides the month row and records isAutoMail "1", so submit
			// sends the fixed months value instead.
			btn_off.setBackgroundResource(R.color.white);
			btn_off.setTextColor(this.getResources().getColor(R.color.black));
			btn_on.setBackgroundResource(R.color.blue);
			btn_on.setTextColor(this.getResources().getColor(R.color.white));
			ll_month.setVisibility(View.GONE);
			isAutoMail = "1";
			LogUtil.i(TAG, "isAutoMail = " + isAutoMail);
			break;
		//提交按钮点击事件
		case R.id.btn_invoice_reserve_submit:
			LogUtil.i(TAG, "isAutoMail1111 = " + isAutoMail);
			
				// The texts are read first and validated only after months has been computed,
				// because the month check sits second in the validation order.
				attribution = edt_invoice_reserve_attribution.getText().toString();
				recipent = edt_invoice_reserve_recipent.getText().toString();
				connactNumber = edt_invoice_reserve_connactNumber.getText().toString();
				postalCode = edt_invoice_reserve_postalCode.getText().toString();
				postAddress = edt_invoice_reserve_postAddress.getText().toString();
				// oderFlag "0" marks this panel's submit; the change button sends "1".
				oderFlag = "0";
				//未开启自动邮寄时，收集被选中的月份
				if ("0".equals(isAutoMail)) {
					// Example: with flags 1,0,1,0,0,0 and button texts A..F, monthStrings becomes
					// [A,"0",C,"0","0","0"] and the loop below keeps [A,C].
					if (flag_01 == 1) {
						month01 = monthButtons[0].getText().toString();
						monthStrings[0] = month01;
					} else {
						monthStrings[0] = "0";
					}
					if (flag_02 == 1) {
						month02 = monthButtons[1].getText().toString();
						monthStrings[1] = month02;
					} else {
						monthStrings[1] = "0";
					}
					if (flag_03 == 1) {
						month03 = monthButtons[2].getText().toString();
						monthStrings[2] = month03;
					} else {
						monthStrings[2] = "0";
					}
					if (flag_04 == 1) {
						month04 = monthButtons[3].getText().toString();
						monthStrings[3] = month04;
					} else {
						monthStrings[3] = "0";
					}
					if (flag_05 == 1) {
						month05 = monthButtons[4].getText().toString();
						monthStrings[4] = month05;
					} else {
						monthStrings[4] = "0";
					}
					if (flag_06 == 1) {
						month06 = monthButtons[5].getText().toString();
						monthStrings[5] = month06;
					} else {
						monthStrings[5] = "0";
					}
					LogUtil.i(TAG, "monthStrings[0] = " + monthStrings[0]);
					LogUtil.i(TAG, "monthStrings[1] = " + monthStrings[1]);
					LogUtil.i(TAG, "monthStrings[2] = " + monthStrings[2]);
					LogUtil.i(TAG, "monthStrings[3] = " + monthStrings[3]);
					LogUtil.i(TAG, "monthStrings[4] = " + monthStrings[4]);
					LogUtil.i(TAG, "monthStrings[5] = " + monthStrings[5]);
					
					// Only non-sentinel slots survive into the list that is joined with "," by
					// Util.stringArrayToString.
					monthArrayList.clear();
					for (int i = 0; i < 6; i++) {
						if (!"0".equals(monthStrings[i])) {
							monthArrayList.add(monthStrings[i]);
						}
					}
					LogUtil.i(TAG, "monthArrayList = " + monthArrayList.toString());
					// When no month is selected, months becomes "", which the months check below
					// rejects with a toast.
					if (monthArrayList.size() == 0) {
						months = "";
					} else {
						months = Util.stringArrayToString(monthArrayList, ",");
					}
					
					LogUtil.i(TAG, "months = " + months);
				} else if ("1".equals(isAutoMail)) {
					// 自动邮寄状态
					months = "999999";
				}
				
				// The first failing check marks its field or shows a toast and returns, so no
				// request is sent. The order is title, months, contact, phone, postal code,
				// address.
				if (attribution == null || attribution.length() == 0) {
					Util.setErrorText(edt_invoice_reserve_attribution, "请输入发票抬头");
					return;
				} 
				// If isAutoMail is neither "0" nor "1", months keeps its previous value, which is
				// null before any submit, and this check rejects it.
				if (months == null || months.length() == 0) {
					Toast.makeText(this, "请选择预约月份", Toast.LENGTH_SHORT).show();
					return;
				}
				if (recipent == null || recipent.length() == 0) {
					Util.setErrorText(edt_invoice_reserve_recipent, "请输入联系人");
					return;
				} 
				// The phone must be exactly 11 characters and the postal code exactly 6; their
				// content is not checked here.
				if (connactNumber == null || connactNumber.length() == 0 || 11 != connactNumber.length()) {
					Util.setErrorText(edt_invoice_reserve_connactNumber, "请输入正确的联系电话");
					return;
				} 
				if (postalCode == null || postalCode.length() == 0 || 6 != postalCode.length()) {
					Util.setErrorText(edt_invoice_reserve_postalCode, "请输入正确的邮政编码");
					return;
				} 
				if (postAddress == null || postAddress.length() == 0) {
					Util.setErrorText(edt_invoice_reserve_postAddress, "请输入详细地址");
					return;
				} 
				//下面拼接成需要服务器接收的字符串
				LogUtil.i(TAG, "是否自动邮寄isAutoMail = " + isAutoMail);
				LogUtil.i(TAG, "发票抬头寄attribution = " + attribution);
				LogUtil.i(TAG, "联系人recipent = " + recipent);
				LogUtil.i(TAG, "联系电话connactNumber = " + connactNumber);
				LogUtil.i(TAG, "邮政编码postalCode = " + postalCode);
				LogUtil.i(TAG, "详细地址postAddress = " + postAddress);
				LogUtil.i(TAG, "预约月份months = " + months);
				LogUtil.i(TAG, "客户资料增加/更新oderFlag = " + oderFlag);
				
				// Title, contact, phone and address are URL-encoded as UTF-8; userID, isAutoMail,
				// postalCode, months and oderFlag are appended as they are.
				try {
					PromptManager.showCustomProgressBar(this);
					invoiceServeSubmitResult = new Result();
					NetWorkTask netWorkTask = new NetWorkTask();
					netWorkTask.execute(this,34, "http://api.example:10093/restdemo/rest/v1/commitReceiptInfo?userID=" 
							+ ((phoneNum != null) ? phoneNum : "17000000000") + "&isAutoMail=" + isAutoMail + "&attribution=" + 
							URLEncoder.encode(attribution,"UTF-8") +
							"&recipent=" + URLEncoder.encode(recipent,"UTF-8") + "&connactNumber=" + URLEncoder.encode(connactNumber,"UTF-8") +
							"&postalCode=" + postalCode + "&postAddress=" + URLEncoder.encode(postAddress,"UTF-8") +
							"&months=" + months + "&oderFlag=" + oderFlag, invoiceServeSubmitResult
							, fxHandler);
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this catch is only reached if
					// that guarantee fails.
					e.printStackTrace();
				}
			break;
		//变更联系方式提交按钮点击事件
		case R.id.btn_invoice_reserve_change:
			// The change panel is only added when the loaded profile had isAutoMail "1", so this
			// path resubmits with auto-mail kept on and with oderFlag "1".
			isAutoMail = invoiceServeGetInfoResp.getIsAutoMail();
			attribution = edt_invoice_reserve_change_attribution.getText().toString();
			recipent = edt_invoice_reserve_change_recipent.getText().toString();
			connactNumber = edt_invoice_reserve_change_connactNumber.getText().toString();
			postalCode = edt_invoice_reserve_change_postalCode.getText().toString();
			postAddress = edt_invoice_reserve_change_postAddress.getText().toString();
			// Unlike submit, this path has no month check, because it always sends the fixed
			// months value.
			oderFlag = "1";
			if (attribution == null || attribution.length() == 0) {
				Util.setErrorText(edt_invoice_reserve_change_attribution, "请输入发票抬头");
				return;
			} 
			if (recipent == null || recipent.length() == 0) {
				Util.setErrorText(edt_invoice_reserve_change_recipent, "请输入联系人");
				return;
			} 
			if (connactNumber == null || connactNumber.length() == 0 || 11 != connactNumber.length()) {
				Util.setErrorText(edt_invoice_reserve_change_connactNumber, "请输入正确的联系电话");
				return;
			} 
			if (postalCode == null || postalCode.length() == 0 || 6 != postalCode.length()) {
				Util.setErrorText(edt_invoice_reserve_change_postalCode, "请输入正确的邮政编码");
				return;
			} 
			if (postAddress == null || postAddress.length() == 0) {
				Util.setErrorText(edt_invoice_reserve_change_postAddress, "请输入详细地址");
				return;
			} 	
			//下面拼接成需要服务器接收的字符串
			LogUtil.i(TAG, "是否自动邮寄isAutoMail = " + isAutoMail);
			LogUtil.i(TAG, "发票抬头寄attribution = " + attribution);
			LogUtil.i(TAG, "联系人recipent = " + recipent);
			LogUtil.i(TAG, "联系电话connactNumber = " + connactNumber);
			LogUtil.i(TAG, "邮政编码postalCode = " + postalCode);
			LogUtil.i(TAG, "详细地址postAddress = " + postAddress);
			LogUtil.i(TAG, "客户资料增加/更新oderFlag = " + oderFlag);			
			try {
				PromptManager.showCustomProgressBar(this);
				invoiceServeSubmitResult = new Result();
				NetWorkTask netWorkTask = new NetWorkTask();
				// This request uses the same id 34 as submit, so its reply is handled the same
				// way.
				netWorkTask.execute(this,34, "http://api.example:10093/restdemo/rest/v1/commitReceiptInfo?userID=" 
										+ ((phoneNum != null) ? phoneNum : "17000000000") + "&isAutoMail=" + isAutoMail + "&attribution=" + 
										URLEncoder.encode(attribution,"UTF-8") +
										"&recipent=" + URLEncoder.encode(recipent,"UTF-8") + "&connactNumber=" + URLEncoder.encode(connactNumber,"UTF-8") + 
										"&postalCode=" + postalCode + "&postAddress=" + URLEncoder.encode(postAddress,"UTF-8") +
										"&months=999999&oderFlag=" + oderFlag, invoiceServeSubmitResult
										, fxHandler);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			break;	
		//变更联系方式取消按钮点击
		case R.id.btn_cancel_invoice_reserve_auto_mail:
			// Cancel sends the change panel's contact data with isAutoMail "0" and oderFlag "0",
			// while still sending the fixed months value.
			isAutoMail = "0";
			attribution = edt_invoice_reserve_change_attribution.getText().toString();
			recipent = edt_invoice_reserve_change_recipent.getText().toString();
			connactNumber = edt_invoice_reserve_change_connactNumber.getText().toString();
			postalCode = edt_invoice_reserve_change_postalCode.getText().toString();
			postAddress = edt_invoice_reserve_change_postAddress.getText().toString();
			oderFlag = "0";
			if (attribution == null || attribution.length() == 0) {
				Util.setErrorText(edt_invoice_reserve_change_attribution, "请输入发票抬头");
				return;
			} 
			if (recipent == null || recipent.length() == 0) {
				Util.setErrorText(edt_invoice_reserve_change_recipent, "请输入联系人");
				return;
			} 
			if (connactNumber == null || connactNumber.length() == 0 || 11 != connactNumber.length()) {
				Util.setErrorText(edt_invoice_reserve_change_connactNumber, "请输入正确的联系电话");
				return;
			} 
			if (postalCode == null || postalCode.length() == 0 || 6 != postalCode.length()) {
				Util.setErrorText(edt_invoice_reserve_change_postalCode, "请输入正确的邮政编码");
				return;
			} 
			if (postAddress == null || postAddress.length() == 0) {
				Util.setErrorText(edt_invoice_reserve_change_postAddress, "请输入详细地址");
				return;
			} 
			//下面拼接成需要服务器接收的字符串
			LogUtil.i(TAG, "是否自动邮寄isAutoMail = " + isAutoMail);
			LogUtil.i(TAG, "发票抬头寄attribution = " + attribution);
			LogUtil.i(TAG, "联系人recipent = " + recipent);
			LogUtil.i(TAG, "联系电话connactNumber = " + connactNumber);
			LogUtil.i(TAG, "邮政编码postalCode = " + postalCode);
			LogUtil.i(TAG, "详细地址postAddress = " + postAddress);
			LogUtil.i(TAG, "预约月份months = " + months);
			LogUtil.i(TAG, "客户资料增加/更新oderFlag = " + oderFlag);
			
			try {
				PromptManager.showCustomProgressBar(this);
				invoiceServeSubmitResult = new Result();
				NetWorkTask netWorkTask = new NetWorkTask();
				netWorkTask.execute(this,34, "http://api.example:10093/restdemo/rest/v1/commitReceiptInfo?userID=" 
						+ ((phoneNum != null) ? phoneNum : "17000000000") + "&isAutoMail=" + isAutoMail + "&attribution=" + 
						URLEncoder.encode(attribution,"UTF-8") +
						"&recipent=" + URLEncoder.encode(recipent,"UTF-8") + "&connactNumber=" + URLEncoder.encode(connactNumber,"UTF-8") +
						"&postalCode=" + postalCode + "&postAddress=" + URLEncoder.encode(postAddress,"UTF-8") +
						"&months=999999&oderFlag=" + oderFlag, invoiceServeSubmitResult
						, fxHandler);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		// Each month case flips its flag: from 0 it goes to 1 with the anniu3 background, from 1
		// it goes back to 0 with anniu. Submit reads only flags equal to 1. Buttons the handler
		// disables receive no clicks, so their flags stay 0.
		case R.id.btn_invoice_reserve_month01:
			if (flag_01 == 0) {
				btn_invoice_reserve_month01.setBackgroundResource(R.drawable.anniu3);
				flag_01 ++;
			} else if (flag_01 == 1) {
				btn_invoice_reserve_month01.setBackgroundResource(R.drawable.anniu);
				flag_01 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month02:
			if (flag_02 == 0) {
				btn_invoice_reserve_month02.setBackgroundResource(R.drawable.anniu3);
				flag_02 ++;
			} else if (flag_02 == 1) {
				btn_invoice_reserve_month02.setBackgroundResource(R.drawable.anniu);
				flag_02 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month03:
			if (flag_03 == 0) {
				btn_invoice_reserve_month03.setBackgroundResource(R.drawable.anniu3);
				flag_03 ++;
			} else if (flag_03 == 1) {
				btn_invoice_reserve_month03.setBackgroundResource(R.drawable.anniu);
				flag_03 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month04:
			if (flag_04 == 0) {
				btn_invoice_reserve_month04.setBackgroundResource(R.drawable.anniu3);
				flag_04 ++;
			} else if (flag_04 == 1) {
				btn_invoice_reserve_month04.setBackgroundResource(R.drawable.anniu);
				flag_04 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month05:
			if (flag_05 == 0) {
				btn_invoice_reserve_month05.setBackgroundResource(R.drawable.anniu3);
				flag_05 ++;
			} else if (flag_05 == 1) {
				btn_invoice_reserve_month05.setBackgroundResource(R.drawable.anniu);
				flag_05 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month06:
			if (flag_06 == 0) {
				btn_invoice_reserve_month06.setBackgroundResource(R.drawable.anniu3);
				flag_06 ++;
			} else if (flag_06 == 1) {
				btn_invoice_reserve_month06.setBackgroundResource(R.drawable.anniu);
				flag_06 = 0;
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		buttonView.getId();
	}

	/**
	 * The handler is created while the activity is being constructed on the main thread, so its
	 * messages run there and may touch views. what 2 means a reply was bound and carries the
	 * request id in obj; what 4 carries an errorMessage in its data bundle.
	 */
	private Handler fxHandler = new Handler() {

		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle data = msg.getData();
			switch (what) {
			case 2:
				PromptManager.hideCustomProgressBar();
				// obj is the Integer that bindData put in the message; a message without it would
				// fail this cast.
				if (((Integer) msg.obj).intValue() == 33) {
					// Only the success code builds the UI. Any other code, or a null code, leaves
					// ll_invoiceserve_content empty once the progress bar is hidden.
					if (invoiceServeGetInfoResp.getResCode() != null && invoiceServeGetInfoResp.getResCode().equals("000000")) {
						Toast.makeText(InvoiceReserveActivity.this, invoiceServeGetInfoResp.getResMsg(), Toast.LENGTH_SHORT).show();

						if (invoiceServeGetInfoResp.getIsAutoMail() != null) {
							if ("0".equals(invoiceServeGetInfoResp.getIsAutoMail())) {
								isAutoMail = invoiceServeGetInfoResp.getIsAutoMail();
								// The panel is added only in this branch; a view can have a single
								// parent, so a second 33 reply adding it again would fail.
								ll_invoiceserve_content.addView(view_invoiceserve_submit);
								btn_off.setBackgroundResource(R.color.blue);
								btn_off.setTextColor(getResources().getColor(R.color.white));
								btn_on.setBackgroundResource(R.color.white);
								btn_on.setTextColor(getResources().getColor(R.color.black));
								ll_month.setVisibility(View.VISIBLE);
								// 获得预约月份列表appointmentMonthList
								appointmentMonthList = invoiceServeGetInfoResp.getAppointmentMonthList();
								//发票抬头 attribution
								edt_invoice_reserve_attribution.setText(invoiceServeGetInfoResp.getAttribution());
								int i = 0;
								// Buttons are filled from the end of the list. With four entries
								// [a,b,c,d], buttons 0..3 get d,c,b,a and i ends at 4; with eight
								// entries only the last six are used and i ends at 6.
								for (i=0; i<appointmentMonthList.size() && i<6; i++) {
									monthText = appointmentMonthList.get(appointmentMonthList.size() - 1 - i).getMonth();
									monthOrderFlag = appointmentMonthList.get(appointmentMonthList.size() - 1 - i).getMonthOrderFlag();
									// Flag "0" only sets the text. "1" and "2" also disable and
									// grey the button. A null or unknown flag leaves the layout's
									// text and an enabled button.
									if (monthOrderFlag != null) {
										if ("0".equals(monthOrderFlag)) {
											monthButtons[i].setText(monthText);
										} else if ("1".equals(monthOrderFlag)) {
											monthButtons[i].setText(monthText);
											monthButtons[i].setEnabled(false);
											monthButtons[i].setBackgroundResource(R.drawable.gray_icon);
										} else if ("2".equals(monthOrderFlag)) {
											monthButtons[i].setText(monthText);
											monthButtons[i].setEnabled(false);
											monthButtons[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}
								LogUtil.i(TAG, "i = " + i);
								//无预约月份
								for (int j = 0; j < 6 - i; j++) {
									monthButtons[5 - j].setText("无月份");
									monthButtons[5 - j].setEnabled(false);
									monthButtons[5 - j].setBackgroundResource(R.drawable.gray_icon);
								}
								//联系人 recipent
								edt_invoice_reserve_recipent.setText(invoiceServeGetInfoResp.getRecipent());
								//联系电话 connactNumber
								edt_invoice_reserve_connactNumber.setText(invoiceServeGetInfoResp.getConnactNumber());
								//邮政编码 postalCode
								edt_invoice_reserve_postalCode.setText(invoiceServeGetInfoResp.getPostalCode());
								//详细地址 postAddress
								edt_invoice_reserve_postAddress.setText(invoiceServeGetInfoResp.getPostAddress());
								
							} else if ("1".equals(invoiceServeGetInfoResp.getIsAutoMail())) {

								// The auto-mail branch shows only the change panel, filled with
								// the stored contact data, and leaves the submit panel detached.
								ll_invoiceserve_content.addView(view_invoiceserve_change_info);
								edt_invoice_reserve_change_attribution.setText(invoiceServeGetInfoResp.getAttribution());
								edt_invoice_reserve_change_recipent.setText(invoiceServeGetInfoResp.getRecipent());
								edt_invoice_reserve_change_connactNumber.setText(invoiceServeGetInfoResp.getConnactNumber());
								edt_invoice_reserve_change_postalCode.setText(invoiceServeGetInfoResp.getPostalCode());
								edt_invoice_reserve_change_postAddress.setText(invoiceServeGetInfoResp.getPostAddress());

							}
						}
						

					}

				} else if (((Integer) msg.obj).intValue() == 34) {
					// Any non-null response code finishes the activity; the success toast appears
					// only for the success code. A null code keeps the screen open.
					if (invoiceServeSubmitResult.getResCode() != null) {
						if ("000000".equals(invoiceServeSubmitResult.getResCode())){
							Toast.makeText(InvoiceReserveActivity.this, "发票预约信息提交成功!", Toast.LENGTH_SHORT).show();
						} 
						finish();
					} 
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				// If the bundle lacks errorMessage, res stays null and the toast shows "null"
				// through string concatenation.
				String res = null;
				data = msg.getData();
				if (data != null) {
					res = data.getString("errorMessage");
				}
				Toast.makeText(InvoiceReserveActivity.this, "" + res, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void bindData(int id, Object obj) {	
			// The task reports back by id. The reply object replaces the field that the handler
			// reads, and the id is then posted as a what-2 message so the UI work happens on the
			// handler's thread.
			switch (id) {
			case 33:
				PromptManager.hideCustomProgressBar();
				// A null reply hides the progress bar and shows a toast without posting a message,
				// so the handler does nothing for that request.
				if (obj != null) {
					invoiceServeGetInfoResp = (InvoiceServeGetInfoResp) obj;
					fxHandler.obtainMessage(2, Integer.valueOf(33)).sendToTarget();
				} else {
					Toast.makeText(InvoiceReserveActivity.this, "结果数据解析为空！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 34:
				PromptManager.hideCustomProgressBar();
				if (obj != null) {
					invoiceServeSubmitResult = (Result) obj;
					fxHandler.obtainMessage(2, Integer.valueOf(34)).sendToTarget();
				} else {
					Toast.makeText(InvoiceReserveActivity.this, "结果数据解析为空！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
	}
	
	/**
	 * 按钮点击后所有状态切换函数
	 */
	private static void btnBackgroundColorChange(Button button) {
		// This switch flips the same static flags as onClick's month cases, keyed on the passed
		// button's id, and applies the background to that button. Any other id changes nothing.
		switch (button.getId()) {
		case R.id.btn_invoice_reserve_month01:
			if (flag_01 == 0) {
				button.setBackgroundResource(R.drawable.anniu3);
				flag_01 = 1;
			} else if (1 == flag_01) {
				button.setBackgroundResource(R.drawable.anniu);
				flag_01 = 0;
			}
			break;
			
		case R.id.btn_invoice_reserve_month02:	
			if (flag_02 == 0) {
				button.setBackgroundResource(R.drawable.anniu3);
				flag_02 = 1;
			} else if (1 == flag_02) {
				button.setBackgroundResource(R.drawable.anniu);
				flag_02 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month03:
			if (flag_03 == 0) {
				button.setBackgroundResource(R.drawable.anniu3);
				flag_03 = 1;
			} else if (1 == flag_03) {
				button.setBackgroundResource(R.drawable.anniu);
				flag_03 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month04:
			if (flag_04 == 0) {
				button.setBackgroundResource(R.drawable.anniu3);
				flag_04 = 1;
			} else if (1 == flag_04) {
				button.setBackgroundResource(R.drawable.anniu);
				flag_04 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month05:
			if (flag_05 == 0) {
				button.setBackgroundResource(R.drawable.anniu3);
				flag_05 = 1;
			} else if (1 == flag_05) {
				button.setBackgroundResource(R.drawable.anniu);
				flag_05 = 0;
			}
			break;
		case R.id.btn_invoice_reserve_month06:
			if (flag_06 == 0) {
				button.setBackgroundResource(R.drawable.anniu3);
				flag_06 = 1;
			} else if (1 == flag_06) {
				button.setBackgroundResource(R.drawable.anniu);
				flag_06 = 0;
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 月份按钮选中状态切换：0 变为 1，其余变为 0
	 */
	private static int btnClickState(int flag) {
		int i = 0;
		if (0 == flag) {
			i = flag + 1;
		} else {
			i = 0;
		}
		
		return i;
	}

}
