/*
 * Captures the front and back of an ID card, uploads both as one signed request, and advances the
 * supplement flow when the server accepts them. Tapping a card image opens
 * TrueRegIdcardCaptorActivity; onActivityResult decodes the returned bytes, shows them in the
 * tapped view and keeps a Base64 copy for that side. Submit requires both copies, then posts
 * acctNbr, certImgP, certImgN and sign through NetWorkTask. The response arrives in bindData,
 * which passes it to fxHandler. On a "000000" return code, fxHandler stores certName and
 * certAddress on the activity intent and reports the take-photo step complete.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class TrueRegAdditionTakePhotoOnlineFragment extends Fragment
        implements View.OnClickListener, IBindData {

    public static final String TAG = TrueRegAdditionTakePhotoOnlineFragment.class
            .getSimpleName();
    /**
     * Message codes handled by fxHandler; bindData sends MSG_GET_DATA_SUCC, and MSG_NET_ERROR is
     * read together with an errorMessage entry in the message bundle.
     */
    private static final int MSG_GET_DATA_SUCC = 2;
    private static final int MSG_NET_ERROR = 4;
    private Activity mActivity;
    /**
     * Handed to NetWorkTask on submit, then replaced by the object that bindData receives.
     */
    private TrueRegTakePhotoOnlineResp mResult;
    private ImageView mIdCardFrontImageView, mIdCardBackImageView,
            mActiveIdCardImageView;
    /**
     * A null value means that side has not been captured yet, which blocks submit.
     */
    private String mPhotoBase64Front, mPhotoBase64Back;
    /**
     * 0 means front and 1 means back; it is set at tap time so onActivityResult knows which string
     * to fill.
     */
    private int mPhotoType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_takephotoonline,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((FragmentOnStepChangeListener) getActivity()).onStepLoad(
                R.id.truereg_step_tag_takephotoonline, null);

        // The submit button id is shared by every step, and the previous step's view may still be
        // attached, so it is looked up in this fragment's view; the card images through the activity.
        view.findViewById(R.id.truereg_btn_submit)
                .setOnClickListener(this);

        mIdCardFrontImageView = (ImageView) getActivity()
                .findViewById(R.id.truereg_idcard_front);
        mIdCardFrontImageView.setOnClickListener(this);

        mIdCardBackImageView = (ImageView) getActivity()
                .findViewById(R.id.truereg_idcard_back);
        mIdCardBackImageView.setOnClickListener(this);

        // Both sides are cleared whenever the view is created, so a rebuilt view needs both photos
        // taken again.
        mPhotoBase64Front = null;
        mPhotoBase64Back = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.truereg_btn_submit: {
                // The front is checked first, so with both sides missing only the front prompt is
                // shown.
                if (mPhotoBase64Front == null) {
                    Toast.makeText(getActivity(), "请拍摄身份证正面！",
                            Toast.LENGTH_SHORT).show();
                } else if (mPhotoBase64Back == null) {
                    Toast.makeText(getActivity(), "请拍摄身份证背面！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    PromptManager.showCustomProgressBar(getActivity());

                    PromptManager.showCustomProgressBar(getActivity());
                    final String phoneNumber = getActivity().getIntent()
                            .getStringExtra("phoneNumber");
                    // A new response object is created for each submit.
                    mResult = new TrueRegTakePhotoOnlineResp();
                    final Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
                    paramMap.put("acctNbr", phoneNumber);
                    paramMap.put("certImgP", mPhotoBase64Front);
                    paramMap.put("certImgN", mPhotoBase64Back);
                    // The sign is computed from the URL and the three fields before sign itself is
                    // added, so it does not cover its own value; LinkedHashMap keeps insertion
                    // order, so sign comes last.
                    String sign = Util.getSign(Constants.TRUEREG_CERTIMGINFO_URL,
                            paramMap);
                    paramMap.put("sign", sign);

                    new NetWorkTask() {
                        @Override
                        protected Object doInBackground(Object... arg0) {
                            // 将请求参数赋值给接口全局常量，以全局日志输出日志
                            Constants.truereg_post = new Gson().toJson(paramMap);
                            LogUtil.i(TAG, Constants.truereg_post);
                            return super.doInBackground(arg0);
                        }

                    }.execute(this,
                            Integer.valueOf(57),
                            Constants.TRUEREG_CERTIMGINFO_URL, mResult,
                            fxHandler);
                }
                break;
            }

            case R.id.truereg_idcard_front:
                // Both sides use request code 1; mPhotoType and mActiveIdCardImageView are what
                // tell onActivityResult which side was tapped.
                mPhotoType = 0;
                mActiveIdCardImageView = mIdCardFrontImageView;
                startActivityForResult(new Intent(getActivity(),
                        TrueRegIdcardCaptorActivity.class), 1);
                break;

            case R.id.truereg_idcard_back:
                mPhotoType = 1;
                mActiveIdCardImageView = mIdCardBackImageView;
                startActivityForResult(new Intent(getActivity(),
                        TrueRegIdcardCaptorActivity.class), 1);
                break;

        }
    }

    /**
     * This no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * and handleMessage runs there.
     */
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case MSG_GET_DATA_SUCC:
                    PromptManager.hideCustomProgressBar();
                    // 处理返回值
                    if (mResult != null
                            && "000000".equals(String.valueOf(mResult.getRetCode()))) {
                        // certName and certAddress are put on the activity intent before
                        // onStepComplete adds the next fragment.
                        getActivity()
                                .getIntent()
                                .putExtra("certName", mResult.getCertName());
                        getActivity()
                                .getIntent()
                                .putExtra("certAddress",
                                        mResult.getCertAddress());
                        ((FragmentOnStepChangeListener) getActivity())
                                .onStepComplete(
                                        R.id.truereg_step_tag_takephotoonline,
                                        null);
                    }
                    break;
                case MSG_NET_ERROR:
                    PromptManager.hideCustomProgressBar();
                    String errorMessage = null;

                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    // Concatenating with "" shows the text null when the bundle holds no message.
                    Toast.makeText(getActivity(), "" + errorMessage,
                            Toast.LENGTH_SHORT).show();

                    break;

            }
        }
    };

    /**
     * IBindData callback. It hides the progress bar and routes a non-null response through
     * fxHandler; a null response only shows a toast and leaves the step unchanged.
     */
    @Override
    public void bindData(int requestCode, Object data) {
        PromptManager.hideCustomProgressBar();

        if (data != null) {
            mResult = (TrueRegTakePhotoOnlineResp) data;
            fxHandler.sendEmptyMessage(MSG_GET_DATA_SUCC);
        } else {
            Toast.makeText(getActivity(), "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only non-null result data is handled. The image extra is decoded, shown in the view
        // picked at tap time, then encoded with TrueRegActivity.compressAndBase64EncodeToString.
        if (data != null) {
            byte[] bis = data.getByteArrayExtra("image");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);

            mActiveIdCardImageView.setImageBitmap(bitmap);
            try {
                // Only the front string is also copied to the activity intent as
                // mPhotoBase64Front; the back string stays in this fragment.
                if (mPhotoType == 0) {
                    mPhotoBase64Front = TrueRegActivity
                            .compressAndBase64EncodeToString(bitmap);
                    LogUtil.i(TAG, mPhotoBase64Front);
                    getActivity().getIntent().putExtra("mPhotoBase64Front",
                            mPhotoBase64Front);
                } else {
                    mPhotoBase64Back = TrueRegActivity
                            .compressAndBase64EncodeToString(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
