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

/**
 * One screen holds the voice and data package ordering controls for all three operators, and it
 * serves as both click listener and data binder.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements
		IBindData, View.OnClickListener {
	private static final String TAG = "VoiceMobileDataOrderActivity";
	/**
	 * The operator codes are strings, so they must be compared with equals, never with ==.
	 */
	private final static String UNICOM_OPERATOR = "1";
	private final static String TELECOM_OPERATOR = "2";
	private final static String MOBILE_OPERATOR = "3";
	private TextView tv_title;

	/**
	 * Boxed Boolean: it stays null until assigned, and unboxing it before then throws a
	 * NullPointerException.
	 */
	private Boolean Moblie4gNew;
	private TianyinApplication application;
	private LoginState loginState;
	private String phoneNum;
	private String urlandsign;

	private LinearLayout ll_mobile4g_voice; // 语音包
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
	private Button[] btns_mobile4g_supply_mobiledata;
	private Button[] mobile4gDataButtons;
	private Button[] mobile4gVoiceButtons;

	private Button btn_mobile4g_20yuan_voice; // 20元语音
	private Button btn_mobile4g_30yuan_voice; // 30元语音
	private Button btn_mobile4g_submit; // 确认
	private Button btn_mobile4g_all_cancle;
	private Button btn_mobile4gmobiledata_cancle;
	private Button btn_mobile4gvoice_cancle;

	private Button btn_telecom_5yuan_mobiledata2; // 5元
	private Button btn_telecom_10yuan_mobiledata2; // 10元
	private Button btn_telecom_20yuan_mobiledata2; // 20元
	private View view_telecom_voicedata_order;
	private Button btn_telecom_10yuan_voicedata; // 10元语音
	private Button btn_telecom_20yuan_voicedata; // 20元语音
	private Button btn_telecom_30yuan_voicedata; // 30元语音
	private Button btn_telecom_submit; // 确认
	private Button btn_telecom_all_cancel;
	private Button btn_telecom_mobiledata_cancel;
	private Button btn_telecom_voice_cancel;
	private Button[] telecomButtons2;
	private Button[] telecomVoiceButtons;

	private View view_unicom3g_mobiledata_order; // 3g上网包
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
	private Button[] unicom3gButtons;
	private Button[] unicom3gButtons2;
	private Button[] unicom3gVoiceButtons;

	// 语音包与上网包费用生效费用
	private LinearLayout ll_voice_package;
	private LinearLayout ll_data_package;
	private LinearLayout ll_effective_voice_package;
	private LinearLayout ll_current_trafficDayPackage;
	private LinearLayout ll_voice_mobiledata_content;
	private TextView tv_effective_voice_package;
	private TextView tv_effective_data_package;
	private TextView tv_current_data_package;
	private TextView tv_current_trafficDayPackage;
	private TextView tv_current_voice_package;

	private CurrentDataPackageList currentDataPackageList;
	private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;

	// 特殊4g语音包部分
	private Button btn_mobile4g_10yuan_voice;

	private String effectVoiceOfferId;
	private String effectdataOfferId;

	private PackageChangeReqParam packageChangeReqParam;// 套餐变更的提交参数
	private WtResult unicom3gOrMobile4gOrderResp;// 套餐变更的返回参数

	/**
	 * Three IDs, as many as the 5/10/20-yuan unicom 3g data buttons; change both together.
	 */
	private String[] Unicom3gDataProdOfferIDs = { "500070", "500077", "500079" };
	/**
	 * Three IDs, as many as the 10/20/30-yuan unicom 3g voice buttons.
	 */
	private String[] Unicom3gVoiceProdOfferIDs = { "500085", "500086", "500087" };
	/**
	 * Three IDs, as many as the 5/10/20-yuan telecom data buttons.
	 */
	private String[] telecomDataProdOfferIDs = { "700015", "700016", "700017" };
	/**
	 * Three IDs, as many as the 10/20/30-yuan telecom voice buttons.
	 */
	private String[] telecomVoiceProdOfferIDs = { "700018", "700019", "700020" };
	/**
	 * Ten IDs, as many as the ten 4g data buttons from 5 to 300 yuan; adding a tier means adding
	 * both an ID and a button.
	 */
	private String[] mobile4gDataProdOfferIDs = { "610113", "610114", "610101",
			"610102", "610103", "610104", "610105", "610106", "610107",
			"610108" };

	/**
	 * Three IDs, as many as the 1/3/4-yuan 4g supply buttons.
	 */
	private String[] mobile4gDataProdOfferIDs_supply = { "610110", "610111",
			"610112" }; // 特定4g上网包

	/**
	 * Three 4g voice IDs, as many as the 10/20/30-yuan 4g voice buttons.
	 */
	private String[] mobile4gVoiceProdOfferIDs = { "610022", "610023", "610024" };
	/**
	 * A second set of three 4g voice IDs, kept apart from the first set.
	 */
	private String[] mobile4gVoiceProdOfferIDs2 = { "620025", "620026",
			"620027" };
}
