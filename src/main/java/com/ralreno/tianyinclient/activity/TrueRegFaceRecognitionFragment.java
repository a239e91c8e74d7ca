/*
 * Handles the face-recognition step: tapping the detect button starts
 * TrueRegLivenessDetectActivity, and its returned intent drives the rest. If the liveness result
 * is "000000", the captured image is Base64-encoded, paired with the phone number and front ID
 * photo from the activity intent, signed, and sent through a NetWorkTask; bindData forwards the
 * response to fxHandler, which records the retCode as the intent extra "result" and completes the
 * step only on "000000". Any other liveness result is recorded and the step is completed at once.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.hybridappdevelopmentlibrary.basemodule.datasecurity.Sign;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.Result1;
import com.ralreno.tianyinclient.data.TrueRegFaceRecognitionReq;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;

/**
 * 实名制登记－人脸识别
 */
public class TrueRegFaceRecognitionFragment extends Fragment implements View.OnClickListener, IBindData {

    public static final String TAG = TrueRegFaceRecognitionFragment.class.getSimpleName();

    /**
     * Replaced with a fresh Result1 before the request and overwritten by the object delivered to
     * bindData.
     */
    private Result1 mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_facerecognition, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((FragmentOnStepChangeListener) getActivity()).onStepLoad(R.id.truereg_step_tag_facerecognition, null);

        getActivity().findViewById(R.id.truereg_face_detect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.truereg_face_detect:
                Intent intent = new Intent(getActivity(), TrueRegLivenessDetectActivity.class);
                // Request code 1 is not checked in onActivityResult, which acts on any returned
                // intent that is not null.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private Handler fxHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The retCode is written to "result" before the check, so a failure code is
                // recorded even though only "000000" advances the step.
                case 2: {
                    // 返回数据并且成功
                    PromptManager.hideCustomProgressBar();
                    if (mResult != null) {
                        getActivity().getIntent().putExtra("result", mResult.getRetCode());
                        if ("000000".equals(mResult.getRetCode())) {
                            ((FragmentOnStepChangeListener) getActivity()).onStepComplete(R.id.truereg_step_tag_facerecognition, null);
                        }
                    }
                    break;
                }
                case 4: {
                    String errorMessage = null;
                    PromptManager.hideCustomProgressBar();
                    // 返回数据并且失败
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    // A message without a data bundle still shows a toast, built from a null
                    // errorMessage.
                    Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
    };

    /**
     * Called with the parsed response; the tag is ignored and the result is processed through
     * fxHandler message 2, while a null result only shows a parse-empty toast.
     */
    @Override
    public void bindData(int tag, Object resultObj) {
        PromptManager.hideCustomProgressBar();

        if (resultObj != null) {
            mResult = (Result1) resultObj;
            fxHandler.sendEmptyMessage(2);
        } else {
            Toast.makeText(getActivity(), "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the launched activity ends without setting a result,
        // does nothing and leaves the user on this step.
        if (data != null) {
            String result = data.getStringExtra(TrueRegLivenessDetectActivity.RESULT);
            if ("000000".equals(result)) {
                PromptManager.showCustomProgressBar(getActivity());
                // 请求
                final String phoneNumber = getActivity().getIntent().getStringExtra("phoneNumber");

                // NO_WRAP keeps the Base64 text on one line so it can be placed in both the signed
                // query string and the JSON body.
                final String databaseImageContent = Base64.encodeToString(
                        data.getByteArrayExtra(TrueRegLivenessDetectActivity.DETECTED_IMAGE_BYTE_ARRAY), Base64.NO_WRAP).trim();

                // Only the length is logged, not the image content.
                LogUtil.i(TAG, "databaseImageContent length: " + databaseImageContent.length());

                mResult = new Result1();
                final String mPhotoBase64Front = getActivity().getIntent().getStringExtra("mPhotoBase64Front");
                final String mPhotoBase64Back = "";

                // 拼接请求参数，用私钥签名后取出签名值
                String uri = Constants.TRUEREG_FACERECOGNITION_URL + "?" + "acctNbr"
                        + "=" + phoneNumber + "&" + "qryImageContent" + "=" + mPhotoBase64Front + "&" + "qryImageType" + "=" + "" + "&"
                        + "databaseImageContent" + "=" + databaseImageContent + "&" + "databaseImageType" + "=" + "";

                String securityRequestURLByPrivateKey = Sign.getSecurityRequestURLByPrivateKey(uri,
                        "YOUR_RSA_PRIVATE_KEY");
                // The signature is everything after the first "sign=" (5 characters, hence the
                // offset); for a URL ending "...&sign=abc" it yields "abc".
                String signature = securityRequestURLByPrivateKey.substring(securityRequestURLByPrivateKey
                        .indexOf("sign=") + 5);
                        
                LogUtil.i(TAG, signature);
                // The request object carries the same values that were signed, plus the signature,
                // so the body and the signed string stay consistent.
                final TrueRegFaceRecognitionReq reqObj = new TrueRegFaceRecognitionReq(phoneNumber, mPhotoBase64Front, mPhotoBase64Back,
                        databaseImageContent, "", signature);

                final Gson gson = new Gson();
                NetWorkTask task = new NetWorkTask() {
                    protected Object doInBackground(Object... params) {
                        Constants.truereg_post = gson.toJson(reqObj);
                        LogUtil.i(TAG, "truereg_post length: " + Constants.truereg_post.length());
                        return super.doInBackground(params);
                    }
                };
                // Tag 53 marks this request; bindData does not inspect it.
                task.execute(this, 53, Constants.TRUEREG_FACERECOGNITION_URL, mResult, fxHandler);
            } else {
                // A failed liveness check skips the request and completes the step straight away
                // with its code in "result".
                getActivity().getIntent().putExtra("result", result);
                ((FragmentOnStepChangeListener) getActivity()).onStepComplete(R.id.truereg_step_tag_facerecognition, null);
            }
        }
    }
}
