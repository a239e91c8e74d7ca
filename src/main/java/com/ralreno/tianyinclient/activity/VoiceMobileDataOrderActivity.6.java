package com.ralreno.tianyinclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.CurrentDataPackageList;
import com.ralreno.tianyinclient.data.CurrentPackageAndEffectPackageResp;
import com.ralreno.tianyinclient.data.CurrentVoicePackageList;
import com.ralreno.tianyinclient.data.EffectDataPackageList;
import com.ralreno.tianyinclient.data.EffectVoicePackageList;
import com.ralreno.tianyinclient.data.WtResult;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.util.PromptManager;

/**
 * Screen for ordering voice and data packages. Each offer-ID array lines up by index with a button
 * array, and the highlight methods gray out the button whose ID matches the first currently
 * ordered package.
 */
public class VoiceMobileDataOrderActivity extends BaseActivity implements IBindData,View.OnClickListener {

    // -------------------------解析2g/3g/4g/流量套餐返回结果---------------
    private CurrentPackageAndEffectPackageResp currentPackageAndEffectPackageResp;
    // --------------------------------------------------------------------------

    private Button[] unicom3gButtons;
    private Button[] unicom3gVoiceButtons;
    private Button[] unicom3gButtons2;
    /**
     * Index i here matches index i of unicom3gButtons and unicom3gButtons2, so lengths and order
     * must stay aligned with those buttons.
     */
    private String[] Unicom3gDataProdOfferIDs = {"500070","500077","500079"};//联通
    private String[] Unicom3gVoiceProdOfferIDs = {"500085","500086","500087"};//联通

    //-----------------------------------------------------------------------------------------------------
    private Button[] mobile4gDataButtons;
    private Button[] mobile4gVoiceButtons;

    /**
     * Ten entries indexed in step with mobile4gDataButtons; reordering either side grays the wrong
     * button.
     */
    private String[] mobile4gDataProdOfferIDs = {"610113","610114","610101","610102","610103","610104","610105","610106","610107","610108"};
    private String[] mobile4gVoiceProdOfferIDs = {"610022","610023","610024"};

    /**
     * Used instead of mobile4gVoiceProdOfferIDs when Moblie4gNew is true; both are indexed in step
     * with mobile4gVoiceButtons.
     */
    private String[] mobile4gVoiceProdOfferIDs2 = {"620025","620026","620027"}; //--4g语音套餐ID

    /**
     * Boxed Boolean: it must be assigned before setBtnBackground2 runs for operator "3", since
     * unboxing null throws.
     */
    private Boolean Moblie4gNew;  //--两种类型4g实现下单的开关
    //-----------------------------------------------------------------------------------------------------



    private WtResult unicom3gOrMobile4gOrderResp;



