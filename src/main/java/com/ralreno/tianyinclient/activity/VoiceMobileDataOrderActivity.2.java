package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.CurrentDataPackageList;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.WtResult;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;

/**
 * Shows the user's current and pending voice, data and daily-traffic packages for the operator the
 * server reports, and greys out the offer buttons for packages already held. Results and errors
 * come back through fxHandler.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements IBindData,
		View.OnClickListener {
	private TextView tv_current_data_package;
	private TextView tv_current_voice_package;
	private CurrentDataPackageList currentDataPackageList;

	private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;

	/**
	 * Each button array is matched to an offer-ID array by position: button i stands for ID i. It
	 * must be at least as long as its ID array, or the greying loops will index past its end.
	 */
	private Button[] unicom3gButtons;
	private Button[] unicom3gVoiceButtons;
	private LinearLayout ll_voice_package;
	private Button[] btns_mobile4g_supply_mobiledata;
	private LinearLayout ll_effective_voice_package;
	private TextView tv_effective_voice_package;
	private TextView tv_effective_data_package;

	private Button[] telecomButtons2;
	private Button[] telecomVoiceButtons;

	private Button[] mobile4gDataButtons;
	private Button[] mobile4gVoiceButtons;
    private Button[] unicom3gButtons2;

	private TextView tv_current_trafficDayPackage;
	private WtResult unicom3gOrMobile4gOrderResp;
	private String urlandsign;
	/**
	 * The order here is the order of the matching buttons. Reordering IDs without reordering
	 * buttons greys out the wrong offer.
	 */
	private String[] Unicom3gDataProdOfferIDs = { "500070", "500077", "500079", };
	private String[] Unicom3gVoiceProdOfferIDs = { "500085", "500086", "500087" };

	private String[] telecomDataProdOfferIDs = { "700015", "700016", "700017", };
	private String[] telecomVoiceProdOfferIDs = { "700018", "700019", "700020" };

	/**
	 * Ten IDs, so mobile4gDataButtons needs at least ten entries.
	 */
	private String[] mobile4gDataProdOfferIDs = { "610113", "610114", "610101",
			"610102", "610103", "610104", "610105", "610106", "610107",
			"610108", };
	private String[] mobile4gDataProdOfferIDs_supply = { "610110", "610111", "610112" }; // 补充的移动流量设置
	private String[] mobile4gVoiceProdOfferIDs = { "610022", "610023", "610024" };
	/**
	 * Used instead of mobile4gVoiceProdOfferIDs when Moblie4gNew is true. Both sets grey out
	 * buttons in the same mobile4gVoiceButtons array.
	 */
	private String[] mobile4gVoiceProdOfferIDs2 = { "620025", "620026", "620027" };
	/**
	 * Unboxed when operator "3" data arrives, so it must be non-null by then.
	 */
	private Boolean Moblie4gNew;
	
	/**
	 * 处理加载业务消息队列
	 */
	private Handler fxHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// what 2 means a reply with the request code in msg.obj. what 4 means a failure with
			// its text under "errorMessage" in the Bundle.
			int update = msg.what;
			Bundle data = msg.getData();
			switch (update) {

			case 2:
				// Runs for every code-2 reply, before the request code is checked, so the progress
				// bar closes even when retCode is not "000000".
				PromptManager.hideCustomProgressBar();
				// msg.obj must be an Integer for what 2. Unboxing a null here would throw. Only
				// one of the request-code checks below can match a given message.
				if ((Integer) msg.obj == 39) {
					if (currentPackageAndEffectPackageResp.getRetCode() != null
							&& ("000000".equals(currentPackageAndEffectPackageResp
									.getRetCode()))) {
						LogUtil.e("VoiceMobileDataOrderActivity","currentPackageAndEffectPackageResp.getOperator()="+currentPackageAndEffectPackageResp.toString());
						// Runs before any view or button array below is used, and again on every
						// successful reload.
						initView();
						if ("1".equals(currentPackageAndEffectPackageResp
								.getOperator())) {
							// Only these two package types show both voice and data blocks for
							// operator "1". Any other type hides the voice rows and greys buttons
							// in unicom3gButtons instead of unicom3gButtons2.
							if ("500082".equals(currentPackageAndEffectPackageResp.getPackageType()) ||
									"500083".equals(currentPackageAndEffectPackageResp.getPackageType())) {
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
								if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null 
										&&
										currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0 ) {
									// Only the first entry of each list is shown and compared. Any
									// later entries do not affect the screen.
									tv_current_voice_package.setText(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferName());
									// 联通
									for (int i = 0; i < Unicom3gVoiceProdOfferIDs.length; i++) {
										if (Unicom3gVoiceProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getOfferId())) {
											// A disabled, grey button marks the offer the user
											// already holds, so it cannot be ordered again.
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
								// Both the current and the pending voice rows are hidden, so voice
								// lists in the reply are ignored for these package types.
								ll_voice_package.setVisibility(View.GONE);
								ll_effective_voice_package
										.setVisibility(View.GONE);
								if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists()!=null && 
										currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
									tv_current_data_package
											.setText(currentPackageAndEffectPackageResp
													.getCurrentDataPackageLists()
													.get(0).getOfferName());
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
							// Picks which voice ID set is compared. The data side is handled the
							// same way in both branches.
							if (Moblie4gNew) {
								// 新4g资费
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
									// When only voice packages exist, the data label shows "暂无套餐"
									// and only voice buttons are greyed.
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
									// A second voice entry is only logged. It is never shown or
									// compared.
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
							if (currentPackageAndEffectPackageResp
									.getCurrentTrafficDayPackageLists() != null &&
									 currentPackageAndEffectPackageResp
											.getCurrentTrafficDayPackageLists()
											.size() != 0) {
								tv_current_trafficDayPackage
										.setText(currentPackageAndEffectPackageResp
												.getCurrentTrafficDayPackageLists()
												.get(0).getOfferName());
								// Set only if the first daily-traffic offer is one of the supply
								// IDs. Other offers change the label but leave the buttons
								// enabled.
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
								// All supply buttons are greyed, not just the matching one.
								// Holding any one supply package blocks ordering the others.
								if (isTrafficDayPackage) {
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
							if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists()!=null && currentPackageAndEffectPackageResp
									.getCurrentDataPackageLists().size() != 0 ) {
									// Kept only for operator "3". It keeps its old value when the
									// current data list is empty.
									currentDataPackageList = currentPackageAndEffectPackageResp
											.getCurrentDataPackageLists().get(0);
							}
							
						}else if ("2".equals(currentPackageAndEffectPackageResp.getOperator())) {
							// 电信
							if (currentPackageAndEffectPackageResp
									.getEffectDataPackageLists() != null
									&& currentPackageAndEffectPackageResp
											.getEffectDataPackageLists().size()!=0) {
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
									for (int i = 0; i < telecomDataProdOfferIDs.length; i++) {
										if (telecomDataProdOfferIDs[i].equals(currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId())) {
											// The telecom branch greys telecomButtons2 and
											// telecomVoiceButtons. It never touches
											// telecomButtons.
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
				// Reply to the follow-up request sent for code 401. A success shows the server's
				// message, and any other retCode shows nothing.
				if ((Integer) msg.obj == 40) {
					if (unicom3gOrMobile4gOrderResp.getRetCode() != null
							&& ("000000".equals(unicom3gOrMobile4gOrderResp
									.getRetCode()))) {
						Toast.makeText(VoiceMobileDataOrderActivity.this, unicom3gOrMobile4gOrderResp.getRetMsg(), Toast.LENGTH_SHORT).show();
					}

				}
				if ((Integer) msg.obj == 401) {
					if (unicom3gOrMobile4gOrderResp.getRetCode() != null
							&& ("000000".equals(unicom3gOrMobile4gOrderResp
									.getRetCode()))) {
						// A successful 401 reply triggers a second request under code 40, reusing
						// urlandsign and the same response object. The user only sees the result
						// when that second reply arrives.
						new NetWorkTask().execute(VoiceMobileDataOrderActivity.this,
								40, urlandsign, unicom3gOrMobile4gOrderResp,
								fxHandler);
					}

				}
				// The progress bar was already hidden above, so this branch adds only the toast.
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
				String  errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				PromptManager.hideCustomProgressBar();
				// When the Bundle has no "errorMessage", the concatenation shows the text "null"
				// rather than an empty toast.
				Toast.makeText(VoiceMobileDataOrderActivity.this, ""+errorMessage, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

}
