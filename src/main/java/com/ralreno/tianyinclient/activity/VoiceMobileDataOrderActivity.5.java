package com.ralreno.tianyinclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.PackageChangeReqParam;
import com.ralreno.tianyinclient.data.WtResult;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

/**
 * Screen for ordering voice and mobile data packages. Handles clicks on the package buttons,
 * cancellation of current packages and submission of package change requests.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements IBindData, View.OnClickListener
{
    private PackageChangeReqParam packageChangeReqParam;

    // prodOfferId 列表
    /**
     * 联通3G数据包
     */
    private String[] Unicom3gDataProdOfferIDs = new String[] { "500070", "500077", "500079" };
    /**
     * 联通3G语音包
     */
    private String[] Unicom3gVoiceProdOfferIDs = new String[] { "500085", "500086", "500087" };
    
    /**
     * 电信数据包
     */
    private String[] telecomDataProdOfferIDs = new String[] { "700015", "700016", "700017" };
    /**
     * 电信语音包
     */
    private String[] telecomVoiceProdOfferIDs = new String[] { "700018", "700019", "700020" };
    /**
     * 移动4G流量包prodOfferId
     */
    private String[] mobile4gDataProdOfferIDs = new String[] { "610113", "610114", "610101", "610102", "610103",
            "610104", "610105", "610106", "610107", "610108" };
    /**
     * 移动4G增值流量包prodOfferId
     */
    private String[] mobile4gDataProdOfferIDs_supply = new String[] { "610110", "610111", "610112" };
    /**
     * 移动4G语音包prodOfferId
     */
    private String[] mobile4gVoiceProdOfferIDs = new String[] { "610022", "610023", "610024" };
    private String[] mobile4gVoiceProdOfferIDs2 = new String[] { "620025", "620026", "620027" };
   
    // 联通3G
    private Button btn_unicom3g_5yuan_mobiledata;
    private Button btn_unicom3g_5yuan_mobiledata2;
    private Button btn_unicom3g_10yuan_mobiledata;
    private Button btn_unicom3g_10yuan_mobiledata2;
    private Button btn_unicom3g_20yuan_mobiledata;
    private Button btn_unicom3g_20yuan_mobiledata2;
    private Button btn_unicom3g_10yuan_voicedata;
    private Button btn_unicom3g_20yuan_voicedata;
    private Button btn_unicom3g_30yuan_voicedata;
	private Button[] unicom3gButtons;
	private Button[] unicom3gButtons2;
	private Button[] unicom3gVoiceButtons;
	
	// 电信
    private Button btn_telecom_5yuan_mobiledata2;
    private Button btn_telecom_10yuan_mobiledata2;
    private Button btn_telecom_20yuan_mobiledata2;
    private Button btn_telecom_10yuan_voicedata;
    private Button btn_telecom_20yuan_voicedata;
    private Button btn_telecom_30yuan_voicedata;
	private Button[] telecomButtons2;
	private Button[] telecomVoiceButtons;

    // 移动4G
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
    private Button btn_mobile4g_1yuan_supply_mobiledata;
    private Button btn_mobile4g_3yuan_supply_mobiledata;
    private Button btn_mobile4g_4yuan_supply_mobiledata;
    private Button btn_mobile4g_10yuan_voice;
    private Button btn_mobile4g_20yuan_voice;
    private Button btn_mobile4g_30yuan_voice;
    private WtResult unicom3gOrMobile4gOrderResp;
    private String effectVoiceOfferId;
    private String effectdataOfferId;
	private Button[] mobile4gDataButtons;
    private Button[] btns_mobile4g_supply_mobiledata;
	private Button[] mobile4gVoiceButtons;
    private LinearLayout ll_mobile4g_voice;
    private String urlandsign;
    private Boolean Moblie4gNew;
    private String phoneNum;

    private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;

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
            	if((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null) && (currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size()!=0)
            	 &&(currentPackageAndEffectPackageResp.getEffectDataPackageLists() == null || currentPackageAndEffectPackageResp.getEffectDataPackageLists().size()==0))
        			 {
        			 packageChangeReqParam.dataProdOfferID = currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0).getOfferId();
        			 packageChangeReqParam.dataOperatorType = "3";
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

                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate
                        + "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

		// 联通3G流量订购
		case R.id.btn_unicom3g_submit:
			if (packageChangeReqParam.dataProdOfferID != null && packageChangeReqParam.dataProdOfferID.length() != 0)
            {
                // 生效日、失效日逻辑
                packageChangeReqParam.dataOperatorType = "1";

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
                    Toast.makeText(VoiceMobileDataOrderActivity.this, "您已订购" + getOfferDataName() + getOfferVoiceName(),
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    PromptManager.showCustomProgressBar(this);
                    unicom3gOrMobile4gOrderResp = new WtResult();

                    new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40,
                    		getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + (phoneNum == null ? "13900000000" : phoneNum)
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
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=" + "" + "&dataOperatorType=" + "" + "&dataEffectiveDate=" + ""
                        + "&dataExpiryDate=" + "" + "&voiceProdOfferVoiceID=" + packageChangeReqParam.voiceProdOfferID
                        + "&voiceOperatorType=" + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
            
                    break;

		// 联通3G语音订购
			case R.id.btn_unicom3gvoice_submit:
              
                    packageChangeReqParam.dataOperatorType = "1";
                    packageChangeReqParam.voiceOperatorType = "1";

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
                        new NetWorkTask().execute( VoiceMobileDataOrderActivity.this,
                        		40,getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + (phoneNum == null ? "13900000000" : phoneNum)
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
                		+ "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
                        + packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
                        + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

		// 联通3G流量取消键
            case R.id.btn_unicom3gmobiledata_cancel:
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
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                		+ "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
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
							+ (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
							+ "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
							+ packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
							+ packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
							+ packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
							+ packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
							+ packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
							+ packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
							+ packageChangeReqParam.voiceExpiryDate), unicom3gOrMobile4gOrderResp, fxHandler);
			break;

		// 电信流量取消键
		case R.id.btn_telecom_mobiledata_cancel:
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
					getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + (phoneNum == null ? "13900000000" : phoneNum)
							+ "&type=4" + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID
							+ "&dataOperatorType=" + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
							+ packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
							+ packageChangeReqParam.dataExpiryDate
							+ "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),
					unicom3gOrMobile4gOrderResp, fxHandler);
			break;

		// 电信流量语音订购
		case R.id.btn_telecom_submit:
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
						getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + (phoneNum == null ? "13900000000" : phoneNum)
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
			new NetWorkTask().execute(
					VoiceMobileDataOrderActivity.this,
					40,
					getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + (phoneNum == null ? "13900000000" : phoneNum)
							+ "&type=4"
							+ "&prodOfferDataID=&dataOperatorType=&dataEffectiveDate=&dataExpiryDate=&voiceProdOfferVoiceID="
							+ packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
							+ packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
							+ packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
							+ packageChangeReqParam.voiceExpiryDate), unicom3gOrMobile4gOrderResp, fxHandler);
			break;
            /****************************
             * 电信
             ******************************/

        /****************************
         * 移动4G
         ******************************/
            // 移动4G 5元档流量
            case R.id.btn_mobile4g_5yuan_mobiledata:
                setBtnBackground(mobile4gDataButtons, btn_mobile4g_5yuan_mobiledata);
                if(Moblie4gNew)
                {
                	ll_mobile4g_voice.setVisibility(View.VISIBLE);
                }else
                {
                	ll_mobile4g_voice.setVisibility(View.GONE);
                }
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

                if (!(((currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null) && (currentPackageAndEffectPackageResp
                        .getCurrentDataPackageLists().size() != 0)) || ((currentPackageAndEffectPackageResp
                        .getEffectDataPackageLists() != null) && (currentPackageAndEffectPackageResp
                        .getEffectDataPackageLists().size() != 0))))
                {
                	// 两个流量套餐列表都为空，无可退订
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                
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
                if (!((currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null)
                        && (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) || (currentPackageAndEffectPackageResp
                        .getEffectVoicePackageLists() != null) && (currentPackageAndEffectPackageResp
                        .getEffectVoicePackageLists().size() != 0)))
                {
                	// 两个语音套餐列表都为空，无可退订
                    Toast.makeText(this, "您当前暂无套餐，无法办理退订业务！", Toast.LENGTH_SHORT).show();
                    return;
                }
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

                PromptManager.showCustomProgressBar(this);
                unicom3gOrMobile4gOrderResp = new WtResult();
                if (!"610113".equals(packageChangeReqParam.dataProdOfferID)
                        && !"610114".equals(packageChangeReqParam.dataProdOfferID))
                {
                    new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                            + "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                            + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                            + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                            + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                            + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
                            + packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
                            + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                            + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                            + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
                    break;
                }
                // 610113、610114 退订时先保存完整请求，再以 600003 发出流量退订请求
                urlandsign = getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID="
                        + packageChangeReqParam.voiceProdOfferID + "&voiceOperatorType="
                        + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate);
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 401, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=600003&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate
                        + "&voiceProdOfferVoiceID=&voiceOperatorType=&voiceEffectiveDate=&voiceExpiryDate="),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

            // 移动4G 流量取消键
            case R.id.btn_mobile4gmobiledata_cancle:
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
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=" + packageChangeReqParam.dataProdOfferID + "&dataOperatorType="
                        + packageChangeReqParam.dataOperatorType + "&dataEffectiveDate="
                        + packageChangeReqParam.dataEffectiveDate + "&dataExpiryDate="
                        + packageChangeReqParam.dataExpiryDate + "&voiceProdOfferVoiceID=" + "" + "&voiceOperatorType="
                        + "" + "&voiceEffectiveDate=" + "" + "&voiceExpiryDate=" + ""),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

            // 移动4G 语音取消键
            case R.id.btn_mobile4gvoice_cancle:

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
                new NetWorkTask().execute(VoiceMobileDataOrderActivity.this, 40, getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?"
                        + "userID=" + (phoneNum == null ? "13900000000" : phoneNum) + "&type=4"
                        + "&prodOfferDataID=" + "" + "&dataOperatorType=" + "" + "&dataEffectiveDate=" + ""
                        + "&dataExpiryDate=" + "" + "&voiceProdOfferVoiceID=" + packageChangeReqParam.voiceProdOfferID
                        + "&voiceOperatorType=" + packageChangeReqParam.voiceOperatorType + "&voiceEffectiveDate="
                        + packageChangeReqParam.voiceEffectiveDate + "&voiceExpiryDate="
                        + packageChangeReqParam.voiceExpiryDate),unicom3gOrMobile4gOrderResp,fxHandler);
            
                break;

			// 移动4G 流量语音订购按钮
            case R.id.btn_mobile4g_submit:

			if ((packageChangeReqParam.dataProdOfferID == null || packageChangeReqParam.dataProdOfferID
					.length() == 0)
					&& (packageChangeReqParam.voiceProdOfferID == null || packageChangeReqParam.voiceProdOfferID
							.length() == 0)
					&& (packageChangeReqParam.dataSupplyProdOfferID == null || packageChangeReqParam.dataSupplyProdOfferID
							.length() == 0)) {
				Toast.makeText(VoiceMobileDataOrderActivity.this, "请选择套餐包", Toast.LENGTH_SHORT).show();
			} else {
				packageChangeReqParam.dataOperatorType = "1";

				if (currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null
						&& currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
					packageChangeReqParam.dataEffectiveDate = Util.getFirstDateOfNextMonth();
				} else {
					packageChangeReqParam.dataEffectiveDate = Util.getCurrentTime();
				}

				packageChangeReqParam.dataExpiryDate = "20501231235959";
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
						packageChangeReqParam.voiceProdOfferID = "";
						packageChangeReqParam.voiceOperatorType = "";
						packageChangeReqParam.voiceEffectiveDate = "";
						packageChangeReqParam.voiceExpiryDate = "";
					} else {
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
					if (!Moblie4gNew) {
						// 当前语音包失效时间含 2047 且所选流量包属于 610006/610007/610008 时，需先退订语音包
						if (currentPackageAndEffectPackageResp != null
								&& currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null
								&& currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0).getExpTime()
										.contains("2047")
								&& "610006,610007,610008".contains(packageChangeReqParam.dataProdOfferID)) {
							Toast.makeText(VoiceMobileDataOrderActivity.this, "请先退订语音包", Toast.LENGTH_SHORT).show();
							return;
						}
					}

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
					unicom3gOrMobile4gOrderResp = new WtResult();

					// 流量包不能和日包同时受理
					if (packageChangeReqParam.dataProdOfferID != null && !"".equals(packageChangeReqParam.dataProdOfferID)
							&& packageChangeReqParam.dataSupplyProdOfferID != null
							&& !"".equals(packageChangeReqParam.dataSupplyProdOfferID)) {
						Toast.makeText(VoiceMobileDataOrderActivity.this, "请先变更流量包然后再单独订购日包！",
								Toast.LENGTH_LONG).show();
						VoiceMobileDataOrderActivity.this.recreate();
						return;
					}
					String prodOfferIds;
					String effectiveDates;
					String expiryDates;
					// 有流量包时带上流量包
					if ((packageChangeReqParam.dataProdOfferID != null && !"".equals(packageChangeReqParam.dataProdOfferID))) {
						prodOfferIds = "__" + packageChangeReqParam.dataProdOfferID;
						effectiveDates = "__" + packageChangeReqParam.dataEffectiveDate;
						expiryDates = "__" + packageChangeReqParam.dataExpiryDate;
					} else {// 否则就清空
						prodOfferIds = "";
						effectiveDates = "";
						expiryDates = "";
					}
					// 有增值日包的时候自动更改流量订购类型为新增，自动设置一天的流量包的生效时间、失效时间
					if (packageChangeReqParam.dataSupplyProdOfferID != null
							&& !"".equals(packageChangeReqParam.dataSupplyProdOfferID)) {
						prodOfferIds = prodOfferIds + "__"
								+ packageChangeReqParam.dataSupplyProdOfferID;
						effectiveDates = effectiveDates + "__"
								+ Util.getTime();
						expiryDates = expiryDates + "__"
								+ Util.getNextDayBeginTime();
						packageChangeReqParam.dataOperatorType = "1";
					}
					String requestProdOfferIds = prodOfferIds.replaceFirst("\\__",
							"");
					String requestEffectiveDates = effectiveDates.replaceFirst("\\__",
							"");
					String requestExpiryDates = expiryDates.replaceFirst("\\__", "");

					new NetWorkTask().execute(
							VoiceMobileDataOrderActivity.this,
							40,
							getUrlAndSign("http://m.telecom-portal.example/m/v1/product/changepkg?" + "userID=" + (phoneNum == null ? "13900000000" : phoneNum)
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
}
