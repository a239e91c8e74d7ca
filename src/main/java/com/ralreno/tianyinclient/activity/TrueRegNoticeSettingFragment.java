/*
 * Handles the step where the user enters a contact mobile number and submits it to the
 * registration endpoint, together with customer details carried in the host activity's intent. A
 * click validates the number, shows a progress bar and starts a NetWorkTask. bindData then stores
 * the parsed Result1 and posts message 2 to fxHandler, which completes the step on a "000000"
 * return code. The host activity must implement FragmentOnStepChangeListener, which is told when
 * the step loads and when it completes.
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
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrueRegNoticeSettingFragment extends Fragment implements View.OnClickListener, IBindData {

    public static final String TAG = TrueRegNoticeSettingFragment.class.getSimpleName();
    private EditText mPhoneNumberET;
    private Result1 mResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_noticesetting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TODO:设置STEP LOADED样式
        ((FragmentOnStepChangeListener) getActivity()).onStepLoad(R.id.truereg_step_tag_noticesetting, null);
        // TODO:初始化控件
        // 提交按钮的id各步骤共用，上一步的页面此时可能还在，故在本页面的视图中查找
        view.findViewById(R.id.truereg_btn_submit).setOnClickListener(this);
        // The phone field is looked up on the activity, not on this fragment's view, so it must
        // exist in the activity's layout when this view is created.
        mPhoneNumberET = (EditText) getActivity().findViewById(R.id.et_phone_number);
    }

    @Override
    public void onClick(View v) {
        String phoneNumberFromUser = mPhoneNumberET.getText().toString();
        // Only exactly 11 characters that also pass Util.validatePhoneNumber are accepted; for
        // example, a 10-digit entry fails the length test and shows the error on the field without
        // sending anything.
        if (phoneNumberFromUser == null || phoneNumberFromUser.length() == 0
                || phoneNumberFromUser.length() != 11 || !Util.validatePhoneNumber(phoneNumberFromUser)) {
            Util.setErrorText(mPhoneNumberET, "请输入正确的手机号码！");
            return;
        }

        // TODO:显示加载对话框
        PromptManager.showCustomProgressBar(getActivity());

        // acctNbr comes from the intent extra set by an earlier step, not from the field the user
        // just filled in.
        String phoneNumber = getActivity().getIntent().getStringExtra("phoneNumber");
        final Result1 result = (mResult = new Result1());

        final Map paramMap = new LinkedHashMap();
        paramMap.put("acctNbr", phoneNumber);
        paramMap.put("custName", getActivity().getIntent().getStringExtra("custName"));
        paramMap.put("certAddress", getActivity().getIntent().getStringExtra("certAddress"));
        paramMap.put("mobilePhone", phoneNumberFromUser);
        paramMap.put("busFlag", getActivity().getIntent().getStringExtra("busFlag"));
        // The sign is computed over the URL and the five fields already in the map, then put last,
        // so it never covers itself; the LinkedHashMap keeps this insertion order in the JSON.
        paramMap.put("sign", Util.getSign(Constants.TRUEREG_CBS_URL, paramMap));

        new NetWorkTask() {

            @Override
            protected Object doInBackground(Object... params) {
                // The JSON body is stored in the shared static Constants.truereg_post before the
                // inherited background work starts.
                Constants.truereg_post = new Gson().toJson(paramMap);
                LogUtil.i(TAG, Constants.truereg_post);
                return super.doInBackground(params);
            }

        }.execute(
                this,
                54,
                Constants.TRUEREG_CBS_URL,
                result,
                fxHandler);
    }

    @Override
    public void bindData(int id, Object resultObj) {
        PromptManager.hideCustomProgressBar();
        // TODO 校验服务端返回数据
        if (resultObj != null) {
            mResult = ((Result1) resultObj);
            fxHandler.sendEmptyMessage(2);
        } else {
            Toast.makeText(getActivity(), "数据解析为空！", Toast.LENGTH_SHORT).show();
        }
    }

    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    break;
                // On "000000" the number the user typed replaces the intent's phoneNumber extra,
                // so later steps use it, and the step is reported complete; any other code only
                // hides the progress bar and leaves the user on this step.
                case 2:
                    PromptManager.hideCustomProgressBar();
                    // 注册新客户成功
                    if (mResult != null && "000000".equals(mResult.getRetCode())) {
                        // TODO 跳转至下一步操作
                        getActivity().getIntent().putExtra("phoneNumber",
                                mPhoneNumberET.getText().toString());
                        ((FragmentOnStepChangeListener) getActivity()).onStepComplete(
                                R.id.truereg_step_tag_noticesetting,
                                null);
                    }
                    break;
                case 4: {
                    // TODO: 隐藏加载对话框
                    PromptManager.hideCustomProgressBar();
                    Bundle bundle = msg.getData();
                    String errorMessage = null;
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    // If the message carries no errorMessage, string concatenation shows the text
                    // "null".
                    Toast.makeText(getActivity(), "" + errorMessage,
                            Toast.LENGTH_SHORT).show();
                }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Clears the phone field each time view state is restored, so a recreated view always starts
     * with an empty number.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // TODO:初始化清空数据
        mPhoneNumberET.setText("");
    }
}
