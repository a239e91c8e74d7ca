/*
 * Handles two ways to top up a phone: online payment and a prepaid card. Online payment is a chain
 * of requests, and each step starts only after the previous reply has result code "000000". The
 * chain runs from number check (tag 28) to discount query (35) to an order for WeChat (36), Alipay
 * (37) or QQ wallet (44), whose reply is handed to STPayFactory.pay. When the discount is below 1,
 * the chain goes through PrivilegeRechargeActivity, whose result code picks the order type. A card
 * top-up is a single request (30). The statics phoneNumber and pay_mode_tag, together with
 * amountCent and rspSign, carry state between these steps.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.AlipayOrderResp;
import com.ralreno.tianyinclient.data.CardPayResp;
import com.ralreno.tianyinclient.data.CheckPhoneNumResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.PhoneNumOwnershipAndDiscountResp;
import com.ralreno.tianyinclient.data.QQPayResultResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.data.WXPayResultResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.pay.STPayFactory;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * 充值缴费（主页面的第三个tab）：在线充值（号码校验、优惠折扣、微信/支付宝/QQ钱包下单并支付）和充值卡充值
 */
public class RechargeActivity extends BaseActivity implements IBindData, View.OnClickListener {

	/**
	 * Each request appends its endpoint name and query to this base.
	 */
	private static final String RECHARGE_URL = "http://api.example:10093/restdemo/rest/v1/recharge/";

	/** 充值号码（优惠充值页面显示） */
	public static String phoneNumber;
	/** 支付方式：WXPay、Alipay、QQPay */
	public static String pay_mode_tag;

	private Button recharge_tab_online;
	private Button recharge_tab_card;
	private View recharge_view_online;
	private View recharge_view_card;
	private EditText recharge_phone_et;
	private RadioGroup recharge_amount_group;
	private RadioGroup recharge_paymode_group;
	private EditText recharge_card_phone_et;
	private EditText recharge_card_no_et;
	private EditText recharge_card_pwd_et;

	/**
	 * Read from the checked amount button's tag. It is sent as the amount of every order and
	 * passed to the discount page.
	 */
	private String amountCent;// 充值面值，单位：分
	/**
	 * Set from the latest discount reply and sent with whichever order follows it.
	 */
	private String rspSign;// 优惠折扣的签名，下单时带回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		recharge_tab_online = (Button) findViewById(R.id.recharge_tab_online);
		recharge_tab_card = (Button) findViewById(R.id.recharge_tab_card);
		recharge_view_online = findViewById(R.id.recharge_view_online);
		recharge_view_card = findViewById(R.id.recharge_view_card);
		recharge_phone_et = (EditText) findViewById(R.id.recharge_phone_et);
		recharge_amount_group = (RadioGroup) findViewById(R.id.recharge_amount_group);
		recharge_paymode_group = (RadioGroup) findViewById(R.id.recharge_paymode_group);
		recharge_card_phone_et = (EditText) findViewById(R.id.recharge_card_phone_et);
		recharge_card_no_et = (EditText) findViewById(R.id.recharge_card_no_et);
		recharge_card_pwd_et = (EditText) findViewById(R.id.recharge_card_pwd_et);
		recharge_tab_online.setOnClickListener(this);
		recharge_tab_card.setOnClickListener(this);
		findViewById(R.id.recharge_btn_pay).setOnClickListener(this);
		findViewById(R.id.recharge_card_btn).setOnClickListener(this);
		// Starts with the online tab marked as selected.
		recharge_tab_online.setSelected(true);

		// 手机号登录时默认为本机号码充值
		LoginState loginState = ((TianyinApplication) getApplication()).getLoginState();
		// The constant-first equals tolerates a null login type. The card form gets the same
		// number as the online form.
		if ("0".equals(loginState.getLoginType()) && Util.validatePhoneNumber(loginState.getUserName())) {
			recharge_phone_et.setText(loginState.getUserName());
			recharge_card_phone_et.setText(loginState.getUserName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_tab_online:
		case R.id.recharge_tab_card:
			// Both tabs share one branch. Tapping the card tab, for example, gives online = false:
			// the card button is selected, the online view becomes GONE and the card view VISIBLE.
			boolean online = v.getId() == R.id.recharge_tab_online;
			recharge_tab_online.setSelected(online);
			recharge_tab_card.setSelected(!online);
			recharge_view_online.setVisibility(online ? View.VISIBLE : View.GONE);
			recharge_view_card.setVisibility(online ? View.GONE : View.VISIBLE);
			break;
		case R.id.recharge_btn_pay:// 校验号码
			// Stored in the static field because the discount and order requests, sent after the
			// check returns, rebuild their URLs from it.
			phoneNumber = recharge_phone_et.getText().toString().trim();
			if (!Util.validatePhoneNumber(phoneNumber)) {
				Util.setErrorText(recharge_phone_et, "请输入正确的11位手机号码");
				return;
			}
			// Each radio button carries its value in its view tag: the amount in cents, or the pay
			// mode name. With nothing checked, the id is -1, findViewById returns null and getTag
			// throws, so each group needs a default selection.
			amountCent = (String) findViewById(recharge_amount_group.getCheckedRadioButtonId()).getTag();
			pay_mode_tag = (String) findViewById(recharge_paymode_group.getCheckedRadioButtonId()).getTag();
			// host() places the dialog on the parent activity when this screen is embedded as a
			// tab.
			PromptManager.showCheckPhoneNumProgressBar(host(), "正在校验号码…");
			new NetWorkTask().execute(this, 28, RECHARGE_URL + "checkPhoneNum?phoneNum=" + phoneNumber,
					new CheckPhoneNumResp(), handler);
			break;
		case R.id.recharge_card_btn:// 充值卡充值
			String cardPhone = recharge_card_phone_et.getText().toString().trim();
			String cardNo = recharge_card_no_et.getText().toString().trim();
			String cardPwd = recharge_card_pwd_et.getText().toString().trim();
			if (!Util.validatePhoneNumber(cardPhone)) {
				Util.setErrorText(recharge_card_phone_et, "请输入正确的11位手机号码");
				return;
			}
			if (cardNo.length() == 0) {
				Util.setErrorText(recharge_card_no_et, "请输入充值卡卡号");
				return;
			}
			if (cardPwd.length() == 0) {
				Util.setErrorText(recharge_card_pwd_et, "请输入充值卡密码");
				return;
			}
			PromptManager.showCustomProgressBar(host());
			// A single request. Its success is handled in bindData under tag 30.
			new NetWorkTask().execute(this, 30, RECHARGE_URL + "cardPay?phoneNum=" + cardPhone + "&cardNo=" + cardNo
					+ "&cardPwd=" + cardPwd, new CardPayResp(), handler);
			break;
		default:
			break;
		}
	}

