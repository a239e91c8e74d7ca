/*
 * Runs the app's five-tab main screen and the startup work around it. onCreate builds the tabs,
 * prepares the update and exit dialogs, and registers two broadcast receivers. It hands
 * updateHandler to MobileSecurePayHelper and then logs into the push-message service. If no
 * account is stored, it first asks the user and registers one through NetWorkTask, whose result
 * returns through bindData and fxHandler. A radio group switches the tabs by tag. onDestroy undoes
 * the registrations made at startup and, after an exit broadcast, clears the remaining activities
 * on a background thread.
 */
package com.ralreno.tianyinclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.api.SIXmppConnectionListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.tianyinclient.activity.BusinessActivity;
import com.ralreno.tianyinclient.activity.HomeActivity;
import com.ralreno.tianyinclient.activity.LoginActivity;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.QueryActivity;
import com.ralreno.tianyinclient.activity.RechargeActivity;
import com.ralreno.tianyinclient.data.RegisterPushMsgAccountResp;
import com.ralreno.tianyinclient.data.UpdateInfo;
import com.ralreno.tianyinclient.db.DBManager;
import com.ralreno.tianyinclient.im.ImCore;
import com.ralreno.tianyinclient.model.AccountData;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.AppUtil;
import com.ralreno.tianyinclient.util.BadgeUtil;
import com.ralreno.tianyinclient.util.BeanFactory;
import com.ralreno.tianyinclient.util.DownloadHelper;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.MobileSecurePayHelper;
import com.ralreno.tianyinclient.util.PreferenceUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;
import com.ralreno.tianyinclient.view.RalrenoShareTypePopWindow;
import com.ralreno.tianyinclient.view.adapter.UpdateListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the radio-group listener for tab switching, as the IBindData callback for NetWorkTask
 * results, and as an ImCore asynchronous message listener.
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener, IBindData,
        ImCore.AsynReceiveMsgListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Action string for the broadcast that `receiver` listens to; the extras "activity",
     * "login_flag" and "mallFlag" decide which screen it opens.
     */
    public static final String START_ACTIVITY = "tianYinClient_start_activity";
    /** 发送启动广播所需的权限（签名级：只有与本应用同一证书签名的应用能发） */
    public static final String START_ACTIVITY_PERMISSION = "com.ralreno.tianyinclient.permission.START_ACTIVITY";
    private TabHost tabHost;
    private RadioGroup mainTab;
    private Dialog isExitDialog;
    private Button isExitDialog_confirmBtn, isExitDialog_cancleBtn;
    /**
     * Holds the update dialog layout only until initIsExitDialogView runs, which reassigns it to
     * the exit dialog layout; updateAlertDialog keeps its own reference to the earlier view.
     */
    private View view; // 对话框样式
    private AlertDialog updateAlertDialog; // 从后台获取的app更新信息对话框
    private Button btn_update_confirm, btn_update_cancel; // 更新对话框中的更新和取消按钮
    private AlertDialog pushMsgAlertDialog; // 初始化时的消息提示框
    private Button btn_push_msg_confirm, btn_push_msg_cancel; // 初始化时的消息提示框中的确定和取消按钮
    private View pushMsgAlertView;
    private UpdateInfo updateInfo;
    private ListView lv_update_info;
    private UpdateListAdapter updateListAdapter;
    private RegisterPushMsgAccountResp registerPushMsgAccountResp; // 消息推送注册接口
    /**
     * Six random characters sent as the id query parameter when registering a push account.
     */
    String id;
    String appID;
    AccountData accountData;
    private TextView tv_push_msg_info; // 消息推送提示框
    /**
     * Receives what 2 with obj 41 from bindData after a successful registration, and what 4
     * carrying an "errorMessage" string in its data bundle.
     */
    private Handler fxHandler = new Handler() { // 消息推送账号注册结果Handler
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Bundle bundle = msg.getData();
            switch (what) {
                case 2:
                    PromptManager.hideCustomProgressBar();
                    // bindData posts 41 as a boxed Integer, so this cast unboxes it.
                    int pushMsgAccountType = (int) msg.obj;
                    if (pushMsgAccountType == 41) {
                        if (registerPushMsgAccountResp != null) {
                            PreferenceUtil.savePushMsgAccount(MainActivity.this,
                                    registerPushMsgAccountResp.getAccount());
                            PreferenceUtil.savePushMsgAccountPwd(MainActivity.this,
                                    registerPushMsgAccountResp.getPassword());
                            // Credentials must be saved before go2MainActivity, which reads them
                            // back from preferences into AccountData; the remaining calls repeat
                            // the stored-account branch of onCreate.
                            PreferenceUtil.savePushMsgAccountBindState(MainActivity.this, "0");
                            go2MainActivity();
                            ImCore.getInstance().addAsynReceiveMsgListener(MainActivity.this);
                            setListener();
                            setConnStatus(ImCore.getInstance().getConnection().getConnectionStatus());
                        }
                    }
                    break;
                case 3:
                    break;
                case 4:
                    String errorMessage = null;
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    // pushMsgAlertDialog exists only when onCreate took the no-stored-account
                    // branch.
                    pushMsgAlertDialog.cancel();
                    // Concatenating with "" shows the text "null" when the bundle held no message.
                    Toast.makeText(MainActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 初始化是推送消息推送消息前的提示框view
     */
    private void initPushMsgAlertDialog() {
        pushMsgAlertView = getLayoutInflater().inflate(R.layout.app_push_msg_dialog, null);
        tv_push_msg_info = (TextView) pushMsgAlertView.findViewById(R.id.tv_push_msg_info);
        btn_push_msg_confirm = (Button) pushMsgAlertView.findViewById(R.id.btn_push_msg_confirm);
        btn_push_msg_cancel = (Button) pushMsgAlertView.findViewById(R.id.btn_push_msg_cancel);
        // Not cancelable, so only the confirm or cancel button closes it.
        pushMsgAlertDialog = new AlertDialog.Builder(this).setInverseBackgroundForced(false)
                .setView(pushMsgAlertView).setCancelable(false).create();
    }


    /**
     * 注册推送消息的用户名和密码
     */
    private void registerPushMsgAccount() {
        // The progress bar is hidden again in bindData and in fxHandler case 2.
        PromptManager.showCustomProgressBar(MainActivity.this);
        registerPushMsgAccountResp = new RegisterPushMsgAccountResp();
        id = Util.randomChars(6);
        /**
         * 获取推送消息用户账号
         */
        new NetWorkTask().execute(MainActivity.this, 41,
                "http://push.example:10093/restdemo/rest/v1/register/pushMessageReg?id=" + id
                        + "&appID=YOUR_APP_ID",
                registerPushMsgAccountResp, fxHandler);
    }

    /**
     * Requires the push account and password to be in preferences already; it copies them into the
     * AccountData singleton before starting the IM login and the monitor service, which presumably
     * read them from there.
     */
    private void go2MainActivity() {
        accountData = AccountData.getInstance();
        accountData.setUsername(PreferenceUtil.getPushMsgAccount(this));
        accountData.setPassword(PreferenceUtil.getPushMsgAccountPwd(this));
        LogUtil.i(TAG, "消息推送的账号 = " + accountData.getUsername());
        AppUtil.loginIM();
        AppUtil.startMoniService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabHost = this.getTabHost();
        mainTab = (RadioGroup) this.findViewById(R.id.main_tab);
        mainTab.setOnCheckedChangeListener(this);
        // The first radio button is highlighted to match the HomeActivity tab, which is made
        // current after all tabs are added.
        RadioButton rb = (RadioButton) mainTab.getChildAt(0);
        rb.setTextColor(getResources().getColor(R.color.tab_text_select));
        rb.setChecked(true);
        // 查询tab
        TabHost.TabSpec queryTabSpec = tabHost.newTabSpec("QueryActivity");
        // 缴费tab
        TabHost.TabSpec paymentTabSpec = tabHost.newTabSpec("RechargeActivity");
        // 办业务tab
        TabHost.TabSpec businessTabSpec = tabHost.newTabSpec("BusinessActivity");
        // 更多
        TabHost.TabSpec moreTabSpec = tabHost.newTabSpec("MoreInfoActivity");
        // 首页tab
        TabHost.TabSpec homePageTabSpec = tabHost.newTabSpec("HomeActivity");
        // Each indicator label equals its tag, and onCheckedChanged switches tabs by these same
        // tag strings, so renaming one requires changing both.
        queryTabSpec.setIndicator("QueryActivity");
        paymentTabSpec.setIndicator("RechargeActivity");
        businessTabSpec.setIndicator("BusinessActivity");
        moreTabSpec.setIndicator("MoreInfoActivity");
        homePageTabSpec.setIndicator("HomeActivity");
        Intent queryTabIntent = new Intent(this, QueryActivity.class);
        Intent paymentTabIntent = new Intent(this, RechargeActivity.class);
        Intent businessTabIntent = new Intent(this, BusinessActivity.class);
        Intent moreTabIntent = new Intent(this, MoreInfoActivity.class);
        Intent homePageTabIntent = new Intent(this, HomeActivity.class);
        queryTabSpec.setContent(queryTabIntent);
        paymentTabSpec.setContent(paymentTabIntent);
        businessTabSpec.setContent(businessTabIntent);
        moreTabSpec.setContent(moreTabIntent);
        homePageTabSpec.setContent(homePageTabIntent);
        // 这里是添加的次序，不是切换的次序
        tabHost.addTab(homePageTabSpec);
        tabHost.addTab(queryTabSpec);
        tabHost.addTab(paymentTabSpec);
        tabHost.addTab(businessTabSpec);
        tabHost.addTab(moreTabSpec);
        tabHost.setCurrentTabByTag("HomeActivity");
        // The update dialog is built once here; each later call to showUpdateDialog only refills
        // its list and reattaches the button listeners.
        view = getLayoutInflater().inflate(R.layout.app_update_info_dialog, null);
        lv_update_info = (ListView) view.findViewById(R.id.lv_update_info);
        btn_update_confirm = (Button) view.findViewById(R.id.btn_update_confirm);
        btn_update_cancel = (Button) view.findViewById(R.id.btn_update_cancel);
        // create a window
        updateAlertDialog = new AlertDialog.Builder(MainActivity.this).setInverseBackgroundForced(false).setView(view)
                .setCancelable(false).create();
        // add broadCastReceive
        registerReceiver(receiver, new IntentFilter(START_ACTIVITY), START_ACTIVITY_PERMISSION, null);
        // The same updateHandler also serves DownloadHelper in showUpdateDialog, so its cases
        // cover both update info and a file path.
        new MobileSecurePayHelper(MainActivity.this, updateHandler).detectMobile_sp();
        initReceiver();
        // Popped again in onDestroy; popAllActivity there relies on this stack.
        TianyinApplication.getInstance().mActivityManager.pushActivity(MainActivity.this);
        initIsExitDialogView();
        ll_choice_share = (LinearLayout) findViewById(R.id.ll_choice_share);
        // Both are static, so they stay reachable after this instance is destroyed until the next
        // onCreate replaces them.
        popWindow = new RalrenoShareTypePopWindow(MainActivity.this, ll_choice_share);

        /**---------------消息推送模块-----------------*/
        msgDB = DBManager.getInstanceDbManager().getMessageDB();
        /**
         * 如果本地已存储推送账号，则直接登录；
         * 否则先显示提示框，由用户确认后注册推送账号。
         */
        if (PreferenceUtil.getPushMsgAccount(this) != null
                && PreferenceUtil.getPushMsgAccount(this).length() != 0) {
            // Stored credentials skip registration: log in, subscribe to ImCore messages, attach
            // connection listeners and log the current status, in the same order used by fxHandler
            // case 2.
            go2MainActivity();
            ImCore.getInstance().addAsynReceiveMsgListener(this);
            setListener();
            setConnStatus(ImCore.getInstance().getConnection().getConnectionStatus());
        } else {
            // The prompt is built only on this branch; cancelling leaves the app without a push
            // account until the next start.
            initPushMsgAlertDialog();
            pushMsgAlertDialog.show();
            btn_push_msg_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushMsgAlertDialog.dismiss();
                    registerPushMsgAccount();
                }
            });
            btn_push_msg_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pushMsgAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Registers the exit receiver; onDestroy unregisters it.
     */
    public void initReceiver() {
        IntentFilter filter = new IntentFilter(MAIN_ACTIVITY_EXIT_ACTION);
        registerReceiver(broadCastReceive, filter);
    }

    public static final String MAIN_ACTIVITY_EXIT_ACTION = "com.exit.app";
    /**
     * Static so it survives until onDestroy reads it; the exit thread resets it to false after
     * killing the app.
     */
    private static boolean exitRequested = false;//判断程序是否是被彻底退出

    private BroadcastReceiver broadCastReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接到广播：说明该app需要在此界面完全退出
            String action = intent.getAction();
            if (MAIN_ACTIVITY_EXIT_ACTION.equals(action)) {
                // Set before finish so that onDestroy sees it and runs the full-exit thread.
                exitRequested = true;
                finish();
            }
        }
    };

    private SQLiteDatabase msgDB; // 连接消息数据库

    /**
     * Each listener added here is removed in onDestroy.
     */
    private void setListener() {
        ImCore.getInstance().getConnection().addReceivedMessageListener(mSIXmppReceiveMessageListener);
        ImCore.getInstance().getConnection().addConnectionListener(mSIXmppConnectionListener);
    }

    private SIXmppReceiveMessageListener mSIXmppReceiveMessageListener = new SIXmppReceiveMessageListener() {
        @Override
        public void receiveMessage(String remoteUserAccount, final SIXmppMessage msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void viewMessage(String remoteUserAccount, ArrayList<SIXmppMessage> msgs) {
        }
    };

    private SIXmppConnectionListener mSIXmppConnectionListener = new SIXmppConnectionListener() {
        @Override
        public void loginStatusChanged(final int connStatus) {
            // Status changes are moved onto the UI thread before setConnStatus runs.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setConnStatus(connStatus);
                }
            });
        }
    };

    /**
     * Only logs the status: 0 gives "SUCCESS", 2 gives "CONNECTING", and any other value, for
     * example 1, gives "FAILED".
     */
    private void setConnStatus(int connStatus) {
        try {
            String status = "FAILED";
            if (connStatus == 0)
                status = "SUCCESS";
            else if (connStatus == 2)
                status = "CONNECTING";

            LogUtil.i(TAG, AccountData.getInstance().getUsername() + " connStatus:" + status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the update dialog, this one is left cancelable, so back or an outside touch also
     * closes it.
     */
    private void initIsExitDialogView() {
        // 获取对话框view
        view = this.getLayoutInflater().inflate(R.layout.is_exit_alert_dialog, null);
        isExitDialog_confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        isExitDialog_cancleBtn = (Button) view.findViewById(R.id.cancle_btn);

        // 创建窗口
        isExitDialog = new AlertDialog.Builder(MainActivity.this)
                .setInverseBackgroundForced(true)
                .setView(view)
                .create();
    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the process kills itself; System.exit is reached only if
        // the kill has not yet taken effect.
        super.onBackPressed();
        // add 杀后台
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id maps to one tab tag and its child index; ids not listed here change
        // nothing.
        switch (checkedId) {
            case R.id.radio_button0:
                tabHost.setCurrentTabByTag("HomeActivity");
                selectTextColor(group, 0);
                break;
            case R.id.radio_button1:
                tabHost.setCurrentTabByTag("QueryActivity");
                selectTextColor(group, 1);
                break;
            case R.id.radio_button2:
                tabHost.setCurrentTabByTag("RechargeActivity");
                selectTextColor(group, 2);
                break;
            case R.id.radio_button3:
                tabHost.setCurrentTabByTag("BusinessActivity");
                selectTextColor(group, 3);
                break;
            case R.id.radio_button4:
                tabHost.setCurrentTabByTag("MoreInfoActivity");
                selectTextColor(group, 4);
                break;
        }
    }

    /**
     * Checks and colors only the button at index and resets every other one. For example, index 2
     * among five buttons marks button 2 with the selected color and turns buttons 0, 1, 3 and 4
     * gray and unchecked.
     */
    private void selectTextColor(RadioGroup group, int index) {

        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (i != index) {
                rb.setTextColor(getResources().getColor(R.color.TextColorGray));
                rb.setChecked(false);
            } else {
                rb.setChecked(true);
                rb.setTextColor(getResources().getColor(R.color.tab_text_select));
            }
        }
    }


    /**
     * Public and static, so other classes can reach the share popup and its anchor layout without
     * a reference to this activity.
     */
    public static LinearLayout ll_choice_share;
    public static RalrenoShareTypePopWindow popWindow;

    @Override
    protected void onResume() {
        super.onResume();
        // The launcher badge mirrors the count of new messages in the database, and a count of 0
        // clears the badge rather than showing zero.
        int queryNewMsgNum = DBManager.getInstanceDbManager().queryNewMsgNum();
        if (queryNewMsgNum == 0) {
            BadgeUtil.resetBadgeCount(TianyinApplication.getInstance().getApplicationContext());
        } else {
            BadgeUtil.setBadgeCount(TianyinApplication.getInstance().getApplicationContext(), queryNewMsgNum);
        }
    }

    //接受消息处理
    @Override
    public void receiveMsg(final SIXmppMessage msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Case 2 expects an UpdateInfo in obj, case 4 an "errorMessage" in the data bundle, and case
     * 11 a file path string in obj; other values are ignored.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            String errorMessage;
            switch (msg.what) {
                case 2:
                    if (msg.obj != null) {
                        updateInfo = (UpdateInfo) msg.obj;
                        showUpdateDialog();
                    }
                    break;

                case 4:
                    bundle = msg.getData();
                    errorMessage = null;
                    if (bundle != null) {
                        errorMessage = bundle.getString("errorMessage");
                    }
                    Toast.makeText(MainActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    if (msg.obj != null) {
                        String filePath = (String) msg.obj;
                        File fileInfo = new File(filePath);
                        // A missing or tiny file has length below 100 bytes and is dropped without
                        // any message.
                        if (fileInfo.length() < 100) {
                            return;
                        }
                        // The archive is opened only when its signatures match this installed
                        // app's.
                        if (!isSignedLikeThisApp(filePath)) {
                            return;
                        }

                        Util.chmod("644", filePath);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // fileprovide适配
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", fileInfo), "application/vnd.android.package-archive");
                            startActivity(intent);
                            Toast.makeText(MainActivity.this, "请打开未知应用安装权限", Toast.LENGTH_LONG).show();
                        } else {
                            intent.setDataAndType(Uri.parse("file://" + filePath),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        }

                    }
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Returns true only when the archive's signature array equals this app's installed one,
     * element by element and in the same order. An archive that cannot be parsed or carries no
     * signatures gives false, and so does a lookup failure for this package.
     */
    private boolean isSignedLikeThisApp(String archivePath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Requires updateInfo to be set, as updateHandler case 2 does; the button listeners are
     * replaced on every call.
     */
    public void showUpdateDialog() {
        updateListData();
        btn_update_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertDialog.dismiss();
                String cachePath = getCachePath();
                // With a null download URL the dialog just closes and nothing is fetched.
                if (updateInfo.getDownloadUrl() != null) {
                    // The download writes to cachePath and reports through updateHandler.
                    DownloadHelper mDownloadHelper = new DownloadHelper(MainActivity.this, cachePath,
                            updateHandler);
                    mDownloadHelper.startDownload("http://push.example:10093/restdemo" + updateInfo.getDownloadUrl());
                }
            }
        });
        btn_update_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAlertDialog.dismiss();
            }
        });
        updateAlertDialog.show();
    }

    /**
     * Each semicolon-separated part of the description becomes one list row; for example "Fix
     * login;Faster load" gives two rows, and trailing empty parts are dropped by split.
     */
    private void updateListData() {
        String showUpdateInfo = updateInfo.getNewestAppDes();
        String[] newestAppDes = showUpdateInfo.split(";");
        updateListAdapter = new UpdateListAdapter(MainActivity.this, newestAppDes);
        lv_update_info.setAdapter(updateListAdapter);
    }

    /**
     * 获取下载路径
     */
    private String getCachePath() {
        // Uses the external storage root when it is mounted and the app's internal cache directory
        // otherwise; the file name is fixed, so every download targets the same path.
        String cachePath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), "TianyinClient.apk");
            cachePath = file.getAbsolutePath();

        } else {
            cachePath = getCacheDir().getAbsolutePath() + "/TianyinClient.apk";
        }
        LogUtil.i(TAG, "cachePath = " + cachePath);
        return cachePath;
    }

    @Override
    public void bindData(int requestType, Object object) {
        // Only request type 41, the value registerPushMsgAccount passes to NetWorkTask, is
        // handled; any other type is ignored.
        switch (requestType) {
            case 41:
                PromptManager.hideCustomProgressBar();
                if (object != null) {
                    registerPushMsgAccountResp = (RegisterPushMsgAccountResp) object;
                    // obtainMessage(what, obj) gives what 2 with 41 boxed as obj, which is the
                    // pair fxHandler case 2 checks for.
                    fxHandler.obtainMessage(2, 41)
                            .sendToTarget();
                } else {
                    Toast.makeText(MainActivity.this, "获取消息推送账号失败！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers and listeners are released in reverse of their setup so that no callback
        // reaches this destroyed instance.
        super.onDestroy();
        unregisterReceiver(receiver);
        ((TianyinApplication) getApplication()).release();
        ImCore.getInstance().getConnection().removeConnectionListener(mSIXmppConnectionListener);
        ImCore.getInstance().getConnection().removeReceivedMessageListener(mSIXmppReceiveMessageListener);
        ImCore.getInstance().removeAsynReceiveMsgListener(this);
        if (null != broadCastReceive){
            unregisterReceiver(broadCastReceive);
        }
        TianyinApplication.getInstance().mActivityManager.popActivity(MainActivity.this);
        // The full exit runs on a new thread after this activity is popped; without the exit
        // broadcast, only this screen's own state is torn down.
        if (exitRequested) {
            new Thread() {
                public void run() {
                    TianyinApplication.getInstance().mActivityManager.popAllActivity();
                    AppUtil.killApp();
                    exitRequested = false;
                }
            }.start();
        }
        // Closes the database that msgDB and the badge count in onResume read from.
        DBManager.getInstanceDbManager().closeDB();
    }

    /**
     * Picks a screen from the extras. With mallFlag and login_flag, login is required only when
     * neither login state is set. With login_flag alone, the ordinary login state decides. With
     * only "activity", the screen opens directly. A missing "activity" does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String activity = intent.getStringExtra("activity");
            boolean login_flag = intent.getBooleanExtra("login_flag", false);
            String mallFlag = intent.getStringExtra("mallFlag");
            if (activity != null && login_flag && mallFlag != null) {
                TianyinApplication app = (TianyinApplication) getApplication();
                if (!app.isMallLogin && !app.isLogin) {
                    Intent intent1 = new Intent(MainActivity.this, LoginActivity.class);
                    intent1.putExtra("activity", activity);
                    intent1.putExtra("mallFlag", mallFlag);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else {
                    // BeanFactory resolves the class from the name carried in the "activity"
                    // extra.
                    startActivity(new Intent(MainActivity.this, BeanFactory.getClass(activity)));
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            } else if (activity != null && login_flag) {
                TianyinApplication app1 = (TianyinApplication) MainActivity.this.getApplication();
                if (app1.isLogin) {
                    startActivity(new Intent(MainActivity.this, BeanFactory.getClass(activity)));
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                } else {
                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                    loginIntent.putExtra("activity", activity);
                    // The "phoneFlag" extra sends LoginActivity the ordinary login case, as
                    // opposed to the "mallFlag" case above.
                    loginIntent.putExtra("phoneFlag", "phoneFlag");
                    startActivity(loginIntent);
                    overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
                }
            } else if (activity != null) {
                LogUtil.d(TAG, "" + BeanFactory.getClass(activity));
                startActivity(new Intent(MainActivity.this, BeanFactory.getClass(activity)));
                overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
            }
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press shows the exit confirmation, and the listeners are reattached on each
        // press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            isExitDialog.show();
            isExitDialog_confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isExitDialog.dismiss();
                    // Confirm finishes only this activity; the process kill in onBackPressed is
                    // not involved here.
                    finish();
                }
            });

            isExitDialog_cancleBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isExitDialog.dismiss();
                }
            });

            // Returning false without calling super keeps the back press from reaching normal
            // handling; every other key event goes to super.
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
