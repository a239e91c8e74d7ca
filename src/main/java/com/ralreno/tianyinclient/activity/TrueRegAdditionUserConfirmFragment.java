/*
 * Runs the user-confirmation step of the supplementary real-name registration, where the user
 * proves control of a number with its 6-character service password or with three 11-digit caller
 * numbers. onViewCreated reports the step to the host activity, wires both tab buttons and the
 * activity's submit button, and opens the password tab. On submit, onClick validates the active
 * panel and sends a signed JSON request through a NetWorkTask whose callback, bindData, passes the
 * result to fxHandler. On retCode "000000" the handler stores the confirmed number in the
 * activity's intent and reports the step complete.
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
import com.ralreno.tianyinclient.view.TabButton;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 补办实名登记－用户确认
 */
public class TrueRegAdditionUserConfirmFragment extends Fragment implements View.OnClickListener,
        FragmentOnBackPressedListener, IBindData {
    /**
     * Log tag, used when the caller-number request body is logged.
     */
    public static final String TAG = TrueRegAdditionUserConfirmFragment.class.getSimpleName();

    /**
     * Response holder shared by both request modes: replaced with a fresh Result1 before each
     * request, handed to the task, then overwritten by the object delivered to bindData and read
     * by fxHandler.
     */
    private Result1 mResult;
    // 密码确认
    private TabButton mPasswdConfirmButton;

    private EditText mPasswdConfirmPhoneNumberET;
    private EditText mServPasswdET;

    // 主叫确认
    private TabButton mMainCallConfirmButton;

    private EditText mMainCallConfirmPhoneNumberET;
    private EditText mMainCallConfirmET1;
    private EditText mMainCallConfirmET2;
    private EditText mMainCallConfirmET3;

    /**
     * Inflates without attaching (false); the container only supplies layout parameters and the
     * fragment manager adds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_addition_userconfirm, container, false);
    }

    /**
     * The order matters: every view must be looked up before switchContentByTabButton runs,
     * because it dereferences both tab buttons and both content panels.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((FragmentOnStepChangeListener) getActivity()).onStepLoad(R.id.truereg_step_tag_userconfirm, null);

        // 设置底部提交按钮
        getActivity().findViewById(R.id.truereg_btn_submit).setOnClickListener(this);

        // 密码确认
        mPasswdConfirmButton = (TabButton) getActivity().findViewById(R.id.truereg_addition_btn_pwd_confirm);
        // 主叫确认
        mMainCallConfirmButton = (TabButton) getActivity().findViewById(R.id.truereg_addition_et_maincall_confirm);

        // These lookups go through the activity, so each id is resolved against the whole activity
        // hierarchy and the first matching view is returned.
        mPasswdConfirmPhoneNumberET = (EditText) getActivity().findViewById(R.id.et_phone_number);
        mServPasswdET = (EditText) getActivity().findViewById(R.id.et_serv_passwd);

        mMainCallConfirmPhoneNumberET = (EditText) getActivity().findViewById(R.id.et_phone_number2);
        mMainCallConfirmET1 = (EditText) getActivity().findViewById(R.id.truereg_addition_et_maincall1);
        mMainCallConfirmET2 = (EditText) getActivity().findViewById(R.id.truereg_addition_et_maincall2);
        mMainCallConfirmET3 = (EditText) getActivity().findViewById(R.id.truereg_addition_et_maincall3);

        // 密码确认
        mPasswdConfirmButton.setOnClickListener(this);
        // 主叫确认
        mMainCallConfirmButton.setOnClickListener(this);

        // The password panel is the default on every view creation.
        switchContentByTabButton(R.id.truereg_addition_btn_pwd_confirm);
    }

    /**
     * Both tab ids fall through to the same call, so a tab tap only switches panels; only the
     * submit button starts validation and a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 密码确认
            case R.id.truereg_addition_btn_pwd_confirm:
                // 主叫确认
            case R.id.truereg_addition_et_maincall_confirm:
                switchContentByTabButton(v.getId());
                break;
            // Which form is submitted is decided by the Boolean tag on the password tab button,
            // not by its selected state; every failed check marks the field through
            // Util.setErrorText and returns, so no request is sent.
            case R.id.truereg_btn_submit:
                // 密码确认
                if ((Boolean) mPasswdConfirmButton.getTag()) {
                    // 手机号码输入框验证
                    String phoneNumber = mPasswdConfirmPhoneNumberET.getText().toString();
                    // The number must be non-empty, exactly 11 characters and pass
                    // Util.validatePhoneNumber; all three failures show the same prompt. For
                    // example, a 10-character entry fails at the length check before the format
                    // check runs.
                    if (phoneNumber == null || phoneNumber.length() == 0) {
                        Util.setErrorText(mPasswdConfirmPhoneNumberET, "请输入正确的手机号码！");
                        return;
                    } else {
                        if (phoneNumber.length() != 11) {
                            Util.setErrorText(mPasswdConfirmPhoneNumberET, "请输入正确的手机号码！");
                            return;
                        }

                        // 手机号码格式有效性验证
                        if (!Util.validatePhoneNumber(phoneNumber)) {
                            Util.setErrorText(mPasswdConfirmPhoneNumberET, "请输入正确的手机号码！");
                            return;
                        }
                    }

                    // 服务密码输入框验证
                    String servPasswd = mServPasswdET.getText().toString();
                    if (servPasswd == null || servPasswd.length() == 0) {
                        Util.setErrorText(mServPasswdET, "请输入服务密码！");
                        return;
                    } else {
                        // Only the length is checked here: "123456" passes, while "12345" is
                        // rejected with the same prompt used for an empty field.
                        if (servPasswd.length() != 6) {
                            // 服务密码只能输入6位
                            Util.setErrorText(mServPasswdET, "请输入服务密码！");
                            return;
                        }
                    }

                    // 密码确认

                    PromptManager.showCustomProgressBar(getActivity());

                    // A fresh holder per request keeps a previous response from being read as the
                    // answer to this one.
                    mResult = new Result1();
                    // LinkedHashMap keeps insertion order, so Gson writes the keys as acctNbr,
                    // passWord, sign.
                    final Map<String, String> paramMap = new LinkedHashMap<String, String>();
                    paramMap.put("acctNbr", phoneNumber);
                    paramMap.put("passWord", servPasswd);
                    // The getSign argument is evaluated before the put, so the signature is
                    // computed over the URL and only the two entries added before it.
                    paramMap.put("sign", Util.getSign(Constants.TRUEREG_CHECKPASSWD_URL, paramMap));

                    final Gson gson = new Gson();
                    // The override serialises the map into the shared static
                    // Constants.truereg_post on the background thread and only then calls the
                    // inherited doInBackground.
                    NetWorkTask task = new NetWorkTask() {
                        protected Object doInBackground(Object... params) {
                            // 请求体含服务密码，不写入日志
                            Constants.truereg_post = gson.toJson(paramMap);
                            return super.doInBackground(params);
                        }
                    };
                    // Passes this fragment as the IBindData callback, request tag 55, the URL, the
                    // result holder and fxHandler; bindData ignores the tag, so both modes end up
                    // in the same handler path.
                    task.execute(this, 55, Constants.TRUEREG_CHECKPASSWD_URL, mResult, fxHandler);
                } else {// 主叫确认
                    // 手机号码输入框验证
                    String phoneNumber = mMainCallConfirmPhoneNumberET.getText().toString();
                    if (phoneNumber == null || phoneNumber.length() == 0) {
                        Util.setErrorText(mMainCallConfirmPhoneNumberET, "请输入正确的手机号码！");
                        return;
                    } else {
                        if (phoneNumber.length() != 11) {
                            Util.setErrorText(mMainCallConfirmPhoneNumberET, "请输入正确的手机号码！");
                            return;
                        }

                        // 手机号码格式有效性验证
                        if (!Util.validatePhoneNumber(phoneNumber)) {
                            Util.setErrorText(mMainCallConfirmPhoneNumberET, "请输入正确的手机号码！");
                            return;
                        }
                    }
                    
                    // 主叫确认输入框验证
                    String mainCallNumber1 = mMainCallConfirmET1.getText().toString();
                    // All three caller numbers are read first, then checked in order 1, 2, 3 with
                    // the same empty, 11-character and format rules as the main number; the first
                    // failing field stops the submit.
                    String mainCallNumber2 = mMainCallConfirmET2.getText().toString();
                    String mainCallNumber3 = mMainCallConfirmET3.getText().toString();
                    
                    // 主叫号码1
                    if (mainCallNumber1 == null || mainCallNumber1.length() == 0) {
                        Util.setErrorText(mMainCallConfirmET1, "请输入正确的主叫号码！");
                        return;
                    } else {
                        if (mainCallNumber1.length() != 11) {
                            Util.setErrorText(mMainCallConfirmET1, "请输入正确的主叫号码！");
                            return;
                        }

                        // 手机号码格式有效性验证
                        if (!Util.validatePhoneNumber(mainCallNumber1)) {
                            Util.setErrorText(mMainCallConfirmET1, "请输入正确的主叫号码！");
                            return;
                        }
                    }
                    
                    // 主叫号码2
                    if (mainCallNumber2 == null || mainCallNumber2.length() == 0) {
                        Util.setErrorText(mMainCallConfirmET2, "请输入正确的主叫号码！");
                        return;
                    } else {
                        if (mainCallNumber2.length() != 11) {
                            Util.setErrorText(mMainCallConfirmET2, "请输入正确的主叫号码！");
                            return;
                        }

                        // 手机号码格式有效性验证
                        if (!Util.validatePhoneNumber(mainCallNumber2)) {
                            Util.setErrorText(mMainCallConfirmET2, "请输入正确的主叫号码！");
                            return;
                        }
                    }
                    
                    // 主叫号码3
                    if (mainCallNumber3 == null || mainCallNumber3.length() == 0) {
                        Util.setErrorText(mMainCallConfirmET3, "请输入正确的主叫号码！");
                        return;
                    } else {
                        if (mainCallNumber3.length() != 11) {
                            Util.setErrorText(mMainCallConfirmET3, "请输入正确的主叫号码！");
                            return;
                        }

                        // 手机号码格式有效性验证
                        if (!Util.validatePhoneNumber(mainCallNumber3)) {
                            Util.setErrorText(mMainCallConfirmET3, "请输入正确的主叫号码！");
                            return;
                        }
                    }

                    PromptManager.showCustomProgressBar(getActivity());

                    mResult = new Result1();
                    final Map<String, String> paramMap = new LinkedHashMap<String, String>();
                    paramMap.put("acctNbr", phoneNumber);
                    paramMap.put("acctNbr1", mainCallNumber1);
                    paramMap.put("acctNbr2", mainCallNumber2);
                    paramMap.put("acctNbr3", mainCallNumber3);
                    // Here the signature covers the URL and the four number entries, again
                    // computed before sign itself is added.
                    paramMap.put("sign", Util.getSign(Constants.TRUEREG_CHECKPHONENUM_URL, paramMap));

                    final Gson gson = new Gson();
                    NetWorkTask task = new NetWorkTask() {
                        protected Object doInBackground(Object... params) {
                            Constants.truereg_post = gson.toJson(paramMap);
                            LogUtil.i(TAG, Constants.truereg_post);
                            return super.doInBackground(params);
                        }
                    };
                    // Tag 56 marks the caller-number request; the result arrives through the same
                    // mResult and fxHandler as the password request.
                    task.execute(this, 56, Constants.TRUEREG_CHECKPHONENUM_URL, mResult, fxHandler);
                }
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; what
     * 2 is sent by bindData after a result arrives, and what 4 carries a failure text under the
     * key errorMessage.
     */
    private Handler fxHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // 返回数据并且成功
                    PromptManager.hideCustomProgressBar();
                    if (mResult != null) {
                        // String.valueOf turns any retCode into text, so a null code becomes
                        // "null" and does not match; any code other than "000000" only hides the
                        // progress bar and leaves the user on this step.
                        if ("000000".equals(String.valueOf(mResult.getRetCode()))) {
                            // 返回成功，进入下一流程

                            // 将当前确认方式下输入的手机号放入到Intent中
                            EditText phoneNumberET = mMainCallConfirmButton.isSelected()
                                    ? mMainCallConfirmPhoneNumberET : mPasswdConfirmPhoneNumberET;
                            // The number comes from the field of whichever tab is selected and is
                            // stored as the intent extra "phoneNumber", which
                            // TrueRegFaceRecognitionFragment later reads for its request.
                            getActivity().getIntent().putExtra("phoneNumber",
                                    phoneNumberET.getText().toString());

                            ((FragmentOnStepChangeListener) getActivity()).onStepComplete(
                                    R.id.truereg_step_tag_userconfirm, null);
                        }
                    }
                    break;
                }
                case 4: {
                    String errorMessage = null;
                    PromptManager.hideCustomProgressBar();
                    // 返回数据并且失败
                    Bundle bundle = msg.getData();
                    // A message without a data bundle still shows a toast, built from a null
                    // errorMessage.
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    Toast.makeText(getActivity(), "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
    };

    /**
     * Both outcomes hide the progress bar; a non-null result is stored and processed through
     * fxHandler message 2, while a null one only shows a parse-empty toast.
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

    /**
     * Clearing runs after the superclass restore, so any text the framework restored into these
     * fields is wiped and the form always reopens empty.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mPasswdConfirmPhoneNumberET.setText("");
        mServPasswdET.setText("");
        mMainCallConfirmPhoneNumberET.setText("");
        mMainCallConfirmET1.setText("");
        mMainCallConfirmET2.setText("");
        mMainCallConfirmET3.setText("");
    }

    /**
     * Deselects both tabs and hides both panels first, then selects and shows the one for viewId,
     * so at most one panel is visible; any other id leaves both hidden and unselected.
     */
    private void switchContentByTabButton(int viewId) {
        // 先全部初始化
        mPasswdConfirmButton.setSelected(false);
        mMainCallConfirmButton.setSelected(false);

        View view = null;
        // 密码确认界面
        view = getActivity().findViewById(R.id.truereg_addition_btn_pwd_confirm_content);
        view.setVisibility(View.GONE);
        // 主叫确认界面
        view = getActivity().findViewById(R.id.truereg_addition_et_maincall_confirm_content);
        view.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.truereg_addition_btn_pwd_confirm:
                // 密码确认界面
                view = getActivity().findViewById(R.id.truereg_addition_btn_pwd_confirm_content);
                view.setVisibility(View.VISIBLE);
                // 密码确认
                mPasswdConfirmButton.setSelected(true);
                break;
            case R.id.truereg_addition_et_maincall_confirm:
                // 主叫确认界面
                view = getActivity().findViewById(R.id.truereg_addition_et_maincall_confirm_content);
                view.setVisibility(View.VISIBLE);
                // 主叫确认
                mMainCallConfirmButton.setSelected(true);
                break;
        }
    }
}