    /**
     * Each branch hides the progress bar first, so it is dismissed even when the response is null.
     * Handler message 2 carries the request code as obj.
     */
    @Override
    public void bindData(int requestCode, Object responseJson) {
        switch (requestCode) {
            case 39: {// 当前及生效套餐查询结果
                PromptManager.hideCustomProgressBar();
                if (responseJson != null) {
                    currentPackageAndEffectPackageResp = (CurrentPackageAndEffectPackageResp) responseJson;

                    fxHandler.obtainMessage(2, 39).sendToTarget();
                } else {
                    Toast.makeText(this, "结果数据解析为空！", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 401: {// 下单结果
                PromptManager.hideCustomProgressBar();
                if (responseJson != null) {
                    // Codes 401 and 40 share this field, so whichever response arrives last
                    // overwrites the other. On a null response the previous value stays.
                    unicom3gOrMobile4gOrderResp = (WtResult) responseJson;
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
        // The index i of btns is also used on the offer-ID and button arrays below, so btns must
        // be no longer than those arrays or indexing throws.
        for (int i = 0; i < btns.length; i++) {
            if (btn == btns[i]) {
                btns[i].setBackgroundResource(R.drawable.button_background);
            } else {
                btns[i].setBackgroundResource(R.drawable.anniu);
            }
            //---------------------已订购的套餐对应的按钮置灰
            if ("1".equals(currentPackageAndEffectPackageResp.getOperator()) ) {
                if (("500082".equals(currentPackageAndEffectPackageResp.getPackageType()) || "500083".equals(currentPackageAndEffectPackageResp.getPackageType()))) {


                    if(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {

                        // Only the first entry of the current list is compared, so additional
                        // ordered packages are never grayed.
                        if(Unicom3gVoiceProdOfferIDs[i].equals(((CurrentVoicePackageList) currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0)).getOfferId())) {
                            unicom3gVoiceButtons[i].setEnabled(false);
                            unicom3gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }

                    if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {

                        if(Unicom3gDataProdOfferIDs[i].equals(((CurrentDataPackageList) currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0)).getOfferId())) {
                            unicom3gButtons2[i].setEnabled(false);
                            unicom3gButtons2[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }

                } else {

                    if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {

                        if(Unicom3gDataProdOfferIDs[i].equals(((CurrentDataPackageList) currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0)).getOfferId())) {
                            unicom3gButtons[i].setEnabled(false);
                            unicom3gButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }

                }
            }
            else if ("3".equals(currentPackageAndEffectPackageResp.getOperator()) ) {

                if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {
                    if( mobile4gDataProdOfferIDs[i].equals(((CurrentDataPackageList) currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0)).getOfferId()) ) {
                        mobile4gDataButtons[i].setEnabled(false);
                        mobile4gDataButtons[i].setBackgroundResource(R.drawable.gray_icon);
                    }

                }

            }

        }
    }

    // 点亮选中的按钮，并把当前已订购的套餐按钮置灰不可用
    private void setBtnBackground2(Button[] btns, Button btn) {
        // Same index rule as setBtnBackground: btns must not be longer than the offer-ID and
        // button arrays read at i.
        for (int i = 0; i < btns.length; i++) {
            if (btn == btns[i]) {
                btns[i].setBackgroundResource(R.drawable.button_background);
            } else {
                btns[i].setBackgroundResource(R.drawable.anniu);
            }

            if ("1".equals(currentPackageAndEffectPackageResp.getOperator()) ) {
                if(currentPackageAndEffectPackageResp.getCurrentDataPackageLists() != null && currentPackageAndEffectPackageResp.getCurrentDataPackageLists().size() != 0) {

                    if(Unicom3gDataProdOfferIDs[i].equals(((CurrentDataPackageList) currentPackageAndEffectPackageResp.getCurrentDataPackageLists().get(0)).getOfferId())) {
                        unicom3gButtons[i].setEnabled(false);
                        unicom3gButtons[i].setBackgroundResource(R.drawable.gray_icon);
                    }

                }
            }
            else if ("3".equals(currentPackageAndEffectPackageResp.getOperator()) ){

                // The switch picks which ID set matches mobile4gVoiceButtons; both sets have three
                // entries.
                if(Moblie4gNew){

                    if(currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {

                        if(mobile4gVoiceProdOfferIDs2[i].equals(((CurrentVoicePackageList) currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0)).getOfferId())) {
                            mobile4gVoiceButtons[i].setEnabled(false);
                            mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }

                    }
                }
                else {

                    if (currentPackageAndEffectPackageResp.getCurrentVoicePackageLists() != null && currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().size() != 0) {

                        if (mobile4gVoiceProdOfferIDs[i].equals(((CurrentVoicePackageList) currentPackageAndEffectPackageResp.getCurrentVoicePackageLists().get(0)).getOfferId())) {
                            mobile4gVoiceButtons[i].setEnabled(false);
                            mobile4gVoiceButtons[i].setBackgroundResource(R.drawable.gray_icon);
                        }
                    }
                }
            }

        }
    }

    /**
     * Highlights without graying. Disabled buttons are skipped so an earlier gray state is kept.
     */
    private void setBtnBackground3(Button[] btns, Button btn) {
        for (int i = 0; i < btns.length; i++) {
            if (btn == btns[i]) {
                // A tapped button that is disabled keeps its gray background.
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
     * True only for a non-null, non-empty list of packages that take effect later.
     */
    private boolean getEffectData() {
        if(currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0) {
            return true;
        }
        return false;
    }
    private boolean getEffectVoice() {
        if(currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
            return true;
        }
        return false;
    }

    /**
     * The leading newline puts the voice name on its own line when appended to other text. For
     * example, "A" followed by this result gives "A\nB". Returns "" when there is none.
     */
    private String getOfferVoiceName() {
        String offerName = "";
        if(currentPackageAndEffectPackageResp.getEffectVoicePackageLists() != null && currentPackageAndEffectPackageResp.getEffectVoicePackageLists().size() != 0) {
            // Only the first pending voice package is named.
            offerName = "\n" + ((EffectVoicePackageList) currentPackageAndEffectPackageResp.getEffectVoicePackageLists().get(0)).getOfferName();
        }
        return offerName;
    }

    private String getOfferDataName() {
        String offerName = "";
        if(currentPackageAndEffectPackageResp.getEffectDataPackageLists() != null && currentPackageAndEffectPackageResp.getEffectDataPackageLists().size() != 0) {
            offerName = ((EffectDataPackageList) currentPackageAndEffectPackageResp.getEffectDataPackageLists().get(0)).getOfferName();
        }
        return offerName;
    }

    // 0 点亮按钮, 1 恢复默认背景
    private void setBtnBackground(int n, Button btn) {
        // Any n other than 0 or 1 leaves the background unchanged.
        if (n == 0) {
            btn.setBackgroundResource(R.drawable.button_background);
        } else if (n == 1) {
            btn.setBackgroundResource(R.drawable.anniu);
        }
    }

    /**
     * Returns the request URL that Sign builds from params and the key string.
     */
    private String getUrlAndSign(String params) {
        String url = Sign.getSecurityRequestURLByPrivateKey(params,
                "YOUR_PRIVATE_KEY");
        return url;
    }

    private void initViewData() {}

}
