/*
 * Drives a package-change screen for one phone number. onCreate sends a signed query for the
 * current and pending packages. bindData hands the reply to fxHandler as message what 2 with obj
 * 39, and handleMessage then calls initView, which builds one operator panel; handleMessage then
 * fills the current and pending text rows and disables the buttons of packages already held.
 * Clicks on that panel reach onClick, which writes offer IDs, operation types and dates into the
 * shared packageChangeReqParam; submit and cancel buttons turn those fields into a signed change
 * request that NetWorkTask sends with code 40, or 401 for the two-step 4g cancel. Replies return
 * through bindData into unicom3gOrMobile4gOrderResp and are shown as toasts by fxHandler. The
 * graying code in handleMessage indexes only the button arrays that initView built for the same
 * operator code and packageType, so initView must run before it.
 */
package com.ralreno.tianyinclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.CurrentDataPackageList;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.PackageChangeReqParam;
import com.ralreno.tianyinclient.data.WtResult;
import com.ralreno.tianyinclient.net.IBindData;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.google.gson.Gson;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.data.PostCurrentPackageResp;
import com.ralreno.tianyinclient.util.Util;
import android.view.LayoutInflater;

/**
 * One screen holds the voice and data package ordering controls for all three operators, and it
 * serves as both click listener and data binder.
 * Shows the user's current and pending voice, data and daily-traffic packages for the operator the
 * server reports, and greys out the offer buttons for packages already held. Results and errors
 * come back through fxHandler.
 * Screen for ordering voice and mobile data packages; on creation it requests the current package
 * for the logged-in number.
 * Screen for changing voice and data packages. It hosts one operator-specific panel and handles
 * all of its button clicks in this single listener. Fields for panels that were not built stay
 * null.
 * Screen for ordering voice and mobile data packages. Handles clicks on the package buttons,
 * cancellation of current packages and submission of package change requests.
 * Screen for ordering voice and data packages. Each offer-ID array lines up by index with a button
 * array, and the highlight methods gray out the button whose ID matches the first currently
 * ordered package.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements
		IBindData, View.OnClickListener {
	private static final String TAG = "VoiceMobileDataOrderActivity";
	/**
	 * These values match the literal operator codes "1", "2" and "3" that initView, handleMessage
	 * and the highlight methods compare against getOperator().
	 */
	private final static String UNICOM_OPERATOR = "1";
	private final static String TELECOM_OPERATOR = "2";
	private final static String MOBILE_OPERATOR = "3";
	/**
	 * Looked up in initView. Every panel branch there sets the same title text, and it is left as
	 * the layout has it when the operator code matches no branch.
	 */
	private TextView tv_title;

	/**
	 * Boxed Boolean: it stays null until assigned, and unboxing it before then throws a
	 * NullPointerException.
	 * Unboxed when operator "3" data arrives, so it must be non-null by then.
	 * Set only in the operator "3" branch. It stays null for other operators, so unboxing it there
	 * would throw.
	 * Boxed Boolean: it must be assigned before setBtnBackground2 runs for operator "3", since
	 * unboxing null throws.
	 */
	private Boolean Moblie4gNew;  //--两种类型4g实现下单的开关
	/**
	 * The application object and its login state are fetched in onCreate and again in initView,
	 * and both places derive phoneNum from them with the same rule.
	 */
	private TianyinApplication application;
	private LoginState loginState;
	// 手机号码acctNbr
	private String phoneNum;
	/**
	 * Signed URL of the full cancel request in the two-step 4g cancel. It is written just before
	 * the 401 request is queued, and fxHandler replays it under code 40 once the 401 reply carries
	 * retCode "000000".
	 */
	private String urlandsign;

	// 移动4G
	private LinearLayout ll_mobile4g_voice; // 语音包
	/**
	 * Inflated only when the operator is "3". Until then this view and every btn_mobile4g field
	 * are null, and they stay null for any other operator.
	 */
	private View view_mobile4g_voice_mobiledata_order;
	private Button btn_mobile4g_5yuan_mobiledata;// 5元
	private Button btn_mobile4g_10yuan_mobiledata;// 10元
	private Button btn_mobile4g_20yuan_mobiledata;// 20元
	private Button btn_mobile4g_30yuan_mobiledata;// 30元
	private Button btn_mobile4g_50yuan_mobiledata;// 50元
	private Button btn_mobile4g_70yuan_mobiledata;// 70元
	private Button btn_mobile4g_100yuan_mobiledata;// 100元
	private Button btn_mobile4g_150yuan_mobiledata;// 150元
	private Button btn_mobile4g_200yuan_mobiledata;// 200元
	private Button btn_mobile4g_300yuan_mobiledata;// 300元
	private Button btn_mobile4g_1yuan_supply_mobiledata;// 1元
	private Button btn_mobile4g_3yuan_supply_mobiledata;// 3元
	private Button btn_mobile4g_4yuan_supply_mobiledata;// 4元
	/**
	 * Built in initView in 1, 3, 4 yuan order, in step with mobile4gDataProdOfferIDs_supply. The
	 * traffic-day check in handleMessage disables all three when any one of those IDs is held.
	 */
	private Button[] btns_mobile4g_supply_mobiledata;
	/**
	 * Ten data buttons from 5 to 300 yuan, in the order of mobile4gDataProdOfferIDs. When the
	 * operator is "3", setBtnBackground indexes that ID array with this array's indices.
	 */
	private Button[] mobile4gDataButtons;
	/**
	 * The 10, 20 and 30 yuan voice buttons. The same index selects from mobile4gVoiceProdOfferIDs
	 * or from mobile4gVoiceProdOfferIDs2, depending on Moblie4gNew.
	 */
	private Button[] mobile4gVoiceButtons;

	private Button btn_mobile4g_20yuan_voice; // 20元语音
	private Button btn_mobile4g_30yuan_voice; // 30元语音
	private Button btn_mobile4g_submit; // 确认
	/**
	 * Removed with GONE when packageType is "610005", so it takes no layout space and cannot be
	 * clicked.
	 */
	private Button btn_mobile4g_all_cancle;
	/**
	 * Set INVISIBLE when packageType is "610005". It keeps its layout space, but an invisible view
	 * receives no clicks.
	 */
	private Button btn_mobile4gmobiledata_cancle;
	private Button btn_mobile4gvoice_cancle;

	// 电信
	private Button btn_telecom_5yuan_mobiledata2; // 5元
	private Button btn_telecom_10yuan_mobiledata2; // 10元
	private Button btn_telecom_20yuan_mobiledata2; // 20元
	/**
	 * Inflated only when the operator is "2"; this view and every telecom button stay null for
	 * other operators.
	 */
	private View view_telecom_voicedata_order;
	private Button btn_telecom_10yuan_voicedata; // 10元语音
	private Button btn_telecom_20yuan_voicedata; // 20元语音
	private Button btn_telecom_30yuan_voicedata; // 30元语音
	private Button btn_telecom_submit; // 确认
	private Button btn_telecom_all_cancel;
	private Button btn_telecom_mobiledata_cancel;
	private Button btn_telecom_voice_cancel;
	/**
	 * The 5, 10 and 20 yuan data buttons, index-aligned with telecomDataProdOfferIDs.
	 */
	private Button[] telecomButtons2;
	/**
	 * The 10, 20 and 30 yuan voice buttons, index-aligned with telecomVoiceProdOfferIDs.
	 */
	private Button[] telecomVoiceButtons;

	// 联通3G
	private View view_unicom3g_mobiledata_order; // 3g上网包
	/**
	 * These three data buttons belong to the data-only operator "1" panel, which is built when
	 * packageType is neither "500082" nor "500083". The three "2" buttons below belong to the
	 * combined voice-and-data panel built for those two types. Both sets map to the same
	 * Unicom3gDataProdOfferIDs.
	 */
	private Button btn_unicom3g_5yuan_mobiledata; // 5元
	private Button btn_unicom3g_10yuan_mobiledata; // 10元
	private Button btn_unicom3g_20yuan_mobiledata; // 20元
	private Button btn_unicom3g_5yuan_mobiledata2; // 5元
	private Button btn_unicom3g_10yuan_mobiledata2; // 10元
	private Button btn_unicom3g_20yuan_mobiledata2; // 20元
	private Button btn_unicom3g_submit; // 确认
	private Button btn_unicom3g_cancel;
	private View view_unicom3g_voicedata_order; // 3g语音包
	private Button btn_unicom3g_10yuan_voicedata; // 10元语音
	private Button btn_unicom3g_20yuan_voicedata; // 20元语音
	private Button btn_unicom3g_30yuan_voicedata; // 30元语音

	private Button btn_unicom3gvoice_submit; // 确认
	private Button btn_unicom3gall_cancel;
	private Button btn_unicom3gmobiledata_cancel;
	private Button btn_unicom3gvoice_cancel;
	/**
	 * Data-only panel buttons; null unless that panel was built.
	 */
	private Button[] unicom3gButtons;
	/**
	 * Combined-panel data buttons; null unless packageType was "500082" or "500083".
	 */
	private Button[] unicom3gButtons2;
	/**
	 * Combined-panel voice buttons, in the order of Unicom3gVoiceProdOfferIDs.
	 */
	private Button[] unicom3gVoiceButtons;

	// 语音包与上网包费用生效费用
	private LinearLayout ll_voice_package;
	private LinearLayout ll_data_package;
	private LinearLayout ll_effective_voice_package;
	private LinearLayout ll_current_trafficDayPackage;
	/**
	 * initView empties this container and then adds exactly one inflated operator panel to it.
	 */
	private LinearLayout ll_voice_mobiledata_content;
	/**
	 * Each current or pending row shows only the offer name of the first list entry. When the list
	 * is null or empty, it shows the no-package text instead.
	 */
	private TextView tv_effective_voice_package;
	private TextView tv_effective_data_package;
	private TextView tv_current_data_package;
	/**
	 * Filled only in the operator "3" branch of handleMessage.
	 */
	private TextView tv_current_trafficDayPackage;
	private TextView tv_current_voice_package;

	/**
	 * First current data package for operator "3", taken from the last successful query. It keeps
	 * its earlier value when that list is empty.
	 */
	private CurrentDataPackageList currentDataPackageList;
	// -------------------------解析2g/3g/4g/流量套餐返回结果---------------
	private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;
	// --------------------------------------------------------------------------

	// 特殊4g语音包部分
	private Button btn_mobile4g_10yuan_voice;

	/**
	 * The submit handlers copy the first pending voice and data offer IDs in here for the
	 * duplicate-order check. Nothing resets them, so after they are set they keep matching that ID
	 * for the rest of the activity's life.
	 */
	private String effectVoiceOfferId;
	private String effectdataOfferId;

	//提交token的入参
	private PackageChangeReqParam packageChangeReqParam;// 套餐变更的提交参数
	/**
	 * Replaced by a new WtResult before each change request is queued, and then by the object
	 * bindData receives; fxHandler reads its retCode and retMsg. packageChangeReqParam above lives
	 * for the whole activity: clicks write into it and fields are cleared only where a case sets
	 * them to "", so values from one action carry into the next.
	 */
	private WtResult unicom3gOrMobile4gOrderResp;// 套餐变更的返回参数

	// prodOfferId 列表
	/**
	 * Three IDs, as many as the 5/10/20-yuan unicom 3g data buttons; change both together.
	 * The order here is the order of the matching buttons. Reordering IDs without reordering
	 * buttons greys out the wrong offer.
	 * 联通3G数据包
	 * Index i here matches index i of unicom3gButtons and unicom3gButtons2, so lengths and order
	 * must stay aligned with those buttons.
	 */
	private String[] Unicom3gDataProdOfferIDs = { "500070", "500077", "500079" };//联通
	/**
	 * Three IDs, as many as the 10/20/30-yuan unicom 3g voice buttons.
	 * 联通3G语音包
	 */
	private String[] Unicom3gVoiceProdOfferIDs = { "500085", "500086", "500087" };//联通
	/**
	 * Three IDs, as many as the 5/10/20-yuan telecom data buttons.
	 * 电信数据包
	 */
	private String[] telecomDataProdOfferIDs = { "700015", "700016", "700017" };
	/**
	 * Three IDs, as many as the 10/20/30-yuan telecom voice buttons.
	 * 电信语音包
	 */
	private String[] telecomVoiceProdOfferIDs = { "700018", "700019", "700020" };
	//-----------------------------------------------------------------------------------------------------
	/**
	 * Ten IDs, as many as the ten 4g data buttons from 5 to 300 yuan; adding a tier means adding
	 * both an ID and a button.
	 * Ten IDs, so mobile4gDataButtons needs at least ten entries.
	 * 移动4G流量包prodOfferId
	 * Ten entries indexed in step with mobile4gDataButtons; reordering either side grays the wrong
	 * button.
	 */
	private String[] mobile4gDataProdOfferIDs = { "610113", "610114", "610101",
			"610102", "610103", "610104", "610105", "610106", "610107",
			"610108" };

	/**
	 * Three IDs, as many as the 1/3/4-yuan 4g supply buttons.
	 * 移动4G增值流量包prodOfferId
	 */
	private String[] mobile4gDataProdOfferIDs_supply = { "610110", "610111", // 补充的移动流量设置
			"610112" }; // 特定4g上网包

	/**
	 * Three 4g voice IDs, as many as the 10/20/30-yuan 4g voice buttons.
	 * 移动4G语音包prodOfferId
	 */
	private String[] mobile4gVoiceProdOfferIDs = { "610022", "610023", "610024" };
	/**
	 * A second set of three 4g voice IDs, kept apart from the first set.
	 * Used instead of mobile4gVoiceProdOfferIDs when Moblie4gNew is true. Both sets grey out
	 * buttons in the same mobile4gVoiceButtons array.
	 * Used instead of mobile4gVoiceProdOfferIDs when Moblie4gNew is true; both are indexed in step
	 * with mobile4gVoiceButtons.
	 */
	private String[] mobile4gVoiceProdOfferIDs2 = { "620025", "620026",
			"620027" }; //--4g语音套餐ID
	//-----------------------------------------------------------------------------------------------------
	
	/**
	 * 处理加载业务消息队列
	 */
	private Handler fxHandler = new Handler() {

		// The Handler is created with the activity, so this runs on the main thread's looper. what
		// 2 carries a request code in obj: 39 for the package query, 40 or 401 for change
		// requests. what 4 carries an error text. The what 2 path hides the progress bar before it
		// looks at obj.
		@Override
		public void handleMessage(Message msg) {
			int update = msg.what;
			// Only the what 4 error path reads this Bundle.
			Bundle data = msg.getData();
			switch (update) {

			case 2:
				PromptManager.hideCustomProgressBar();
				// obj is the boxed request code posted by bindData. It is unboxed for each
				// comparison, so the checks that follow are independent ifs and only the matching
				// one acts.
				if ((Integer) msg.obj == 39) {
					// Only retCode "000000" counts as success. Any other code skips all display
					// work, which leaves the panel unbuilt while the progress bar is already
					// hidden.
					if (currentPackageAndEffectPackageResp.getRetCode() != null
							&& ("000000".equals(currentPackageAndEffectPackageResp
									.getRetCode()))) {
						LogUtil.e("VoiceMobileDataOrderActivity","currentPackageAndEffectPackageResp.getOperator()="+currentPackageAndEffectPackageResp.toString());
						// initView must run before the graying loops below. It builds the button
						// arrays those loops index and sets Moblie4gNew, which the operator "3"
						// branch unboxes.
						initView();
						if ("1".equals(currentPackageAndEffectPackageResp
								.getOperator())) {
							// These two packageType values also made initView build the combined
							// voice-and-data panel, so this branch uses unicom3gVoiceButtons and
							// unicom3gButtons2. The else branch works with the data-only panel's
							// unicom3gButtons.
							if ("500082".equals(currentPackageAndEffectPackageResp.getPackageType()) ||
									"500083".equals(currentPackageAndEffectPackageResp.getPackageType())) {
								// The pending (effect) row shows the first entry's name; a null or
								// empty list shows the no-package text.
								if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
										&& currentPackageAndEffectPackageResp.getEffectDataPackageLists()
												.size() != 0) {
									tv_effective_data_package
											.setText(currentPackageAndEffectPackageResp
													.getEffectDataPackageLists()
													.get(0).getOfferName());
								}else{
									tv_effective_data_package.setText("暂无套餐");
								}
								if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null 
										&& currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
									tv_effective_voice_package.setText(currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0).getOfferName());
								}else{
									tv_effective_voice_package.setText("暂无套餐");
								}
								// Only the combined panel has voice buttons for operator "1", so
								// the current voice row and its graying exist only in this branch.
								if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null 
										&&
										currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0 ) {
									tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
									// 联通
									for (int i = 0; i < Unicom3gVoiceProdOfferIDs.length; i++) {
										if (Unicom3gVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
											unicom3gVoiceButtons[i].setEnabled(false);
											unicom3gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}else{
									tv_current_voice_package.setText("暂无套餐");
								}
								if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && 
										currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
									tv_current_data_package
									.setText(currentPackageAndEffectPackageResp
											.getCurrentDataPackageLists()
											.get(0).getOfferName());
									// Same match for data against the combined panel's buttons.
									// Example: current offer "500077" grays unicom3gButtons2[1],
									// the 10-yuan button.
									for (int i = 0; i < Unicom3gDataProdOfferIDs.length; i++) {
										if (Unicom3gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
											unicom3gButtons2[i].setEnabled(false);
											unicom3gButtons2[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}else{
									tv_current_data_package.setText("暂无套餐");
								}
							} else {
								// Data-only panel branch: the pending data row is filled, then the
								// voice rows are hidden.
								if (currentPackageAndEffectPackageResp
										.getEffectDataPackageLists() != null
										&& currentPackageAndEffectPackageResp
												.getEffectDataPackageLists()
												.size() != 0) {
									tv_effective_data_package
											.setText(currentPackageAndEffectPackageResp
													.getEffectDataPackageLists()
													.get(0).getOfferName());
								}else{
									tv_effective_data_package.setText("暂无套餐");
								}
								// The data-only panel has no voice controls, so the voice rows are
								// hidden instead of filled.
								ll_voice_package.setVisibility(View.GONE);
								ll_effective_voice_package
										.setVisibility(View.GONE);
								if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists()!=null && 
										currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
									tv_current_data_package
											.setText(currentPackageAndEffectPackageResp
													.getCurrentDataPackageLists()
													.get(0).getOfferName());
									// Grays the data-only panel's unicom3gButtons, not the
									// combined-panel array used in the branch above.
									for (int i = 0; i < Unicom3gDataProdOfferIDs.length; i++) {
										if (Unicom3gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
											unicom3gButtons[i].setEnabled(false);
											unicom3gButtons[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}else{
									tv_current_data_package.setText("暂无套餐");
								}
							}

						} else if ("3".equals(currentPackageAndEffectPackageResp.getOperator())) {
							// 移动
							if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null &&
									currentPackageAndEffectPackageResp.getEffectDataPackageLists().size()!=0) {
								// For operator "3", the pending rows are filled the same way as
								// for operator "1" before the current-package rows.
								tv_effective_data_package.setText(currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0).getOfferName());
							}else{
								tv_effective_data_package.setText("暂无套餐");
							}
							if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null &&
									currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size()!=0) {
								tv_effective_voice_package.setText(currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0).getOfferName());
							}else{
								tv_effective_voice_package.setText("暂无套餐");
							}
							// initView set Moblie4gNew just before this. True selects
							// mobile4gVoiceProdOfferIDs2 for matching voice buttons and false
							// selects mobile4gVoiceProdOfferIDs. Data buttons use
							// mobile4gDataProdOfferIDs in both cases.
							if (Moblie4gNew) {
								// 新4g资费
								if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null &&
										currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0 ) {
									// Four cases, by which current lists have entries: both, data
									// only, voice only, or neither. Each case fills both text rows
									// and grays buttons only for the lists that have an entry.
									if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && 
											currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
										tv_current_data_package.setText(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferName());
										tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
										for (int i = 0; i < mobile4gDataProdOfferIDs.length; i++) {
											if (mobile4gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
												mobile4gDataButtons[i].setEnabled(false);
												mobile4gDataButtons[i].setBackgroundResource(R.drawable.gray_icon);
											}
										}
										for (int i = 0; i < mobile4gVoiceProdOfferIDs2.length; i++) {
											if (mobile4gVoiceProdOfferIDs2[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
												mobile4gVoiceButtons[i].setEnabled(false);
												mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
											}
										}
									}else{
										tv_current_data_package.setText(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferName());
										tv_current_voice_package.setText("暂无套餐");
										for (int i = 0; i < mobile4gDataProdOfferIDs.length; i++) {
											if (mobile4gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
												mobile4gDataButtons[i].setEnabled(false);
												mobile4gDataButtons[i].setBackgroundResource(R.drawable.gray_icon);
											}
										}
									}
								}else if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && 
										currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0 ) {
									// Logs the first current voice offer name before the rows are
									// filled.
									LogUtil.i("VoiceMobileDataOrderActivity", "111 = "+currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
									tv_current_data_package.setText("暂无套餐");
									tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
									for (int i = 0; i < mobile4gVoiceProdOfferIDs2.length; i++) {
										if (mobile4gVoiceProdOfferIDs2[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
											mobile4gVoiceButtons[i].setEnabled(false);
											mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}else{
									tv_current_data_package.setText("暂无套餐");
									tv_current_voice_package.setText("暂无套餐");
								}
							}else{
								// Same four-case layout as the Moblie4gNew branch, but voice
								// offers are matched against mobile4gVoiceProdOfferIDs.
								if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null &&
										currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0 ) {
									if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && 
											currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
										tv_current_data_package.setText(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferName());
										tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
										
										for (int i = 0; i < mobile4gDataProdOfferIDs.length; i++) {
											if (mobile4gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
												mobile4gDataButtons[i].setEnabled(false);
												mobile4gDataButtons[i].setBackgroundResource(R.drawable.gray_icon);
											}
										}
										for (int i = 0; i < mobile4gVoiceProdOfferIDs.length; i++) {
											if (mobile4gVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
												mobile4gVoiceButtons[i].setEnabled(false);
												mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
											}
										}
									}else{
										tv_current_data_package.setText(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferName());
										tv_current_voice_package.setText("暂无套餐");
										
										for (int i = 0; i < mobile4gDataProdOfferIDs.length; i++) {
											if (mobile4gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
												mobile4gDataButtons[i].setEnabled(false);
												mobile4gDataButtons[i].setBackgroundResource(R.drawable.gray_icon);
											}
										}
									}
								}else if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && 
										currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0 ) {
									LogUtil.i("VoiceMobileDataOrderActivity", "111 = "+currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
									// Logs the second current voice entry only when the list holds
									// more than one entry; the display still uses entry 0.
									if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() > 1) {
										LogUtil.i("VoiceMobileDataOrderActivity", "222 = "+currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(1).getOfferName());
									}
									tv_current_data_package.setText("暂无套餐");
									tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());

									for (int i = 0; i < mobile4gVoiceProdOfferIDs.length; i++) {
										if (mobile4gVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
											mobile4gVoiceButtons[i].setEnabled(false);
											mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}else{
									tv_current_data_package.setText("暂无套餐");
									tv_current_voice_package.setText("暂无套餐");
								}
							}
							// Traffic-day row: shows the first entry's name, then checks whether
							// its offer ID is one of the three supply IDs.
							if (currentPackageAndEffectPackageResp
									.getCurrentTrafficDayPackageLists() != null &&
									 currentPackageAndEffectPackageResp
											.getCurrentTrafficDayPackageLists()
											.size() != 0) {
								tv_current_trafficDayPackage
										.setText(currentPackageAndEffectPackageResp
												.getCurrentTrafficDayPackageLists()
												.get(0).getOfferName());
								// A found-flag with break; the search stops at the first matching
								// supply ID.
								boolean isTrafficDayPackage = false;
								for (int i = 0; i < mobile4gDataProdOfferIDs_supply.length; i++) {
									if (mobile4gDataProdOfferIDs_supply[i]
											.equals(currentPackageAndEffectPackageResp
													.getCurrentTrafficDayPackageLists()
													.get(0).getOfferId())) {
										isTrafficDayPackage = true;
										break;
									}
								}
								// Any match disables all three supply buttons, not only the
								// matching one, so none of them can be clicked afterwards.
								// Example: offer "610111" sets the flag at i = 1, and the loop
								// then grays indices 0, 1 and 2.
								if (isTrafficDayPackage) {
									// The loop is bounded by the ID array's length but indexes the
									// button array. Both hold three entries and must stay equal.
									for (int i = 0; i < mobile4gDataProdOfferIDs_supply.length; i++) {
										btns_mobile4g_supply_mobiledata[i]
												.setEnabled(false);
										btns_mobile4g_supply_mobiledata[i]
												.setBackgroundResource(R.drawable.gray_icon);
									}
								}

							}else{
								tv_current_trafficDayPackage.setText("暂无套餐");
							}
							// Keeps the first current data package for operator "3"; an empty list
							// leaves the earlier value in place.
							if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists()!=null && currentPackageAndEffectPackageResp
									.getCurrentDataPackageLists().size() != 0 ) {
									currentDataPackageList = currentPackageAndEffectPackageResp
											.getCurrentDataPackageLists().get(0);
							}
							
						}else if ("2".equals(currentPackageAndEffectPackageResp.getOperator())) {
							// 电信
							if (currentPackageAndEffectPackageResp
									.getEffectDataPackageLists() != null
									&& currentPackageAndEffectPackageResp
											.getEffectDataPackageLists().size()!=0) {
								// Operator "2" has no packageType split. A single panel holds
								// voice buttons and combined data buttons, and telecomButtons2 and
								// telecomVoiceButtons are grayed under the same four-case rules as
								// operator "3".
								tv_effective_data_package
								.setText(currentPackageAndEffectPackageResp
										.getEffectDataPackageLists().get(0).getOfferName());
							}else{
								tv_effective_data_package.setText("暂无套餐");
							}
							if (currentPackageAndEffectPackageResp
									.getEffectVoicePackageLists() != null &&
									currentPackageAndEffectPackageResp
									.getEffectVoicePackageLists().size() != 0) {
								tv_effective_voice_package.setText(currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0).getOfferName());
							}else{
								tv_effective_voice_package.setText("暂无套餐");
							}
							if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && 
									currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
								if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && 
										currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
									tv_current_data_package.setText(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferName());
									tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
									// Example: current data offer "700016" grays
									// telecomButtons2[1], the 10-yuan data button.
									for (int i = 0; i < telecomDataProdOfferIDs.length; i++) {
										if (telecomDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
											telecomButtons2[i].setEnabled(false);
											telecomButtons2[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
									for (int i = 0; i < telecomVoiceProdOfferIDs.length; i++) {
										if (telecomVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
											telecomVoiceButtons[i].setEnabled(false);
											telecomVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}else{
									tv_current_data_package.setText(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferName());
									tv_current_voice_package.setText("暂无套餐");
									for (int i = 0; i < telecomDataProdOfferIDs.length; i++) {
										if (telecomDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
											telecomButtons2[i].setEnabled(false);
											telecomButtons2[i].setBackgroundResource(R.drawable.gray_icon);
										}
									}
								}
							}else if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null &&
									currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
								// Voice-only case: the data row shows the no-package text and only
								// voice buttons are grayed.
								LogUtil.i("VoiceMobileDataOrderActivity", "111 = "+currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
								tv_current_data_package.setText("暂无套餐");
								tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
								for (int i = 0; i < telecomVoiceProdOfferIDs.length; i++) {
									if (telecomVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
										telecomVoiceButtons[i].setEnabled(false);
										telecomVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
									}
								}
							}else{
								tv_current_data_package.setText("暂无套餐");
								tv_current_voice_package.setText("暂无套餐");
							}
						}
					}

				}
				// Reply to a change request sent with code 40. A success retCode shows the
				// server's retMsg; any other retCode shows nothing. No new package query is sent
				// afterwards.
				if ((Integer) msg.obj == 40) {
					// retCode is read from the shared result field, so the value checked is the
					// last reply that bindData stored.
					if (unicom3gOrMobile4gOrderResp.getRetCode() != null
							&& ("000000".equals(unicom3gOrMobile4gOrderResp
									.getRetCode()))) {
						Toast.makeText(VoiceMobileDataOrderActivity.this, unicom3gOrMobile4gOrderResp.getRetMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				// Step one of the two-step 4g cancel. On success it sends the full request saved
				// in urlandsign under code 40 and reuses unicom3gOrMobile4gOrderResp as the result
				// object, so that reply returns through the code 40 path above. A non-success
				// retCode ends the chain here.
				if ((Integer) msg.obj == 401) {
					if (unicom3gOrMobile4gOrderResp.getRetCode() != null
							&& ("000000".equals(unicom3gOrMobile4gOrderResp
									.getRetCode()))) {
						new NetWorkTask().execute(VoiceMobileDataOrderActivity.this,
								40, urlandsign, unicom3gOrMobile4gOrderResp,
								fxHandler);
					}

				}
				if ((Integer) msg.obj == 402) {
					if (unicom3gOrMobile4gOrderResp.getRetCode() != null
							&& ("000000".equals(unicom3gOrMobile4gOrderResp
									.getRetCode()))) {
						PromptManager.hideCustomProgressBar();
						Toast.makeText(VoiceMobileDataOrderActivity.this, unicom3gOrMobile4gOrderResp.getRetMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case 4:
				// Error path: the text comes from the "errorMessage" entry of the message Bundle.
				// Prefixing it with "" turns a missing entry into the text "null" in the toast.
				String  errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				PromptManager.hideCustomProgressBar();
				Toast.makeText(VoiceMobileDataOrderActivity.this, ""+errorMessage, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets up the screen and starts the package query. The operator panel is not built here;
	 * initView builds it after the query succeeds, and until then no panel buttons have listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_mobiledata_order);

		// 初始化LoginState状态
		application = (TianyinApplication) getApplication();
		loginState = application.getLoginState();

		// phoneNum is set only when the login type is "0" and the user name passes
		// Util.validatePhoneNumber; otherwise it stays null.
		if ("0".equals(loginState.getLoginType())
				&& Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		}
		// This progress bar is hidden by bindData for code 39 or by the what 4 error path in
		// fxHandler.
		PromptManager.showCustomProgressBar(this);
		// 对网络请求的数据进行实体化
		currentPackageAndEffectPackageResp = new CurrentPackageAndEffectPackageResp();

		// tempUrl is used only to compute the signature. The query itself is sent to the bare
		// POST_CURRENT_PACKAGE_URL.
		String tempUrl = Constants.POST_CURRENT_PACKAGE_URL + "?acctNbr="
				+ phoneNum + "&serviceType=4";
		String signUrl = Sign.getSecurityRequestURLByPrivateKey(tempUrl,
				"YOUR_PRIVATE_KEY_BASE64");
		// Takes everything after "sign=": indexOf finds where the parameter starts and + 5 skips
		// its five characters. Example: a signed URL ending in "&sign=AbC" yields "AbC".
		String signatureStr = signUrl.substring(signUrl.indexOf("sign=") + 5);
		LogUtil.i("VoiceMobileDataOrderActivity", signUrl);
		LogUtil.i("VoiceMobileDataOrderActivity", signatureStr);

		// post请求封装各个参数（手机号，服务类型serviceType，以及签名）
		PostCurrentPackageResp postCurrentPackageResp = new PostCurrentPackageResp(phoneNum,
				"4", signatureStr);

		// 把请求生成json字符串
		Gson gson = new Gson();
		// Gson serializes the number, serviceType "4" and the signature to JSON. The result is
		// stored in the static Constants.current_package_post field, not passed to NetWorkTask as
		// an argument.
		Constants.current_package_post = gson.toJson(postCurrentPackageResp);
		LogUtil.i("hehe", Constants.current_package_post);
		// 请求网络
		new NetWorkTask().execute(this,
				39,
				Constants.POST_CURRENT_PACKAGE_URL,
				currentPackageAndEffectPackageResp, fxHandler);

		initViewData();
		// Created after the query is queued. Clicks that reach onClick can arrive only after
		// initView has attached a panel, and that happens later in fxHandler.
		packageChangeReqParam = new PackageChangeReqParam();
	}
	
	
	/**
	 * Builds the panel for the operator that the query reported. It clears
	 * ll_voice_mobiledata_content, inflates one layout, looks up its buttons, gathers them into
	 * index-aligned arrays and registers this activity as their click listener. The panel choice
	 * here must agree with the branches in handleMessage and the highlight methods, which index
	 * only the arrays built for the same operator and packageType. An unknown operator builds
	 * nothing and leaves every panel field null.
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
		
		// Re-derives phoneNum with the same rule as onCreate.
		application = (TianyinApplication) getApplication();
		loginState = application.getLoginState();
		if(loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName()))
			phoneNum = loginState.getUserName();
		
		if("3".equals(currentPackageAndEffectPackageResp.getOperator())){//4g  	
			tv_title.setText("套餐变更");
			
			// Clearing first keeps a single panel in the container even if initView runs again.
			ll_voice_mobiledata_content.removeAllViews();
			
			// Inflated with a null parent, so the layout's root layout params are not applied;
			// addView attaches the view with the container's default params.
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
			
			// The order must match mobile4gDataProdOfferIDs: index 0 is the 5-yuan button and
			// index 9 is the 300-yuan button.
			mobile4gDataButtons = new Button[]{btn_mobile4g_5yuan_mobiledata, btn_mobile4g_10yuan_mobiledata, btn_mobile4g_20yuan_mobiledata, 
					btn_mobile4g_30yuan_mobiledata, btn_mobile4g_50yuan_mobiledata, btn_mobile4g_70yuan_mobiledata, btn_mobile4g_100yuan_mobiledata, 
					btn_mobile4g_150yuan_mobiledata, btn_mobile4g_200yuan_mobiledata, btn_mobile4g_300yuan_mobiledata};
			
			btn_mobile4g_1yuan_supply_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_1yuan_mobiledata_supply);
			btn_mobile4g_3yuan_supply_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_3yuan_mobiledata_supply);
			btn_mobile4g_4yuan_supply_mobiledata = (Button) view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_4yuan_mobiledata_supply);
			// 1, 3, 4 yuan order, matching mobile4gDataProdOfferIDs_supply.
			btns_mobile4g_supply_mobiledata = new Button[]{
					btn_mobile4g_1yuan_supply_mobiledata, btn_mobile4g_3yuan_supply_mobiledata,	btn_mobile4g_4yuan_supply_mobiledata};
			
			ll_mobile4g_voice =(LinearLayout) view_mobile4g_voice_mobiledata_order.findViewById(R.id.ll_mobile4g_voice);
			btn_mobile4g_10yuan_voice = (Button)view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_10yuan_voice);
			btn_mobile4g_20yuan_voice = (Button)view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_20yuan_voice);
			btn_mobile4g_30yuan_voice = (Button)view_mobile4g_voice_mobiledata_order.findViewById(R.id.btn_mobile4g_30yuan_voice);
			// 10, 20, 30 yuan order, matching both 4g voice ID arrays.
			mobile4gVoiceButtons = new Button[]{btn_mobile4g_10yuan_voice, btn_mobile4g_20yuan_voice, btn_mobile4g_30yuan_voice};
			
			// Added only after every lookup on the inflated view; findViewById works on the
			// detached view.
			ll_voice_mobiledata_content.addView(view_mobile4g_voice_mobiledata_order);
			
			//套餐类型为610005时隐藏流量取消和全部取消按钮
			Moblie4gNew = !"610005".equals(currentPackageAndEffectPackageResp.getPackageType());
			// Moblie4gNew is false only when packageType is "610005". In that case the data cancel
			// stays in the layout but invisible and cancel-all is removed, so voice cancel is the
			// only cancel button left.
			if(!Moblie4gNew){
				btn_mobile4gmobiledata_cancle.setVisibility(View.INVISIBLE);
				btn_mobile4g_all_cancle.setVisibility(View.GONE);
			}

			// Listeners are registered last, after every button field is assigned, because
			// setMoblie4gListener dereferences each one.
			setMoblie4gListener();
		}else if("1".equals(currentPackageAndEffectPackageResp.getOperator())){//3g
			// These two packageType values choose the combined voice-and-data panel; any other
			// value, including null, falls through to the data-only panel.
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
				// Both arrays follow 5/10/20 and 10/20/30 yuan order, to match
				// Unicom3gDataProdOfferIDs and Unicom3gVoiceProdOfferIDs.
				unicom3gButtons2= new Button[]{btn_unicom3g_5yuan_mobiledata2, btn_unicom3g_10yuan_mobiledata2,	btn_unicom3g_20yuan_mobiledata2};
				
				ll_voice_mobiledata_content.addView(view_unicom3g_voicedata_order);
				// Two registration methods cover this panel. The combined panel's only submit is
				// btn_unicom3gvoice_submit, which sends data and voice together.
				setUnicom3gVoiceOrderListener();
				setUnicom3gOrderListener2();
			}else{
				tv_title.setText("套餐变更");
				
				ll_voice_mobiledata_content.removeAllViews();
				
				view_unicom3g_mobiledata_order = LayoutInflater.from(this).inflate(R.layout.view_unicom3g_mobiledata_order, null);
				btn_unicom3g_5yuan_mobiledata = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_5yuan_mobiledata);
				btn_unicom3g_10yuan_mobiledata  = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_10yuan_mobiledata);
				btn_unicom3g_20yuan_mobiledata  = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_20yuan_mobiledata);
				btn_unicom3g_cancel= (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_cancel);
				btn_unicom3g_submit  = (Button) view_unicom3g_mobiledata_order.findViewById(R.id.btn_unicom3g_submit);
				
				// Data-only panel: three data buttons plus cancel and submit. No voice buttons are
				// built here, and neither is unicom3gButtons2.
				unicom3gButtons= new Button[]{btn_unicom3g_5yuan_mobiledata, btn_unicom3g_10yuan_mobiledata, btn_unicom3g_20yuan_mobiledata};
				
				ll_voice_mobiledata_content.addView(view_unicom3g_mobiledata_order);
				
				setUnicom3gOrderListener();
			}
		}else if("2".equals(currentPackageAndEffectPackageResp.getOperator())){//telecom
			tv_title.setText("套餐变更");
			
			ll_voice_mobiledata_content.removeAllViews();
			
			// One layout holds the voice buttons, the combined data buttons, three cancel buttons
			// and the submit button.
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
			telecomButtons2= new Button[]{btn_telecom_5yuan_mobiledata2, btn_telecom_10yuan_mobiledata2,	btn_telecom_20yuan_mobiledata2};
			
			ll_voice_mobiledata_content.addView(view_telecom_voicedata_order);
			settelecomOrderListener();
		}
	}
	/**
	 * Registers the activity for all ten buttons of the operator "2" panel. Any new button on that
	 * layout needs a line here and a case in onClick.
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
	 * The five buttons of the data-only operator "1" panel.
	 */
	private void setUnicom3gOrderListener() {
		btn_unicom3g_5yuan_mobiledata.setOnClickListener(this);
		btn_unicom3g_10yuan_mobiledata.setOnClickListener(this);
		btn_unicom3g_20yuan_mobiledata.setOnClickListener(this);
		btn_unicom3g_cancel.setOnClickListener(this);
		btn_unicom3g_submit.setOnClickListener(this);
		
	}
	/**
	 * Combined-panel data buttons and its data cancel. Call this only after the combined panel is
	 * built, because these fields are null before that.
	 */
	private void setUnicom3gOrderListener2() {
		btn_unicom3g_5yuan_mobiledata2.setOnClickListener(this);
		btn_unicom3g_10yuan_mobiledata2.setOnClickListener(this);
		btn_unicom3g_20yuan_mobiledata2.setOnClickListener(this);
		btn_unicom3gmobiledata_cancel.setOnClickListener(this);
	}
	/**
	 * Voice buttons, voice cancel, cancel-all and the shared submit of the combined panel.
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
	 * Registers all twenty 4g panel buttons, including the cancel buttons hidden for packageType
	 * "610005".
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

    /**
     * Single dispatcher for every panel button, keyed by view ID. Selection buttons only record an
     * offer ID in packageChangeReqParam and restyle their group; submit and cancel buttons turn
     * the recorded fields into a signed change request. Cancels use operation type "3", the held
     * package's own start time, and Util.getLastDayOfMonth() as the end. Orders use type "1",
     * start now or on the first of next month, and end at a fixed far expiry timestamp.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        /****************************
         * 联通3G
         ******************************/
		// 联通3G 5元档
			case R.id.btn_unicom3g_5yuan_mobiledata:
				// Both unicom data button sets write from the same ID array into dataProdOfferID;
				// only the highlighted group differs. The value stays until another click
				// overwrites it.
				packageChangeReqParam.dataProdOfferID = Unicom3gDataProdOfferIDs[0];
				setBtnBackground(unicom3gButtons, btn_unicom3g_5yuan_mobiledata);
				break;
		// 联通3G 5元档（第二组）
			case R.id.btn_unicom3g_5yuan_mobiledata2:
				packageChangeReqParam.dataProdOfferID = Unicom3gDataProdOfferIDs[0];
				setBtnBackground(unicom3gButtons2, btn_unicom3g_5yuan_mobiledata2);
				break;
		// 联通3G 10元档
			case R.id.btn_unicom3g_10yuan_mobiledata:
				packageChangeReqParam.dataProdOfferID = Unicom3gDataProdOfferIDs[1];
				setBtnBackground(unicom3gButtons, btn_unicom3g_10yuan_mobiledata);
				break;
		// 联通3G 10元档（第二组）
			case R.id.btn_unicom3g_10yuan_mobiledata2:
				packageChangeReqParam.dataProdOfferID = Unicom3gDataProdOfferIDs[1];
				setBtnBackground(unicom3gButtons2, btn_unicom3g_10yuan_mobiledata2);
				break;
		// 联通3G 20元档
			case R.id.btn_unicom3g_20yuan_mobiledata:
				packageChangeReqParam.dataProdOfferID = Unicom3gDataProdOfferIDs[2];
				setBtnBackground(unicom3gButtons, btn_unicom3g_20yuan_mobiledata);
				break;
		// 联通3G 20元档（第二组）
			case R.id.btn_unicom3g_20yuan_mobiledata2:
				packageChangeReqParam.dataProdOfferID = Unicom3gDataProdOfferIDs[2];
				setBtnBackground(unicom3gButtons2, btn_unicom3g_20yuan_mobiledata2);
				break;
		// 联通3G 10元档语音
			case R.id.btn_unicom3g_10yuan_voicedata:
				// Voice selections go to voiceProdOfferID, separate from the data field, so the
				// combined submit can send both.
				packageChangeReqParam.voiceProdOfferID = Unicom3gVoiceProdOfferIDs[0];
				setBtnBackground(unicom3gVoiceButtons, btn_unicom3g_10yuan_voicedata);
				break;
		// 联通3G 20元档语音
			case R.id.btn_unicom3g_20yuan_voicedata:
				packageChangeReqParam.voiceProdOfferID = Unicom3gVoiceProdOfferIDs[1];
				setBtnBackground(unicom3gVoiceButtons, btn_unicom3g_20yuan_voicedata);
				break;
		// 联通3G 30元档语音
			case R.id.btn_unicom3g_30yuan_voicedata:
				packageChangeReqParam.voiceProdOfferID = Unicom3gVoiceProdOfferIDs[2];
				setBtnBackground(unicom3gVoiceButtons, btn_unicom3g_30yuan_voicedata);
				break;
		// 联通3G流量退订
            case R.id.btn_unicom3g_cancel:
            	// Chooses which data package to end: the first current package when nothing is
            	// pending, otherwise the first pending one. With neither, it toasts and returns
            	// before any request. Example: current [A] with an empty pending list ends A;
            	// current [A] with pending [B] ends B.
            	if((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null) && (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size()!=0)
            	 &&(currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp.getEffectDataPackageLists().size()==0))
        			 {
        			 packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId();
        			 // Operation type "3" marks a cancellation; the submit cases use "1".
        			 packageChangeReqParam.dataOperatorType = "3";
        			 // The cancel keeps the package's own start time from getEffTime and ends it
        			 // at the last day of the current month.
        			 packageChangeReqParam.dataEffectiveDate  = currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getEffTime();
        			 packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
        			 }
            	else if(currentPackageAndEffectPackageResp.getEffectDataPackageLists()!= null && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size()!=0)
    			{
    			 packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0).getOfferId();
    			 packageChangeReqParam.dataOperatorType = "3";
    			 packageChangeReqParam.dataEffectiveDate  = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0).getEffTime();
    			 packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
    			}else
    			{
            		// Returning here skips the progress bar, so nothing is left showing.
            		Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
            		return;
    			}
        			 
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
        			 LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);

        			 PromptManager.showCustomProgressBar(this);
        			 // A fresh result object for each request; bindData replaces it with the
        			 // parsed reply.
        			 unicom3gOrMobile4gOrderResp = new WtResult();

                // Data-only cancel: the voice parameters are sent empty. This case does not clear
                // dataProdOfferID, so the cancelled ID stays in it.
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate
                        + "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

		// 联通3G流量订购
		case R.id.btn_unicom3g_submit:
			// Submit requires a selected data ID; a null or empty one shows the select-a-package
			// toast. The field is shared with the cancel cases, which also write it.
			if (packageChangeReqParam.dataProdOfferID != null && packageChangeReqParam.dataProdOfferID.length() != 0)
            {
                // 生效日、失效日逻辑
                packageChangeReqParam.dataOperatorType = "1";

                // Start-date rule: if a current data package exists, the new one starts on the
                // first of next month (Util.getFirstDateOfNextMonth); otherwise it starts now
                // (Util.getCurrentTime).
                if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null
                        && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
                {
                	// 有当月生效的套餐，生效日则为下月的1日
                    packageChangeReqParam.dataEffectiveDate = Util.getFirstDateOfNextMonth();
                }
                else
                {
                	// 没有当月生效的套餐，则为当前时间
                    packageChangeReqParam.dataEffectiveDate = Util.getCurrentTime();
                }
                // New data and voice orders in every submit case end at this fixed expiry
                // timestamp; only supply packages get a one-day span.
                packageChangeReqParam.dataExpiryDate = "20501231235959";
                
                LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataProdOfferID="
                        + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataOperatorType="
                        + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceProdOfferVoiceID="
                        + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceOperatorType="
                        + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate);
                
                // Caches the first pending data and voice offer IDs for the duplicate check that
                // follows.
                if (getEffectData())
                {
                	effectdataOfferId = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0).getOfferId();
                }
                if (getEffectVoice())
                {
                	effectVoiceOfferId = currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0).getOfferId();
                }
                // 订购自身已生效的订购，则不重复订购，直接提示
                if ((effectdataOfferId != null && effectdataOfferId.equals(packageChangeReqParam.dataProdOfferID))
                        || (effectVoiceOfferId != null && effectVoiceOfferId.equals(packageChangeReqParam.voiceProdOfferID)))
                {
                    // A pending ID equal to the chosen one on either side only reports what is
                    // already ordered: no request is sent and no progress bar is shown. The text
                    // appends the pending data name and the pending voice name, which
                    // getOfferVoiceName puts on a new line.
                    Toast.makeText(VoiceMobileDataOrderActivity.this, "您已订购" + getOfferDataName() + getOfferVoiceName(),
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    PromptManager.showCustomProgressBar(this);
                    unicom3gOrMobile4gOrderResp = new WtResult();

                    // Data-only order; the voice parameters are sent empty.
                    new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40,
                    		getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + phoneNum
                                    + "&type=4" + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID
                                    + "&dataOperatorType=" + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                                    + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                                    + packageChangeReqParam.dataExpiryDate
                                    + "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),
                            unicom3gOrMobile4gOrderResp, fxHandler);
                
                }
            }
            else
            {
            	// 如果上面流量包ID为空的时候给出提示
                Toast.makeText(VoiceMobileDataOrderActivity.this, "请选择流量包", Toast.LENGTH_SHORT).show();

            }
                    break;

		// 联通3G语音退订
			case R.id.btn_unicom3gvoice_cancel:

                // Same current-else-pending choice as the data cancel, applied to the voice lists.
                if ((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectVoicePackageLists().size() == 0))
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0)
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else
                {
                	// 没有任何套餐可以退订
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);

                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                // Voice-only cancel; the data parameters are sent empty.
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + "" + "&dataOperatorType=" + "" + "&dataEffectiveDate=" + ""
                        + "&dataExpiryDate=" + "" + "&voiceProdOfferVoiceID=" + packageChangeReqParam.voiceProdOfferID
                        + "&voiceOperatorType=" + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
                // Clears the voice ID after the request is queued, so the next submit does not
                // carry the cancelled voice package. dataProdOfferID is left as it is.
                packageChangeReqParam.voiceProdOfferID = "";
            
                    break;

		// 联通3G语音订购
			case R.id.btn_unicom3gvoice_submit:
              
                    // The combined submit has no empty-selection check. Both operation types are
                    // set to "1" and both date pairs are computed first; a side whose ID is
                    // exactly "" is blanked later.
                    packageChangeReqParam.dataOperatorType = "1";
                    packageChangeReqParam.voiceOperatorType = "1";

                    // The voice and data start dates are decided independently, each from its own
                    // current list.
                    if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null
                            && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
                    {
                        packageChangeReqParam.voiceEffectiveDate = Util.getFirstDateOfNextMonth();
                    }
                    else
                    {
                        packageChangeReqParam.voiceEffectiveDate = Util.getCurrentTime();
                    }

                    if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null
                            && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
                    {
                        packageChangeReqParam.dataEffectiveDate = Util.getFirstDateOfNextMonth();
                    }
                    else
                    {
                        packageChangeReqParam.dataEffectiveDate = Util.getCurrentTime();
                    }
                    packageChangeReqParam.dataExpiryDate = "20501231235959";
                    packageChangeReqParam.voiceExpiryDate = "20501231235959";
                    LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataProdOfferID="
                            + packageChangeReqParam.dataProdOfferID);
                    LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataOperatorType="
                            + packageChangeReqParam.dataOperatorType);
                    LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataEffectiveDate="
                            + packageChangeReqParam.dataEffectiveDate);
                    LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataExpiryDate="
                            + packageChangeReqParam.dataExpiryDate);
                    LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceProdOfferVoiceID="
                            + packageChangeReqParam.voiceProdOfferID);
                    LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceOperatorType="
                            + packageChangeReqParam.voiceOperatorType);
                    LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceEffectiveDate="
                            + packageChangeReqParam.voiceEffectiveDate);
                    LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceExpiryDate="
                            + packageChangeReqParam.voiceExpiryDate);
                    // Same duplicate check as the data-only submit, now covering the voice
                    // selection as well.
                    if (getEffectData())
                    {
                        effectdataOfferId = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0).getOfferId();
                    }
                    if (getEffectVoice())
                    {

                        effectVoiceOfferId = currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0).getOfferId();

                    }

                    // 订购自身已生效的订购，则不重复订购，直接提示
                    if ((effectdataOfferId != null && effectdataOfferId.equals(packageChangeReqParam.dataProdOfferID))
                            || (effectVoiceOfferId != null && effectVoiceOfferId
                                    .equals(packageChangeReqParam.voiceProdOfferID)))
                    {
                        Toast.makeText(VoiceMobileDataOrderActivity.this,
                                "您已订购" + getOfferDataName() + getOfferVoiceName(), Toast.LENGTH_LONG).show();
                    }
                    else
                    { /** 流量语音同时订购*/
                        // A side whose ID is exactly "" has its type and dates cleared, so the
                        // server receives an empty group for it. The check is an exact match, so a
                        // null ID is not treated this way.
                        if ("".equals(packageChangeReqParam.dataProdOfferID))
                        {
                            packageChangeReqParam.dataOperatorType = "";
                            packageChangeReqParam.dataEffectiveDate = "";
                            packageChangeReqParam.dataExpiryDate = "";
                        }
                        if ("".equals(packageChangeReqParam.voiceProdOfferID))
                        {
                            packageChangeReqParam.voiceOperatorType = "";
                            packageChangeReqParam.voiceEffectiveDate = "";
                            packageChangeReqParam.voiceExpiryDate = "";
                        }
                        PromptManager.showCustomProgressBar(this);
                        unicom3gOrMobile4gOrderResp = new WtResult();
                        // Sends both groups in one request, each possibly empty.
                        new NetWorkTask().execute( VoiceMobileDataOrderActivity.this,
                        		40,getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + phoneNum
                                        + "&type=4" + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID
                                        + "&dataOperatorType=" + packageChangeReqParam.dataOperatorType
                                        + "&dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate
                                        + "&dataExpiryDate=" + packageChangeReqParam.dataExpiryDate
                                        + "&voiceProdOfferVoiceID=" + packageChangeReqParam.voiceProdOfferID
                                        + "&voiceOperatorType=" + packageChangeReqParam.voiceOperatorType
                                        + "&voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate
                                        + "&voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate),
                                unicom3gOrMobile4gOrderResp, fxHandler);
                    
                    }
            
                    break;

		// 联通3G流量语音全部退订
			case R.id.btn_unicom3gall_cancel:
                // Cancel-all resolves voice first, then data, each with the current-else-pending
                // rule. If either side has no package, it toasts and returns without sending
                // anything, so both a voice and a data package must be held.
                if ((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectVoicePackageLists().size() == 0))
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0)
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else
                {
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The data side is resolved only after the voice side succeeded; a return here
                // leaves the voice fields already written.
                if ((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectDataPackageLists().size() == 0))
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0)
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else
                {
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
                
                // These blanking steps apply only when a resolved offer ID is exactly "".
                if ("".equals(packageChangeReqParam.dataProdOfferID))
                {
                    packageChangeReqParam.dataOperatorType = "";
                    packageChangeReqParam.dataEffectiveDate = "";
                    packageChangeReqParam.dataExpiryDate = "";
                }
                if ("".equals(packageChangeReqParam.voiceProdOfferID))
                {
                    packageChangeReqParam.voiceOperatorType = "";
                    packageChangeReqParam.voiceEffectiveDate = "";
                    packageChangeReqParam.voiceExpiryDate = "";
                }

                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
                        + packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
                        + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
                // Clears the voice ID after queuing, as the voice-only cancel does.
                packageChangeReqParam.voiceProdOfferID = "";
            
                break;

		// 联通3G流量取消键
            case R.id.btn_unicom3gmobiledata_cancel:
                // Combined-panel data cancel, with the same current-else-pending rule as the
                // data-only panel's cancel.
                if ((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectDataPackageLists().size() == 0))
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0)
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else
                {
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);

                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                // The voice parameters are sent empty, and dataProdOfferID is not cleared
                // afterwards.
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID=" + "" + "&voiceOperatorType="
                        + "" + "&voiceEffectiveDate=" + "" + "&voiceExpiryDate=" + ""),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;
            /****************************
             * 联通3G
             ******************************/

        /****************************
         * 电信
         ******************************/
        // 电信 5元档（第二组）
		case R.id.btn_telecom_5yuan_mobiledata2:
                // Operator "2" selections follow the same pattern: the index into
                // telecomDataProdOfferIDs matches the button's position in telecomButtons2. For
                // operator "2", setBtnBackground changes backgrounds only.
                packageChangeReqParam.dataProdOfferID = telecomDataProdOfferIDs[0];
				setBtnBackground(telecomButtons2, btn_telecom_5yuan_mobiledata2);
                break;
		// 电信 10元档（第二组）
		case R.id.btn_telecom_10yuan_mobiledata2:
			packageChangeReqParam.dataProdOfferID = telecomDataProdOfferIDs[1];
			setBtnBackground(telecomButtons2, btn_telecom_10yuan_mobiledata2);
			break;
		// 电信 20元档（第二组）
		case R.id.btn_telecom_20yuan_mobiledata2:
			packageChangeReqParam.dataProdOfferID = telecomDataProdOfferIDs[2];
			setBtnBackground(telecomButtons2, btn_telecom_20yuan_mobiledata2);
			break;
		// 电信 10元档语音
		case R.id.btn_telecom_10yuan_voicedata:
			// Voice picks index telecomVoiceProdOfferIDs by the button's position in
			// telecomVoiceButtons.
			packageChangeReqParam.voiceProdOfferID = telecomVoiceProdOfferIDs[0];
			setBtnBackground(telecomVoiceButtons, btn_telecom_10yuan_voicedata);
			break;
		// 电信 20元档语音
		case R.id.btn_telecom_20yuan_voicedata:
			packageChangeReqParam.voiceProdOfferID = telecomVoiceProdOfferIDs[1];
			setBtnBackground(telecomVoiceButtons, btn_telecom_20yuan_voicedata);
			break;
		// 电信 30元档语音
		case R.id.btn_telecom_30yuan_voicedata:
			packageChangeReqParam.voiceProdOfferID = telecomVoiceProdOfferIDs[2];
			setBtnBackground(telecomVoiceButtons, btn_telecom_30yuan_voicedata);
			break;
		// 电信流量语音全部退订
		case R.id.btn_telecom_all_cancel:
			// Same resolution as the combined-panel cancel-all: voice first, then data, each from
			// the current list when nothing is pending, else from the pending list. A side with no
			// package aborts with the toast.
			if ((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
					&& (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
					&& (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() == null || currentPackageAndEffectPackageResp
							.getEffectVoicePackageLists().size() == 0)) {
				packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
						.getCurrentVoicePackageLists().get(0).getOfferId();
				packageChangeReqParam.voiceOperatorType = "3";
				packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
						.getCurrentVoicePackageLists().get(0).getEffTime();
				packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
			} else if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
					&& currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
				packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
						.getEffectVoicePackageLists().get(0).getOfferId();
				packageChangeReqParam.voiceOperatorType = "3";
				packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
						.getEffectVoicePackageLists().get(0).getEffTime();
				packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
			} else {
				Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
				return;
			}

			if ((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null)
					&& (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
					&& (currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp
							.getEffectDataPackageLists().size() == 0)) {
				packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
						.getCurrentDataPackageLists().get(0).getOfferId();
				packageChangeReqParam.dataOperatorType = "3";
				packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
						.getCurrentDataPackageLists().get(0).getEffTime();
				packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
			} else if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
					&& currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0) {
				packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
						.getEffectDataPackageLists().get(0).getOfferId();
				packageChangeReqParam.dataOperatorType = "3";
				packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
						.getEffectDataPackageLists().get(0).getEffTime();
				packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
			} else {
				Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
			// Blanking applies only when a resolved ID is exactly "".
			if ("".equals(packageChangeReqParam.dataProdOfferID)) {
				packageChangeReqParam.dataOperatorType = "";
				packageChangeReqParam.dataEffectiveDate = "";
				packageChangeReqParam.dataExpiryDate = "";
			}
			if ("".equals(packageChangeReqParam.voiceProdOfferID)) {
				packageChangeReqParam.voiceOperatorType = "";
				packageChangeReqParam.voiceEffectiveDate = "";
				packageChangeReqParam.voiceExpiryDate = "";
			}
			PromptManager.showCustomProgressBar(this);
			unicom3gOrMobile4gOrderResp = new WtResult();
			new NetWorkTask().execute(
					VoiceMobileDataOrderActivity.this,
					40,
					getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID="
							+ phoneNum + "&type=4"
							+ "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
							+ packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
							+ packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
							+ packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
							+ packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
							+ packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
							+ packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
							+ packageChangeReqParam.voiceExpiryDate), unicom3gOrMobile4gOrderResp, fxHandler);
			// Only the voice ID is cleared after queuing.
			packageChangeReqParam.voiceProdOfferID = "";
			break;

		// 电信流量取消键
		case R.id.btn_telecom_mobiledata_cancel:
			// Data cancel for operator "2", with the same current-else-pending rule and an empty
			// voice group.
			if ((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null)
					&& (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
					&& (currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp
							.getEffectDataPackageLists().size() == 0)) {
				packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
						.getCurrentDataPackageLists().get(0).getOfferId();
				packageChangeReqParam.dataOperatorType = "3";
				packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
						.getCurrentDataPackageLists().get(0).getEffTime();
				packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
			} else if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
					&& currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0) {
				packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
						.getEffectDataPackageLists().get(0).getOfferId();
				packageChangeReqParam.dataOperatorType = "3";
				packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
						.getEffectDataPackageLists().get(0).getEffTime();
				packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
			} else {
				Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
			PromptManager.showCustomProgressBar(this);
			unicom3gOrMobile4gOrderResp = new WtResult();
			new NetWorkTask().execute(
					VoiceMobileDataOrderActivity.this,
					40,
					getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + phoneNum
							+ "&type=4" + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID
							+ "&dataOperatorType=" + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
							+ packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
							+ packageChangeReqParam.dataExpiryDate
							+ "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),
					unicom3gOrMobile4gOrderResp, fxHandler);
			break;

		// 电信流量语音订购
		case R.id.btn_telecom_submit:
			// Works like the combined unicom submit: no empty-selection check, both types "1", and
			// start dates per side from the current lists.
			packageChangeReqParam.dataOperatorType = "1";
			packageChangeReqParam.voiceOperatorType = "1";

			if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null
					&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
				packageChangeReqParam.voiceEffectiveDate = Util.getFirstDateOfNextMonth();
			} else {
				packageChangeReqParam.voiceEffectiveDate = Util.getCurrentTime();
			}

			if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null
					&& currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
				packageChangeReqParam.dataEffectiveDate = Util.getFirstDateOfNextMonth();
			} else {
				packageChangeReqParam.dataEffectiveDate = Util.getCurrentTime();
			}
			packageChangeReqParam.dataExpiryDate = "20501231235959";
			packageChangeReqParam.voiceExpiryDate = "20501231235959";
			LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceProdOfferVoiceID=" + packageChangeReqParam.voiceProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
			// Duplicate check against the first pending offers, as in the other submits.
			if (getEffectData()) {
				effectdataOfferId = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0)
						.getOfferId();
			}
			if (getEffectVoice()) {

				effectVoiceOfferId = currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0)
						.getOfferId();

			}

			// 订购自身已生效的订购，则不重复订购，直接提示
			if ((effectdataOfferId != null && effectdataOfferId.equals(packageChangeReqParam.dataProdOfferID))
					|| (effectVoiceOfferId != null && effectVoiceOfferId.equals(packageChangeReqParam.voiceProdOfferID))) {
				Toast.makeText(VoiceMobileDataOrderActivity.this,
						"您已订购" + getOfferDataName() + getOfferVoiceName(), Toast.LENGTH_LONG).show();
			} else { /** 流量语音同时订购 */
				PromptManager.showCustomProgressBar(this);
				unicom3gOrMobile4gOrderResp = new WtResult();
				// Blanks a side whose ID is exactly "" before building the request.
				if ("".equals(packageChangeReqParam.dataProdOfferID)) {
					packageChangeReqParam.dataOperatorType = "";
					packageChangeReqParam.dataEffectiveDate = "";
					packageChangeReqParam.dataExpiryDate = "";
				}
				if ("".equals(packageChangeReqParam.voiceProdOfferID)) {
					packageChangeReqParam.voiceOperatorType = "";
					packageChangeReqParam.voiceEffectiveDate = "";
					packageChangeReqParam.voiceExpiryDate = "";
				}
				new NetWorkTask().execute(
						VoiceMobileDataOrderActivity.this,
						40,
						getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + phoneNum
								+ "&type=4" + "&prodOfferDataID="
								+ packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
								+ packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
								+ packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
								+ packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
								+ packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
								+ packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
								+ packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
								+ packageChangeReqParam.voiceExpiryDate), unicom3gOrMobile4gOrderResp, fxHandler);
			}
			break;

		// 电信语音取消键
		case R.id.btn_telecom_voice_cancel:
			// Voice cancel for operator "2"; if neither voice list has an entry, it toasts and
			// returns.
			if ((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
					&& (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
					&& (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() == null || currentPackageAndEffectPackageResp
							.getEffectVoicePackageLists().size() == 0)) {
				packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
						.getCurrentVoicePackageLists().get(0).getOfferId();
				packageChangeReqParam.voiceOperatorType = "3";
				packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
						.getCurrentVoicePackageLists().get(0).getEffTime();
				packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
			} else if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
					&& currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
				packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
						.getEffectVoicePackageLists().get(0).getOfferId();
				packageChangeReqParam.voiceOperatorType = "3";
				packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
						.getEffectVoicePackageLists().get(0).getEffTime();
				packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
			} else {
				Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
				return;
			}
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
			LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
			PromptManager.showCustomProgressBar(this);
			unicom3gOrMobile4gOrderResp = new WtResult();
			// The data parameters are sent empty; the voice group carries the cancel.
			new NetWorkTask().execute(
					VoiceMobileDataOrderActivity.this,
					40,
					getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + phoneNum
							+ "&type=4"
							+ "&prodOfferDataID=&dataOperatorType=&dataEffectiveDate=&dataExpiryDate=&voiceProdOfferVoiceID="
							+ packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
							+ packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
							+ packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
							+ packageChangeReqParam.voiceExpiryDate), unicom3gOrMobile4gOrderResp, fxHandler);
			// Clears the voice ID after queuing.
			packageChangeReqParam.voiceProdOfferID = "";
			break;
            /****************************
             * 电信
             ******************************/

        /****************************
         * 移动4G
         ******************************/
            // 移动4G 5元档流量
            case R.id.btn_mobile4g_5yuan_mobiledata:
                // Highlights first, then sets the voice row's visibility. For the 5, 10 and 20
                // yuan tiers, ll_mobile4g_voice shows only when Moblie4gNew is true; the 30-yuan
                // tier and above always show it.
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_5yuan_mobiledata);
                if(Moblie4gNew)
                {
                	ll_mobile4g_voice.setVisibility(View.VISIBLE);
                }else
                {
                	ll_mobile4g_voice.setVisibility(View.GONE);
                }
                // Example: the 5-yuan button stores "610113", entry 0. That ID, like the 10-yuan
                // "610114", switches cancel-all to its two-step flow.
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[0];
                break;
            // 移动4G 10元档流量
            case R.id.btn_mobile4g_10yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_10yuan_mobiledata);
                if(Moblie4gNew)
                {
                	ll_mobile4g_voice.setVisibility(View.VISIBLE);
                }else
                {
                	ll_mobile4g_voice.setVisibility(View.GONE);
                }
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[1];
                break;
            // 移动4G 20元档流量
            case R.id.btn_mobile4g_20yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_20yuan_mobiledata);
                if(Moblie4gNew)
                {
                	ll_mobile4g_voice.setVisibility(View.VISIBLE);
                }else
                {
                	ll_mobile4g_voice.setVisibility(View.GONE);
                }
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[2];
                break;
            // 移动4G 30元档流量
            case R.id.btn_mobile4g_30yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_30yuan_mobiledata);
                // From 30 yuan up, the voice row is shown without checking Moblie4gNew.
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[3];
                break;
            // 移动4G 50元档流量
            case R.id.btn_mobile4g_50yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_50yuan_mobiledata);
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[4];
                break;
            // 移动4G 70元档流量
            case R.id.btn_mobile4g_70yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_70yuan_mobiledata);
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[5];
                break;
            // 移动4G 100元档流量
            case R.id.btn_mobile4g_100yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_100yuan_mobiledata);
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[6];
                break;
            // 移动4G 150元档流量
            case R.id.btn_mobile4g_150yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_150yuan_mobiledata);
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[7];
                break;
            // 移动4G 200元档流量
            case R.id.btn_mobile4g_200yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_200yuan_mobiledata);
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[8];
                break;
            // 移动4G 300元档流量
            case R.id.btn_mobile4g_300yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_300yuan_mobiledata);
                ll_mobile4g_voice.setVisibility(View.VISIBLE);
                packageChangeReqParam.dataProdOfferID = mobile4gDataProdOfferIDs[9];
                break;
            // 移动4G 1元增值流量包
            case R.id.btn_mobile4g_1yuan_mobiledata_supply:
                // Supply picks use setBtnBackground3, which skips disabled buttons so a held
                // package's gray stays. They store into dataSupplyProdOfferID, which is separate
                // from the data ID.
                setBtnBackground3(btns_mobile4g_supply_mobiledata, btn_mobile4g_1yuan_supply_mobiledata);
                packageChangeReqParam.dataSupplyProdOfferID = mobile4gDataProdOfferIDs_supply[0];
                break;
            // 移动4G 3元增值流量包
            case R.id.btn_mobile4g_3yuan_mobiledata_supply:
                setBtnBackground3(btns_mobile4g_supply_mobiledata, btn_mobile4g_3yuan_supply_mobiledata);
                packageChangeReqParam.dataSupplyProdOfferID = mobile4gDataProdOfferIDs_supply[1];
                break;
            // 移动4G 4元增值流量包
            case R.id.btn_mobile4g_4yuan_mobiledata_supply:
                setBtnBackground3(btns_mobile4g_supply_mobiledata, btn_mobile4g_4yuan_supply_mobiledata);
                packageChangeReqParam.dataSupplyProdOfferID = mobile4gDataProdOfferIDs_supply[2];
                break;
            // 移动4G 10元档语音
            case R.id.btn_mobile4g_10yuan_voice:
                // Voice picks use setBtnBackground2, which regrays held voice buttons for operator
                // "3". When Moblie4gNew is true, the index selects from the second ID set.
                setBtnBackground2(mobile4gVoiceButtons, btn_mobile4g_10yuan_voice);
                if(Moblie4gNew)
                {
                    packageChangeReqParam.voiceProdOfferID = mobile4gVoiceProdOfferIDs2[0];
                }else
                {
                    packageChangeReqParam.voiceProdOfferID = mobile4gVoiceProdOfferIDs[0];
                }
                break;
            // 移动4G 20元档语音
            case R.id.btn_mobile4g_20yuan_voice:
                setBtnBackground2(mobile4gVoiceButtons, btn_mobile4g_20yuan_voice);
                if(Moblie4gNew)
                {
                	packageChangeReqParam.voiceProdOfferID = mobile4gVoiceProdOfferIDs2[1];
                }else
                {
                	packageChangeReqParam.voiceProdOfferID = mobile4gVoiceProdOfferIDs[1];
                }
                break;
            // 移动4G 30元档语音
            case R.id.btn_mobile4g_30yuan_voice:
                setBtnBackground2(mobile4gVoiceButtons, btn_mobile4g_30yuan_voice);
                if(Moblie4gNew)
                {
                	packageChangeReqParam.voiceProdOfferID = mobile4gVoiceProdOfferIDs2[2];
                }else
                {
                	packageChangeReqParam.voiceProdOfferID = mobile4gVoiceProdOfferIDs[2];
                }
                break;
            // 移动4G 流量语音全部退订
            case R.id.btn_mobile4g_all_cancle:

                // If both data lists are empty, it toasts and returns before anything is sent, so
                // this cancel needs a data package as well as a voice one.
                if (!(((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null) && (currentPackageAndEffectPackageResp
                        .getCurrentDataPackageLists().size() != 0)) || ((currentPackageAndEffectPackageResp
                        .getEffectDataPackageLists() != null) && (currentPackageAndEffectPackageResp
                        .getEffectDataPackageLists().size() != 0))))
                {
                	// 两个流量套餐列表都为空，无可退订
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // The data side uses the current list when nothing is pending, else the pending
                // list.
                if ((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectDataPackageLists().size() == 0))
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0)
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                // The voice lists are checked only after the data fields were written. Returning
                // here leaves those data fields in packageChangeReqParam.
                if (!((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) || (currentPackageAndEffectPackageResp
                        .getEffectVoicePackageLists() != null) && (currentPackageAndEffectPackageResp
                        .getEffectVoicePackageLists().size() != 0)))
                {
                	// 两个语音套餐列表都为空，无可退订
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The voice side follows the same current-else-pending rule.
                if ((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectVoicePackageLists().size() == 0))
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0)
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);

                if ("".equals(packageChangeReqParam.dataProdOfferID))
                {
                    packageChangeReqParam.dataOperatorType = "";
                    packageChangeReqParam.dataEffectiveDate = "";
                    packageChangeReqParam.dataExpiryDate = "";
                }
                if ("".equals(packageChangeReqParam.voiceProdOfferID))
                {
                    packageChangeReqParam.voiceOperatorType = "";
                    packageChangeReqParam.voiceEffectiveDate = "";
                    packageChangeReqParam.voiceExpiryDate = "";
                }

                // The progress bar is shown here for both the direct path and the two-step path.
                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                // "610113" and "610114" are the 5- and 10-yuan entries of
                // mobile4gDataProdOfferIDs. Any other resolved data ID sends the full cancel at
                // once under code 40.
                if (!"610113".equals(packageChangeReqParam.dataProdOfferID)
                        && !"610114".equals(packageChangeReqParam.dataProdOfferID))
                {
                    new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                            + "userID=" + phoneNum + "&type=4"
                            + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                            + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                            + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                            + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
                            + packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
                            + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                            + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                            + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
                    // The break leaves the switch, so the two-step path below runs only for those
                    // two IDs.
                    packageChangeReqParam.voiceProdOfferID = "";
                    break;
                }
                // 610113、610114 退订时先保存完整请求，再以 600003 发出流量退订请求
                urlandsign = getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
                        + packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
                        + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate);
                // The full request is already signed and kept in urlandsign; this data-only
                // request goes out under code 401 with the same type and dates. Its reply reaches
                // fxHandler through bindData, and only retCode "000000" releases the saved
                // request, which is sent under code 40 so its outcome shows as a normal result
                // toast.
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 401, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=600003&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate
                        + "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),unicom3gOrMobile4gOrderResp,fxHandler);
                // Clears the voice ID once both requests are built; the saved URL already holds
                // the voice values.
                packageChangeReqParam.voiceProdOfferID = "";
            
                break;

            // 移动4G 流量取消键
            case R.id.btn_mobile4gmobiledata_cancle:
                // Data cancel for operator "3". The button is invisible for packageType "610005",
                // so this path runs only when Moblie4gNew is true.
                if ((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectDataPackageLists().size() == 0))
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0)
                {
                    packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getOfferId();
                    packageChangeReqParam.dataOperatorType = "3";
                    packageChangeReqParam.dataEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectDataPackageLists().get(0).getEffTime();
                    packageChangeReqParam.dataExpiryDate = Util.getLastDayOfMonth();
                }
                else
                {
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                // Data-only cancel; the voice parameters are sent empty.
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID=" + "" + "&voiceOperatorType="
                        + "" + "&voiceEffectiveDate=" + "" + "&voiceExpiryDate=" + ""),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

            // 移动4G 语音取消键
            case R.id.btn_mobile4gvoice_cancle:

                // Voice cancel for operator "3", with the same current-else-pending rule.
                if ((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0)
                        && (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() == null || currentPackageAndEffectPackageResp
                                .getEffectVoicePackageLists().size() == 0))
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getCurrentVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else if (currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
                        && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0)
                {
                    packageChangeReqParam.voiceProdOfferID = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getOfferId();
                    packageChangeReqParam.voiceOperatorType = "3";
                    packageChangeReqParam.voiceEffectiveDate = currentPackageAndEffectPackageResp
                            .getEffectVoicePackageLists().get(0).getEffTime();
                    packageChangeReqParam.voiceExpiryDate = Util.getLastDayOfMonth();
                }
                else
                {
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
                LogUtil.i("VoiceMobileDataOrderActivity", "退订语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);
                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                // Voice-only cancel; the data parameters are sent empty.
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + phoneNum + "&type=4"
                        + "&prodOfferDataID=" + "" + "&dataOperatorType=" + "" + "&dataEffectiveDate=" + ""
                        + "&dataExpiryDate=" + "" + "&voiceProdOfferVoiceID=" + packageChangeReqParam.voiceProdOfferID
                        + "&voiceOperatorType=" + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
                // Clears the voice ID after queuing.
                packageChangeReqParam.voiceProdOfferID = "";
            
                break;

			// 移动4G 流量语音订购按钮
            case R.id.btn_mobile4g_submit:

			// Needs at least one of the data, voice or supply IDs; if all three are null or empty,
			// it shows the choose-a-package toast.
			if ((packageChangeReqParam.dataProdOfferID == null || packageChangeReqParam.dataProdOfferID
					.length() == 0)
					&& (packageChangeReqParam.voiceProdOfferID == null || packageChangeReqParam.voiceProdOfferID
							.length() == 0)
					&& (packageChangeReqParam.dataSupplyProdOfferID == null || packageChangeReqParam.dataSupplyProdOfferID
							.length() == 0)) {
				Toast.makeText(VoiceMobileDataOrderActivity.this, "请选择套餐包", Toast.LENGTH_SHORT).show();
			} else {
				// The data type and dates are set even when only voice or supply was chosen. The
				// data group is left out of the joined IDs below when its ID is null or empty.
				packageChangeReqParam.dataOperatorType = "1";

				if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null
						&& currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
					packageChangeReqParam.dataEffectiveDate = Util.getFirstDateOfNextMonth();
				} else {
					packageChangeReqParam.dataEffectiveDate = Util.getCurrentTime();
				}

				packageChangeReqParam.dataExpiryDate = "20501231235959";
				// With Moblie4gNew, the voice group is filled only when a voice ID was chosen.
				if(Moblie4gNew)
				{
					//取出语音订购信息
					if (packageChangeReqParam.voiceProdOfferID == null || packageChangeReqParam.voiceProdOfferID.length() == 0) {
						packageChangeReqParam.voiceOperatorType = "";
						packageChangeReqParam.voiceEffectiveDate = "";
						packageChangeReqParam.voiceExpiryDate = "";
					} else {
						packageChangeReqParam.voiceOperatorType = "1";

						if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null
								&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
							packageChangeReqParam.voiceEffectiveDate = Util.getFirstDateOfNextMonth();
						} else {
							packageChangeReqParam.voiceEffectiveDate = Util.getCurrentTime();
						}

						packageChangeReqParam.voiceExpiryDate = "20501231235959";
					}
				}else
				{
					//取出语音订购信息
					if ("610006".equals(packageChangeReqParam.dataProdOfferID)
							|| "610007".equals(packageChangeReqParam.dataProdOfferID)
							|| "610008".equals(packageChangeReqParam.dataProdOfferID)) {
						// Without Moblie4gNew, data IDs "610006", "610007" and "610008" drop any
						// voice selection, clearing its ID as well as its type and dates.
						packageChangeReqParam.voiceProdOfferID = "";
						packageChangeReqParam.voiceOperatorType = "";
						packageChangeReqParam.voiceEffectiveDate = "";
						packageChangeReqParam.voiceExpiryDate = "";
					} else {
						// Otherwise the voice group follows the same start-date rule as the other
						// submits.
						if (packageChangeReqParam.voiceProdOfferID == null || packageChangeReqParam.voiceProdOfferID.length() == 0) {
							packageChangeReqParam.voiceOperatorType = "";
							packageChangeReqParam.voiceEffectiveDate = "";
							packageChangeReqParam.voiceExpiryDate = "";
						} else {
							packageChangeReqParam.voiceOperatorType = "1";

							if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null
									&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {
								packageChangeReqParam.voiceEffectiveDate = Util.getFirstDateOfNextMonth();
							} else {
								packageChangeReqParam.voiceEffectiveDate = Util.getCurrentTime();
							}

							packageChangeReqParam.voiceExpiryDate = "20501231235959";
						}
					}

				}
                
				LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataProdOfferID=" + packageChangeReqParam.dataProdOfferID);
				LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataOperatorType=" + packageChangeReqParam.dataOperatorType);
				LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataEffectiveDate=" + packageChangeReqParam.dataEffectiveDate);
				LogUtil.i("VoiceMobileDataOrderActivity", "流量包-----dataExpiryDate=" + packageChangeReqParam.dataExpiryDate);
				LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceProdOfferID=" + packageChangeReqParam.voiceProdOfferID);
				LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceOperatorType=" + packageChangeReqParam.voiceOperatorType);
				LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceEffectiveDate=" + packageChangeReqParam.voiceEffectiveDate);
				LogUtil.i("VoiceMobileDataOrderActivity", "语音包-----voiceExpiryDate=" + packageChangeReqParam.voiceExpiryDate);

				// Duplicate check against the first pending offers; a match only toasts.
				if (getEffectData()) {
					effectdataOfferId = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0)
							.getOfferId();
				}
				if (getEffectVoice()) {

					effectVoiceOfferId = currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0)
							.getOfferId();

				}

				// 订购自身已生效的订购，则不重复订购，直接提示
				if ((effectdataOfferId != null && effectdataOfferId.equals(packageChangeReqParam.dataProdOfferID))
						|| (effectVoiceOfferId != null && effectVoiceOfferId.equals(packageChangeReqParam.voiceProdOfferID))) {
					Toast.makeText(VoiceMobileDataOrderActivity.this,
							"您已订购" + getOfferDataName() + getOfferVoiceName(), Toast.LENGTH_LONG).show();
				} else {
					// When Moblie4gNew is false, this checks whether the first current voice
					// package's expiry time contains "2047" and the chosen data ID is a substring
					// of "610006,610007,610008". If both hold, it asks for the voice package to be
					// cancelled first and returns before the progress bar is shown. Example: data
					// "610007" with such a voice package stops here.
					if (!Moblie4gNew) {
						// 当前语音包失效时间含 2047 且所选流量包属于 610006/610007/610008 时，需先退订语音包
						if (currentPackageAndEffectPackageResp != null
								&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null
								&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0
								&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getExpTime()
										.contains("2047")
								&& packageChangeReqParam.dataProdOfferID != null && !"".equals(packageChangeReqParam.dataProdOfferID)
								&& "610006,610007,610008".contains(packageChangeReqParam.dataProdOfferID)) {
							Toast.makeText(VoiceMobileDataOrderActivity.this, "请先退订语音包", Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// Blanks a side whose ID is exactly "".
					if ("".equals(packageChangeReqParam.dataProdOfferID)) {
						packageChangeReqParam.dataOperatorType = "";
						packageChangeReqParam.dataEffectiveDate = "";
						packageChangeReqParam.dataExpiryDate = "";
					}
					if ("".equals(packageChangeReqParam.voiceProdOfferID)) {
						packageChangeReqParam.voiceOperatorType = "";
						packageChangeReqParam.voiceEffectiveDate = "";
						packageChangeReqParam.voiceExpiryDate = "";
					}

					/** 流量语音同时订购 */

					PromptManager.showCustomProgressBar(this);
					// The progress bar is shown before the data-plus-supply check, which hides it
					// again when it rejects.
					unicom3gOrMobile4gOrderResp = new WtResult();

					// 流量包不能和日包同时受理
					if (packageChangeReqParam.dataProdOfferID != null && !"".equals(packageChangeReqParam.dataProdOfferID)
							&& packageChangeReqParam.dataSupplyProdOfferID != null
							&& !"".equals(packageChangeReqParam.dataSupplyProdOfferID)) {
						// A data package and a supply package in the same submit are rejected.
						// recreate() rebuilds the activity, so onCreate runs again with a new
						// packageChangeReqParam and a fresh query.
						Toast.makeText(VoiceMobileDataOrderActivity.this, "请先变更流量包然后再单独订购日包！",
								Toast.LENGTH_LONG).show();
						PromptManager.hideCustomProgressBar();
						VoiceMobileDataOrderActivity.this.recreate();
						return;
					}
					String prodOfferIds;
					String effectiveDates;
					String expiryDates;
					// 有流量包时带上流量包
					if ((packageChangeReqParam.dataProdOfferID != null && !"".equals(packageChangeReqParam.dataProdOfferID))) {
						// Each group is prefixed with "__" so data and supply entries can share
						// one field; the leading separator is stripped below.
						prodOfferIds = "__" + packageChangeReqParam.dataProdOfferID;
						effectiveDates = "__" + packageChangeReqParam.dataEffectiveDate;
						expiryDates = "__" + packageChangeReqParam.dataExpiryDate;
					} else {// 否则就清空
						// With no data ID, the data part starts empty and only a supply entry can
						// be added.
						prodOfferIds = "";
						effectiveDates = "";
						expiryDates = "";
					}
					// 有增值日包的时候自动更改流量订购类型为新增，自动设置一天的流量包的生效时间、失效时间
					if (packageChangeReqParam.dataSupplyProdOfferID != null
							&& !"".equals(packageChangeReqParam.dataSupplyProdOfferID)) {
						// A supply package always starts at Util.getTime(), ends at
						// Util.getNextDayBeginTime(), and forces dataOperatorType to "1".
						prodOfferIds = prodOfferIds + "__"
								+ packageChangeReqParam.dataSupplyProdOfferID;
						effectiveDates = effectiveDates + "__"
								+ Util.getTime();
						expiryDates = expiryDates + "__"
								+ Util.getNextDayBeginTime();
						packageChangeReqParam.dataOperatorType = "1";
					}
					// replaceFirst removes only the leading "__". Example: supply "610110" alone
					// gives "__610110", which is sent as "610110". Because of the rejection above,
					// at most one of the two groups is present at this point.
					String requestProdOfferIds = prodOfferIds.replaceFirst("\\__",
							"");
					String requestEffectiveDates = effectiveDates.replaceFirst("\\__",
							"");
					String requestExpiryDates = expiryDates.replaceFirst("\\__", "");

					// The data fields carry the joined values; the voice fields come straight from
					// packageChangeReqParam.
					new NetWorkTask().execute(
							VoiceMobileDataOrderActivity.this,
							40,
							getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + phoneNum
									+ "&type=4" + "&prodOfferDataID="
									+ requestProdOfferIds + "&dataOperatorType="
									+ packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
									+ requestEffectiveDates + "&dataExpiryDate="
									+ requestExpiryDates + "&voiceProdOfferVoiceID="
									+ packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
									+ packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
									+ packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
									+ packageChangeReqParam.voiceExpiryDate), unicom3gOrMobile4gOrderResp, fxHandler);
				}
            }
            
            break;

            /****************************
             * 移动4G
             ******************************/
        }
    }



    /**
     * Called with the parsed reply for a request code. It hides the progress bar, stores the reply
     * in the field fxHandler reads, and posts what 2 with the code as obj. A null reply only
     * toasts, so fxHandler is not told and the screen stays as it was.
     */
    @Override
    public void bindData(int requestCode, Object responseJson) {
        switch (requestCode) {
            case 39: {// 当前及生效套餐查询结果
                PromptManager.hideCustomProgressBar();
                if (responseJson != null) {
                    // The cast matches the type handed to NetWorkTask for code 39. The object in
                    // responseJson replaces the placeholder created in onCreate.
                    currentPackageAndEffectPackageResp = (CurrentPackageAndEffectPackageResp) responseJson;

                    // obtainMessage(2, 39) autoboxes the code into obj, which handleMessage
                    // unboxes, so the view work runs in handleMessage.
                    fxHandler.obtainMessage(2, 39).sendToTarget();
                } else {
                    Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 401: {// 下单结果
                PromptManager.hideCustomProgressBar();
                if (responseJson != null) {
                    unicom3gOrMobile4gOrderResp = (WtResult) responseJson;
                    // Reply to step one of the two-step cancel. It is stored in the same field as
                    // code 40 replies, and handleMessage reads it from there.
                    fxHandler.obtainMessage(2, 401).sendToTarget();
                } else {
                    Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            //-----------------------------------------------------------------
            case 40: {// 下单结果
                PromptManager.hideCustomProgressBar();
                if (responseJson != null) {
                    unicom3gOrMobile4gOrderResp = (WtResult) responseJson;
                    // Reply to any direct order or cancel request.
                    fxHandler.obtainMessage(2, 40).sendToTarget();
                } else {
                    Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
    }

    // 点亮选中的按钮，并把当前已订购的套餐按钮置灰不可用
    private void setBtnBackground(Button[] btns, Button btn) {
        // For each index, highlights the clicked button, resets the others, then regrays the held
        // package's button at that index for operators "1" and "3". The reset comes before the
        // gray in each pass, so it does not overwrite it. The same i indexes the ID arrays and the
        // operator's button arrays, so btns must not be longer than those ID arrays.
        for (int i = 0; i < btns.length; i++) {
            // Buttons are compared by reference, so btn must be an element of btns.
            if (btn == btns[i]) {
                btns[i].setBackgroundResource(R.drawable.button_background);
            } else {
                btns[i].setBackgroundResource(R.drawable.anniu);
            }
            //---------------------已订购的套餐对应的按钮置灰
            if ("1".equals(currentPackageAndEffectPackageResp.getOperator()) ) {
                // For operator "1", packageType "500082" or "500083" regrays the combined panel's
                // voice and data buttons; other types regray the data-only array. This matches
                // initView's panel choice.
                if (("500082".equals(currentPackageAndEffectPackageResp.getPackageType()) || "500083".equals(currentPackageAndEffectPackageResp.getPackageType()))) {


                    if(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {

                        // Example: a held voice offer "500087" at i = 2 grays
                        // unicom3gVoiceButtons[2].
                        if(Unicom3gVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
                            unicom3gVoiceButtons[i].setEnabled(false);
                            unicom3gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }

                    if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {

                        if(Unicom3gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
                            unicom3gButtons2[i].setEnabled(false);
                            unicom3gButtons2[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }

                } else {

                    // The data-only panel regrays unicom3gButtons by the same ID match.
                    if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {

                        if(Unicom3gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
                            unicom3gButtons[i].setEnabled(false);
                            unicom3gButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }

                }
            }
            else if ("3".equals(currentPackageAndEffectPackageResp.getOperator()) ) {

                // For operator "3", only data buttons are regrayed here, and setBtnBackground2
                // handles voice. It is called with mobile4gDataButtons, so i runs from 0 to 9 over
                // ten IDs.
                if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
                    if( mobile4gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId()) ) {
                        mobile4gDataButtons[i].setEnabled(false);
                        mobile4gDataButtons[i].setBackgroundResource(R.drawable.gray_icon);
                    }

                }

            }

        }
    }

    // 点亮选中的按钮，并把当前已订购的套餐按钮置灰不可用
    private void setBtnBackground2(Button[] btns, Button btn) {
        // Voice counterpart of setBtnBackground. It is called only with the three
        // mobile4gVoiceButtons, and for operator "3" it regrays with the same voice ID set the
        // click handler used.
        for (int i = 0; i < btns.length; i++) {
            if (btn == btns[i]) {
                btns[i].setBackgroundResource(R.drawable.button_background);
            } else {
                btns[i].setBackgroundResource(R.drawable.anniu);
            }

            // The operator "1" branch regrays unicom3gButtons by the current data offer.
            if ("1".equals(currentPackageAndEffectPackageResp.getOperator()) ) {
                if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {

                    if(Unicom3gDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
                        unicom3gButtons[i].setEnabled(false);
                        unicom3gButtons[i].setBackgroundResource(R.drawable.gray_icon);
                    }

                }
            }
            else if ("3".equals(currentPackageAndEffectPackageResp.getOperator()) ){

                // Unboxes Moblie4gNew. initView sets it before these buttons get listeners.
                if(Moblie4gNew){

                    if(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {

                        if(mobile4gVoiceProdOfferIDs2[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
                            mobile4gVoiceButtons[i].setEnabled(false);
                            mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }
                }
                else {

                    if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {

                        if (mobile4gVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
                            mobile4gVoiceButtons[i].setEnabled(false);
                            mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }
                    }
                }
            }

        }
    }

    /**
     * Highlights supply buttons without regraying. Disabled buttons are skipped for both highlight
     * and reset, so a group disabled by the traffic-day check keeps its gray background.
     */
    private void setBtnBackground3(Button[] btns, Button btn) {
        for (int i = 0; i < btns.length; i++) {
            if (btn == btns[i]) {
                if(btns[i].isEnabled()) {
                    btns[i].setBackgroundResource(R.drawable.button_background);
                }
            } else {
                if(btns[i].isEnabled()){
                btns[i].setBackgroundResource(R.drawable.anniu);
                }
            }
        }

    }

    /**
     * True when the pending data list has an entry; callers check it before calling get(0).
     */
    private boolean getEffectData() {
        if(currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0) {
            return true;
        }
        return false;
    }
    /**
     * True when the pending voice list has an entry.
     */
    private boolean getEffectVoice() {
        if(currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when nothing is pending; otherwise the first pending voice name after a line
     * break. Example: data "A" and voice "B" make the duplicate toast "您已订购A\nB".
     */
    private String getOfferVoiceName() {
        String offerName = "";
        if(currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
            offerName = "\n" + currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0).getOfferName();
        }
        return offerName;
    }

    /**
     * The first pending data name with no prefix, or "" when none is pending.
     */
    private String getOfferDataName() {
        String offerName = "";
        if(currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0) {
            offerName = currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0).getOfferName();
        }
        return offerName;
    }

    // 0 点亮按钮, 1 恢复默认背景
    private void setBtnBackground(int n, Button btn) {
        // 0 highlights, 1 resets, and any other value leaves btn unchanged.
        if (n == 0) {
            btn.setBackgroundResource(R.drawable.button_background);
        } else if (n == 1) {
            btn.setBackgroundResource(R.drawable.anniu);
        }
    }

    /**
     * Signs the full query URL with the key literal through Sign.getSecurityRequestURLByPrivateKey
     * and returns the signed URL, which callers pass to NetWorkTask as the request address.
     */
    private String getUrlAndSign(String params) {
        String url = Sign.getSecurityRequestURLByPrivateKey(params,
                "YOUR_PRIVATE_KEY");
        return url;
    }

    private void initViewData() {}
}
