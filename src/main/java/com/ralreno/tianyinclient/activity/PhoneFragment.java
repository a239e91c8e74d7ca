/*
 * Phone-number-and-password login screen hosted as a fragment. A submit click validates the two
 * fields, shows a progress dialog and starts a NetWorkTask with request flag 10. The task reports
 * back through bindData, which keeps the parsed response in a field and posts a what=2 message
 * carrying the flag to fxHandler, so all UI work happens in handleMessage. After a success code
 * the handler stores the login state and credentials, then either navigates on or sends a
 * push-account binding request (flag 42) whose result takes the same bindData-to-handler path.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.PhoneLoginResp;
import com.ralreno.tianyinclient.data.Result;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.BeanFactory;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PreferenceUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Implements IBindData so NetWorkTask can hand results back through bindData, and OnClickListener
 * for the two buttons.
 */
public class PhoneFragment extends Fragment implements IBindData, View.OnClickListener {

    private EditText login_edt_account;
    private EditText login_edt_pwd;
    private CheckBox login_cb_pwd;
    private Button login_btn_fgtpwd;
    private Button login_btn_submit;
    /**
     * Holds the link text built by setHyperlinks.
     */
    private SpannableString msp;
    /**
     * Key from the host activity's "activity" intent extra; startActivity resolves it through
     * BeanFactory into the screen opened after login, and null or empty means just leave this
     * screen.
     */
    private String activity;

