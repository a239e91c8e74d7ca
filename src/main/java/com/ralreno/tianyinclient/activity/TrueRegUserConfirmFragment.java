/*
 * Handles one step of a multi-step real-name registration, inside an activity that implements
 * FragmentOnStepChangeListener. When its view is created it reports the step as loaded and wires
 * the activity's shared submit button. onClick validates the three fields, builds a signed request
 * and sends it (tag 51), with its body serialized by Gson. bindData stores the Result1 and posts
 * message 2. There, a "000000" return code writes the phone number and name into the activity's
 * intent and reports the step complete.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralreno.tianyinclient.Constants;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.Result1;
import com.ralreno.tianyinclient.data.TrueRegUserConfirmReq;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实名登记－用户确认：手机号码、姓名、证件号码
 */
public class TrueRegUserConfirmFragment extends Fragment implements View.OnClickListener,
        FragmentOnBackPressedListener, IBindData {
    public static final String TAG = TrueRegUserConfirmFragment.class.getSimpleName();

    /**
     * bindData replaces this with the parsed response before message 2 reads its return code.
     */
    private Result1 mResult;
    private EditText mPhoneNumberET;
    private EditText mCustNameET;
    private EditText mCertCodeET;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_userconfirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host activity must implement FragmentOnStepChangeListener, or the casts here and in
        // the handler throw ClassCastException.
        super.onViewCreated(view, savedInstanceState);

        ((FragmentOnStepChangeListener) getActivity()).onStepLoad(R.id.truereg_step_tag_userconfirm, null);

        // 设置底部提交按钮
        getActivity().findViewById(R.id.truereg_btn_submit).setOnClickListener(this);

        // The inputs and the submit button are looked up through the activity, so they must be in
        // the activity's view tree by this point.
        mPhoneNumberET = (EditText) getActivity().findViewById(R.id.et_phone_number);
        mCustNameET = (EditText) getActivity().findViewById(R.id.et_card_name);
        mCertCodeET = (EditText) getActivity().findViewById(R.id.et_card_num);
    }

    @Override
    public void onClick(View v) {
        // 手机号码输入框验证
        String phoneNumber = mPhoneNumberET.getText().toString();
        // The length check runs first, so any input that is not 11 characters long is rejected
        // before validatePhoneNumber runs.
        if (phoneNumber.length() != 11 || !Util.validatePhoneNumber(phoneNumber)) {
            Util.setErrorText(mPhoneNumberET, "请输入正确的手机号码！");
            return;
        }
        // 姓名输入框验证
        String custName = mCustNameET.getText().toString();
        if (custName.length() == 0) {
            Util.setErrorText(mCustNameET, "请输入姓名！");
            return;
        }
        // 证件号码输入框验证
        String certCode = mCertCodeET.getText().toString();
        if (certCode.length() == 0) {
            Util.setErrorText(mCertCodeET, "请输入证件号码！");
            return;
        }

        PromptManager.showCustomProgressBar(getActivity());

        mResult = new Result1();
        // LinkedHashMap keeps the parameters in insertion order (acctNbr, custName, certCode) for
        // Util.getSign.
        Map<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("acctNbr", phoneNumber);
        paramMap.put("custName", custName);
        paramMap.put("certCode", certCode);
        final TrueRegUserConfirmReq reqObj = new TrueRegUserConfirmReq(phoneNumber, custName, certCode,
                Util.getSign(Constants.TRUEREG_USERCONFIRM_URL, paramMap));

        // The anonymous subclass serializes the request to JSON on the background thread. It
        // stores the JSON in the static Constants.truereg_post and logs it before the base task's
        // work runs.
        NetWorkTask task = new NetWorkTask() {
            protected Object doInBackground(Object... params) {
                Constants.truereg_post = new Gson().toJson(reqObj);
                LogUtil.i(TAG, Constants.truereg_post);
                return super.doInBackground(params);
            }
        };
        // This fragment sends only this one request, which is why bindData does not check the tag.
        task.execute(this, 51, Constants.TRUEREG_USERCONFIRM_URL, mResult, fxHandler);
    }

    private Handler fxHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    PromptManager.hideCustomProgressBar();
                    // Other return codes end with the form left as entered and nothing shown.
                    if (mResult != null && "000000".equals(mResult.getRetCode())) {
                        // 将确认的手机号和姓名放入到Intent中
                        getActivity().getIntent().putExtra("phoneNumber", mPhoneNumberET.getText().toString());
                        // The extras go onto the activity's own intent, so anything reading that
                        // intent later in the flow sees the confirmed values.
                        getActivity().getIntent().putExtra("custName", mCustNameET.getText().toString());
                        ((FragmentOnStepChangeListener) getActivity()).onStepComplete(
                                R.id.truereg_step_tag_userconfirm, null);
                    }
                    break;
                }
                case 4: {
                    String errorMessage = null;
                    PromptManager.hideCustomProgressBar();
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
    };

    @Override
    public void bindData(int tag, Object resultObj) {
        PromptManager.hideCustomProgressBar();

        // A null reply shows a toast. The progress bar has already been hidden above.
        if (resultObj != null) {
            mResult = (Result1) resultObj;
            fxHandler.sendEmptyMessage(2);
        } else {
            Toast.makeText(getActivity(), "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }
}
