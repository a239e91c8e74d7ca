/*
 * Collects the front and back ID card photos for a phone number activation, uploads them for
 * recognition and routes the user to face recognition. Tapping either card image opens the capture
 * screen and records which side is pending. The returned image is shown and Base64-encoded for
 * that side. Submit needs both encodings. It builds a signed request from them plus order fields
 * held in ActivePhoneNumActivity and sends it as request 57. bindData stores the reply in the
 * static mResult and posts message 2, whose handler copies the recognised name and number into
 * YztcActivity and decides whether to continue.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.TrueRegTakePhotoOnlineResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivePhoneNumIdCardCaptureActivity extends BaseActivity implements
        View.OnClickListener, IBindData {
    public static final String TAG = ActivePhoneNumIdCardCaptureActivity.class
            .getSimpleName();

    private ImageView mIdCardFrontImageView;

    private ImageView mIdCardBackImageView;

    /**
     * Public and static so the reply outlives this screen. It is replaced with a fresh empty
     * object on each submit, then with the parsed reply in bindData.
     */
    public static TrueRegTakePhotoOnlineResp mResult;

    /**
     * Which side the next capture result belongs to: 0 for front, 1 for back. It is set in onClick
     * and read in onActivityResult.
     */
    private int mPhotoType = 0;

    /**
     * The image view that onActivityResult paints. It points at the front or back view, depending
     * on the card tapped last.
     */
    private ImageView mActiveIdCardImageView;

    /**
     * Base64 of the compressed front photo. It stays null until a capture returns, and submit will
     * not send while it is null.
     */
    private String mPhotoBase64$Front;

    private String mPhotoBase64$Back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with ActivePhoneNumActivity's list of activation-flow activities.
        ActivePhoneNumActivity.addProcessActivity(this);
        setContentView(R.layout.activity_active_phone_num_idcard_capture);
        findViewById(R.id.truereg_btn_submit).setOnClickListener(this);

        mIdCardFrontImageView = (ImageView) findViewById(R.id.truereg_idcard_front);// 证件正面
        mIdCardFrontImageView.setOnClickListener(this);

        mIdCardBackImageView = (ImageView) findViewById(R.id.truereg_idcard_back);
        mIdCardBackImageView.setOnClickListener(this);

        // Both encodings start null, so a submit cannot go out until each side has been captured
        // on this instance.
        mPhotoBase64$Back = null;
        mPhotoBase64$Front = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truereg_idcard_front:
                // Both sides use request code 1, so the side is told apart only by mPhotoType and
                // mActiveIdCardImageView, which are set here before launching.
                mPhotoType = 0;
                mActiveIdCardImageView = mIdCardFrontImageView;
                startActivityForResult(new Intent(
                        this,
                        TrueRegIdcardCaptorActivity.class),
                        1);
                break;

            case R.id.truereg_idcard_back:
                mPhotoType = 1;
                mActiveIdCardImageView = mIdCardBackImageView;
                startActivityForResult(new Intent(
                        this,
                        TrueRegIdcardCaptorActivity.class),
                        1);
                break;

            case R.id.truereg_btn_submit:
                // The front is checked first, so with neither photo taken only the front prompt
                // appears.
                if (mPhotoBase64$Front == null) {
                    Toast.makeText(this, "请拍摄身份证正面！", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (mPhotoBase64$Back == null) {
                    Toast.makeText(this, "请拍摄身份证背面！", Toast.LENGTH_SHORT).show();
                    break;
                }

                PromptManager.showCustomProgressBar(this);
                // The account number comes from the order stored by the code-entry screen. For
                // ordinary cards, that screen overwrites it with the number returned by the ICCID
                // check.
                String telephone = ActivePhoneNumActivity.mAactivePhoneNumOrderResp.telephone;
                mResult = new TrueRegTakePhotoOnlineResp();

                // LinkedHashMap keeps insertion order, and sign is computed before it is added, so
                // the signature covers the six fields above in this order.
                final Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
                paramMap.put("acctNbr", telephone);
                paramMap.put("certImgP", mPhotoBase64$Front);
                paramMap.put("certImgN", mPhotoBase64$Back);
                paramMap.put("busFlag", "CARDSALE");
                paramMap.put("iccid", ActivePhoneNumActivity.mAactivePhoneNumOrderResp.intelligentCard);
                paramMap.put("isNetSaleCard", ActivePhoneNumActivity.mAactivePhoneNumOrderResp.isNetSaleCard);
                paramMap.put("sign", Util.getSign(
                        Constants.TRUEREG_CERTIMGINFO_URL, paramMap));

                // The map is serialised into the shared static Constants.truereg_post on the
                // background thread before the inherited request work runs. The task receives this
                // activity as IBindData, request type 57, the URL, the empty mResult and
                // fxHandler.
                new NetWorkTask() {
                    protected Object doInBackground(Object... params) {
                        Constants.truereg_post = new Gson().toJson(paramMap);
                        LogUtil.i(TAG, Constants.truereg_post);
                        return super.doInBackground(params);
                    }

                }.execute(this,
                        Integer.valueOf(57),
                        Constants.TRUEREG_CERTIMGINFO_URL, mResult, fxHandler);
                break;
        }
    }

    /**
     * 解析返回Http的数据
     * 
     * @param requestType
     * @param response
     */
    public void bindData(int requestType, Object response) {
        // The spinner is hidden in every case. A null response only shows a toast and never
        // reaches the handler.
        PromptManager.hideCustomProgressBar();
        if (response != null) {
            mResult = (TrueRegTakePhotoOnlineResp) response;
            fxHandler.sendEmptyMessage(2);
        } else {
            Toast.makeText(this, "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int resultCode = msg.what;
            Bundle data = msg.getData();
            switch (resultCode) {
                // 网络错误
                case 4:
                    PromptManager.hideCustomProgressBar();
                    String errorMessage = null;
                    if (data != null)
                        errorMessage = data.getString("errorMessage");
                    Toast.makeText(ActivePhoneNumIdCardCaptureActivity.this, "" + errorMessage,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    PromptManager.hideCustomProgressBar();

                    // Only a retCode of "000000" continues. Any other value, including a null
                    // mResult, shows the recognition-failure toast.
                    if (mResult != null && "000000".equals(mResult.getRetCode())) {
                        // 人脸识别页按YztcActivity中的姓名、证件号核实，激活流程以证件照识别出的信息填入
                        YztcActivity.card_name = mResult.getCertName();
                        YztcActivity.card_num = mResult.getCertNo();
                        // Net-sale cards (isNetSaleCard "Y") must match the ID number held on the
                        // order before face recognition opens. The recognised name and number have
                        // already been copied to YztcActivity even when they do not match. Other
                        // cards go straight on.
                        if ("Y".equals(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.isNetSaleCard)) {
                	        if(ActivePhoneNumActivity.mAactivePhoneNumOrderResp.getIdCardCode().equals(mResult.getCertNo())){
                	            Intent intent = new Intent(ActivePhoneNumIdCardCaptureActivity.this,
                                        ActivePhoneNumFaceRecognitionActivity.class);
                                startActivity(intent);
                	        }else{
                	            Toast.makeText(
                		                ActivePhoneNumIdCardCaptureActivity.this,
                		                "该身份证与卡注册信息不匹配！", Toast.LENGTH_SHORT)
                		                .show();
                	        }
                        }else{
                            // 跳转到人脸识别、
                            Intent intent = new Intent(ActivePhoneNumIdCardCaptureActivity.this,
                                    ActivePhoneNumFaceRecognitionActivity.class);
                            startActivity(intent);
                        }                        
                    } else {
                        Toast.makeText(ActivePhoneNumIdCardCaptureActivity.this,
                                "证件照识别失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or empty results carry no data and leave the current side's photo unchanged.
        // requestCode and resultCode are not checked.
        if (data == null) {
            return;
        }
        byte[] imgData = data.getByteArrayExtra("image");
        Bitmap bt = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        mActiveIdCardImageView.setImageBitmap(bt);
        try {
            // The encoding goes to the side chosen by the last tap. Only the front copy is also
            // shared through ActivePhoneNumActivity.idcardPhotoBase64Front.
            if (mPhotoType == 0) {
                mPhotoBase64$Front = TrueRegActivity.compressAndBase64EncodeToString(bt);
                LogUtil.i(TAG, mPhotoBase64$Front);
                
                ActivePhoneNumActivity.idcardPhotoBase64Front = mPhotoBase64$Front;
            } else {
                mPhotoBase64$Back = TrueRegActivity.compressAndBase64EncodeToString(bt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