    private static String TAG = "PhoneFragment";
    private String userName;// 服务密码登录的手机号
    private String password;// 服务密码登录的密码
    /**
     * Read from preferences in onCreateView before any login, so after a successful login it still
     * holds the previous number and can be compared with the newly saved one.
     */
    private String lastUserName;// 上一次服务密码登录的用户名
    // 登录信息对象
    private PhoneLoginResp loginfos;
    /**
     * Set to a fresh Result when the binding request starts and replaced by the parsed response in
     * bindData before message 42 is posted.
     */
    private Result pushMsgAccountBindResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone, container, false);

        login_edt_account = (EditText) view.findViewById(R.id.login_edt_account);
        login_edt_pwd = (EditText) view.findViewById(R.id.login_edt_pwd);
        login_cb_pwd = (CheckBox) view.findViewById(R.id.login_cb_pwd);
        login_btn_fgtpwd = (Button) view.findViewById(R.id.login_btn_fgtpwd);
        login_btn_submit = (Button) view.findViewById(R.id.login_btn_submit);

        login_btn_fgtpwd.setOnClickListener(this);
        login_btn_submit.setOnClickListener(this);

        // 软键盘不挤占界面
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setHyperlinks();
        // The fragment must be created with an arguments Bundle; if getArguments() returned null
        // the next line would throw.
        Bundle args = getArguments();
        @SuppressWarnings("unused")
        String moduleName = args.getString("arg");
        activity = getActivity().getIntent().getStringExtra("activity");
        // 判断记住密码多选框的状态
        if (PreferenceUtil.getPhonePwdRemember(getActivity())) {
            // 设置默认是记录密码状态
            login_edt_account.setText(PreferenceUtil.getPhoneUserName(getActivity()));
            login_edt_pwd.setText(PreferenceUtil.getPhoneUserPwd(getActivity()));
            login_cb_pwd.setChecked(true);
        }

        // Captured before any save in the handler, so it reflects the account from the previous
        // session, or null if none was ever stored.
        lastUserName = PreferenceUtil.getPhoneUserName(getActivity());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 手机服务密码登录中使用
    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            Bundle data = msg.getData();

            switch (flag) {
                case 2: // 接收到服务器发过来的数据，更新UI
                    PromptManager.hideCustomProgressBar();
                    // bindData posts the request flag as an Integer, so this unboxing picks the
                    // matching result branch.
                    switch (((Integer) msg.obj).intValue()) {
                        case 10: {
                            // 登录操作结果
                            TianyinApplication app = (TianyinApplication) getActivity().getApplication();
                            // Login counts as successful only for result code "000000"; a null
                            // response or any other code just clears isLogin.
                            if (loginfos != null && loginfos.getResCode() != null
                                    && loginfos.getResCode().equals("000000")) {
                                app.isLogin = true;

                                // 保存用户登录状态
                                app.getLoginState().setToken(loginfos.getToken());
                                // "0" matches the loginType=0 sent in the login URL.
                                app.getLoginState().setLoginType("0");

                                Toast.makeText(getActivity(), "登录成功！", Toast.LENGTH_SHORT).show();

                                // 如果选中，则保存账户名和密码
                                if (login_cb_pwd.isChecked()) {
                                    PreferenceUtil.savePhoneUserName(getActivity(), userName);

                                    PreferenceUtil.savePhoneUserPwd(getActivity(), password);
                                    PreferenceUtil.savePhonePwdRemember(getActivity(), true);
                                } else {// 未选中，保存账户名和密码，但不记住密码
                                    PreferenceUtil.savePhoneUserName(getActivity(), userName);

                                    PreferenceUtil.savePhoneUserPwd(getActivity(), password);
                                    PreferenceUtil.savePhonePwdRemember(getActivity(), false);
                                }

                                LogUtil.i(TAG, "lastUserName = " + lastUserName);
                                LogUtil.i(TAG, "userName = " + PreferenceUtil.getPhoneUserName(getActivity()));
                                // Three cases: no previous number binds only if a bind state is
                                // already stored, otherwise leaves; the same number skips binding
                                // unless the stored state is empty or "0"; a different number
                                // always rebinds. Example: state "1" with the same number finishes
                                // straight away.
                                if (lastUserName == null) {
                                    // 第一次登陆
                                    if (PreferenceUtil.getPushMsgAccountBindState(getActivity()) != null
                                            && PreferenceUtil.getPushMsgAccountBindState(getActivity()).length() != 0) {
                                        pushMsgAccountBindStateRequest();
                                    } else {
                                        getActivity().finish();
                                        startActivity(activity);
                                    }

                                } else if (lastUserName.equals(PreferenceUtil.getPhoneUserName(getActivity()))) {// 再次使用上次登录的号码登录
                                    if (PreferenceUtil.getPushMsgAccountBindState(getActivity()) != null
                                            && PreferenceUtil.getPushMsgAccountBindState(getActivity()).length() != 0
                                            && !"0".equals(PreferenceUtil.getPushMsgAccountBindState(getActivity()))) {
                                        getActivity().finish();
                                        startActivity(activity);
                                    } else {
                                        pushMsgAccountBindStateRequest();
                                    }

                                } else {// 新用户登录
                                    pushMsgAccountBindStateRequest();
                                }


                            } else {
                                app.isLogin = false;
                            }

                            break;
                        }
                        // Only "000000" marks the account as bound ("1"); the screen is closed and
                        // the next one opened whether or not binding succeeded.
                        case 42: {
                            // 绑定操作结果
                            if (pushMsgAccountBindResult.getResCode() != null
                                    && "000000".equals(pushMsgAccountBindResult.getResCode())) {
                                PreferenceUtil.savePushMsgAccountBindState(getActivity(), "1");// 0:未绑定，1:已绑定
                                Toast.makeText(getActivity(), pushMsgAccountBindResult.getResMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            getActivity().finish();
                            startActivity(activity);

                            break;
                        }
                    }
                    break;

                case 4: // 出错了，显示出错提示
                    String errorMessage = null;
                    if (data != null)
                        errorMessage = data.getString("errorMessage");
                    // Appending "" means the toast shows the text "null" when no message Bundle or
                    // key was supplied.
                    Toast.makeText(getActivity(), errorMessage + "", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    break;
            }
        }
    };

    /**
     * 数据回调接口，在完成任务以后通知主线程去更新UI
     */
    @Override
    public void bindData(int flag, Object data) {
        // Parsed data is handed to fxHandler rather than touching views here, so UI updates run on
        // the handler's thread. Null data only logs, after hiding the progress bar.
        switch (flag) {
            case 10:// 手机号码登录操作
                PromptManager.hideCustomProgressBar();
                if (data != null) {
                    this.loginfos = (PhoneLoginResp) data;

                    fxHandler.obtainMessage(2, Integer.valueOf(10))
                            .sendToTarget();
                } else {
                    Log.d(TAG, "服务密码登录验证数据解析为空！");
                }
                break;
            case 42:
                PromptManager.hideCustomProgressBar();
                if (data != null) {
                    this.pushMsgAccountBindResult = (Result) data;

                    fxHandler.obtainMessage(2, Integer.valueOf(42))
                            .sendToTarget();
                } else {
                    Log.d(TAG, "消息推送账号与登录账号绑定失败！");
                }
                break;
        }
    }

    // 创建带超链接的字符串（《忘记密码》）
    private void setHyperlinks() {
        msp = new SpannableString("忘记密码？");
        // The span covers offsets 0 to 5, which is the whole five-character text.
        msp.setSpan(new URLSpan("http://www.baidu.com"), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * With no target key the host has already been finished, so only the back transition is
     * applied; otherwise the key is mapped to a class, started, and given the forward transition.
     */
    private void startActivity(String activity) {
        if (activity == null || activity.length() == 0) {
            getActivity().overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
        } else {
            getActivity().startActivity(new Intent(getActivity(), BeanFactory.getClass(activity)));
            getActivity().overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_fgtpwd:
                startActivity(new Intent(getActivity(), ForgetPwdActivity.class));
                break;

            case R.id.login_btn_submit:
                String mallFlag = getActivity().getIntent().getStringExtra("mallFlag");

                // Launched with the "mallFlag" extra set to "mallFlag", this screen refuses to log
                // in.
                if (mallFlag != null && mallFlag.equals("mallFlag")) {
                    Toast.makeText(getActivity(), "请使用商城登录！", Toast.LENGTH_SHORT).show();
                    return;
                }
                TianyinApplication app = (TianyinApplication) getActivity().getApplication();

                // 已处于登录状态，不能点登录
                if (app.isLogin) {
                    Toast.makeText(getActivity(), "已处于登录状态！", Toast.LENGTH_SHORT).show();
                    return;
                }

                this.userName = login_edt_account.getText().toString();
                this.password = login_edt_pwd.getText().toString();
                // 请输入正确账号
                if (userName == null || userName.length() == 0 || userName.length() != 11) {
                    Util.setErrorText(login_edt_account, "请输入正确的手机号");
                    return;
                }

                // 请输入密码
                if (password == null || password.length() == 0) {
                    Util.setErrorText(login_edt_pwd, "请输入密码");
                    return;
                }
                // 保存用户的登录信息
                app.getLoginState().setUserName(userName);

                // 显示加载中的圈圈提示框
                PromptManager.showCustomProgressBar(getActivity());

                // 网络操作，登录操作
                loginfos = new PhoneLoginResp();
                // 密码作为URL参数需要编码
                String encodedPassword;
                // UTF-8 is always available on Java platforms, so the raw-password fallback is
                // never expected to run.
                try {
                    encodedPassword = URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedPassword = password;
                }
                String requestUrl = "http://api.service.example:10093/restdemo/rest/v1/login?loginType=0&userName="
                        + userName + "&password=" + encodedPassword;
                // Passes this fragment as callback, flag 10 to select the branch in bindData, the
                // URL, the response object to fill, and the handler.
                new NetWorkTask().execute(this, Integer.valueOf(10), requestUrl, loginfos, fxHandler);

                break;

            default:
                break;
        }
    }

    /**
     * 把用户添加到 绑定列表中
     */
    private void pushMsgAccountBindStateRequest() {
        // Each binding request gets a fresh Result and an 8-character random seq; account,
        // password and phone number all come from preferences, so the login branch must have saved
        // the phone number first.
        PromptManager.showCustomProgressBar(getActivity());
        this.pushMsgAccountBindResult = new Result();
        // 把用户添加到 绑定列表中
        String seq = Util.randomChars(8);

        String url = "http://api.service.example:10093/restdemo/rest/v1/bindphoneno/pushMessageBinding?appID=YOUR_APP_ID"
                + "&seq=" + seq
                + "&account=" + PreferenceUtil.getPushMsgAccount(getActivity())
                + "&password=" + Uri.encode(PreferenceUtil.getPushMsgAccountPwd(getActivity()))
                + "&phoneNum=" + PreferenceUtil.getPhoneUserName(getActivity())
                + "&status=" + 1;
        new NetWorkTask().execute(this, Integer.valueOf(42), url, pushMsgAccountBindResult, fxHandler);
    }
}