	@Override
	public void bindData(int tag, Object value) {
		// Both progress bars are hidden on every reply, because the number check uses a different
		// one from the other requests.
		PromptManager.hideProgressBar();
		PromptManager.hideCustomProgressBar();
		if (value == null) {// 出错时的提示由handler显示
			return;
		}
		// Every reply is cast to Result, so each response class passed to NetWorkTask here must
		// extend it. A non-"000000" code ends the chain and shows the server's message, if there
		// is one.
		Result resp = (Result) value;
		if (!"000000".equals(resp.getResCode())) {
			if (resp.getResMsg() != null) {
				Toast.makeText(this, resp.getResMsg(), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		switch (tag) {
		case 28:// 号码可充值，查询号码权益（优惠折扣）
			new NetWorkTask().execute(this, 35, RECHARGE_URL + "phoneNumDiscount?phoneNum=" + phoneNumber,
					new PhoneNumOwnershipAndDiscountResp(), handler);
			break;
		case 35:
			PhoneNumOwnershipAndDiscountResp discountResp = (PhoneNumOwnershipAndDiscountResp) value;
			rspSign = discountResp.getRspSign();
			// Defaults to 1 (no discount) when the value is missing or not a number, since
			// parseDouble throws on both and the catch keeps the default. The flow then goes
			// straight to a full-price order. A value of "0.95", for example, is below 1 and opens
			// the discount page.
			double discount = 1d;
			try {
				discount = Double.parseDouble(discountResp.getDiscount());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (discount < 1d) {// 有优惠：先到优惠充值页面确认实际支付金额
				Intent intent = new Intent(this, PrivilegeRechargeActivity.class);
				intent.putExtra("amount", amountCent);
				intent.putExtra("discount", discountResp.getDiscount());
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1);
			} else if ("WXPay".equals(pay_mode_tag)) {
				order(36);
			} else if ("Alipay".equals(pay_mode_tag)) {
				order(37);
			} else {
				// Any pay mode other than WXPay or Alipay orders through QQ wallet.
				order(44);
			}
			break;
		case 36:
			STPayFactory.pay(this, (WXPayResultResp) value, STPayFactory.WXPAY_MODE);
			break;
		case 37:
			STPayFactory.pay(this, STPayFactory.ALIPAY_MODE, ((AlipayOrderResp) value).getOrder());
			break;
		case 44:
			STPayFactory.pay(this, (QQPayResultResp) value, STPayFactory.QQPAY_MODE);
			break;
		case 30:
			// Card success shows the server's message and clears the card number and password. The
			// phone number stays, so another card can be entered.
			Toast.makeText(this, resp.getResMsg(), Toast.LENGTH_SHORT).show();
			recharge_card_no_et.setText("");
			recharge_card_pwd_et.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 优惠充值页面确认支付后按支付方式返回36、37、44
		if (requestCode == 1 && (resultCode == 36 || resultCode == 37 || resultCode == 44)) {
			// The result code is used directly as the order tag. Any other result, such as a
			// cancel, starts nothing.
			order(resultCode);
		}
	}

	/**
	 * 下单：36微信支付、37支付宝、44QQ钱包，下单成功后调起支付
	 */
	private void order(int tag) {
		// Tag 36 maps to wxPayOrder and 37 to alipayOrder, and anything else to qqPayOrder. For
		// tag 37 the URL becomes RECHARGE_URL + "alipayOrder?phoneNum=…&amount=…&rspSign=…". The
		// response object on the next line follows the same three-way choice.
		String url = RECHARGE_URL + (tag == 36 ? "wxPayOrder" : tag == 37 ? "alipayOrder" : "qqPayOrder")
				+ "?phoneNum=" + phoneNumber + "&amount=" + amountCent + "&rspSign=" + rspSign;
		Object resp = tag == 36 ? new WXPayResultResp() : tag == 37 ? new AlipayOrderResp() : new QQPayResultResp();
		PromptManager.showCustomProgressBar(host());
		new NetWorkTask().execute(this, tag, url, resp, handler);
	}

	/** 作为主页面的tab时，对话框要挂在主页面上 */
	private Activity host() {
		return getParent() != null ? getParent() : this;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only errors are handled here. Successful replies arrive through bindData.
			if (msg.what == 4) {
				PromptManager.hideProgressBar();
				PromptManager.hideCustomProgressBar();
				Toast.makeText(RechargeActivity.this, "" + msg.getData().getString("errorMessage"), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
