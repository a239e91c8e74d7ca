/*
 * Shows the current month's package usage and the customer name for a phone-number login. onCreate
 * writes the query period, checks the login, and starts two NetWorkTask requests: customer data
 * (type 5) and packages (type 11). bindData stores each response and posts message 2 with the
 * request type as obj. fxHandler then either fills the name or sets up or refreshes a
 * CustomAdapter under a pinned header. From API 11, both requests run on a shared cached thread
 * pool, so they can run at the same time.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.ClientResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.PackageList;
import com.ralreno.tianyinclient.data.PackageResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;
import com.ralreno.tianyinclient.view.PinnedHeaderListView;
import com.ralreno.tianyinclient.view.adapter.CustomAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackageMargenActivity<Params> extends BaseActivity implements IBindData {
    private final String TAG = PackageMargenActivity.class.getSimpleName();
    private PinnedHeaderListView package_listView;
    private PackageResp packageResp;
    private ClientResp clientResp;
    private ArrayList<PackageList> packageLists;
    private TextView empty_tips;
    private TextView queryTime;
    private TextView phoneNumber;
    private TextView userName;
    private TianyinApplication application;
    private CustomAdapter customAdapter;
    private Activity mActivity;
    private View headerView;
    private String phoneNum = null;

    /**
     * Static, so every instance of the screen shares one pool; it is also handed to CustomAdapter.
     */
    private static ExecutorService allTaskExecutor = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagemargen02);
        initView();
        // Date.getMonth counts from 0, hence the + 1; for month 3 and day 14 the label reads
        // 3月1日-14日 after the year.
        int month = new Date().getMonth() + 1;
        int year = Calendar.getInstance().get(Calendar.YEAR); // 获取年
        int mon = Calendar.getInstance().get(Calendar.MONTH); // 获取月
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); // 获取天
        queryTime.setText(year + "年" + month + "月1日" + "-" + day + "日");
        application = (TianyinApplication) getApplication();

        LoginState loginState = application.getLoginState();
        // Only login type "0" with a valid phone number loads data; any other login shows the
        // empty tip and returns before any request is made.
        if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
            phoneNum = loginState.getUserName();
        } else {
            empty_tips.setText("暂无套餐相关信息");
            package_listView.setEmptyView(empty_tips);
            return;
        }
        phoneNumber.setText(phoneNum);
        mActivity = this;

        // Build.VERSION.SDK is a string, so it is parsed into an int to compare API levels.
        int currentapiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        clientResp = new ClientResp();
        packageResp = new PackageResp();
        if (currentapiVersion < 11) {

            // Shown once per request; each response hides it in bindData.
            PromptManager.showCustomProgressBar(this);
            NetWorkTask taskClientResp = new NetWorkTask();
            taskClientResp.execute(this, 5, "http://api.example:10093/restdemo/rest/v1/customerData?userID=" + phoneNum,
                    clientResp, fxHandler);
            PromptManager.showCustomProgressBar(this);
            NetWorkTask taskPackageResp = new NetWorkTask();
            taskPackageResp.execute(this, 11, "http://api.example:10093/restdemo/rest/v1/packages?userID=" + phoneNum + "&queryTime=" + Util.getCurrentDate(year, month) + "&queryType=" + 0 + "&type=" + 4,packageResp, fxHandler);

        } else {
            try {
                PromptManager.showCustomProgressBar(this);

                // Looked up by reflection because executeOnExecutor is missing below API 11; the
                // arguments go in as one Object[] to fill the varargs parameter.
                Method executeOnExecutor = NetWorkTask.class.getMethod("executeOnExecutor",
                        Executor.class, Object[].class);

                executeOnExecutor.invoke(new NetWorkTask(), allTaskExecutor, new Object[]{
                        PackageMargenActivity.this,5, "http://api.example:10093/restdemo/rest/v1/customerData?userID=" + phoneNum,clientResp, fxHandler});

                PromptManager.showCustomProgressBar(this);

                executeOnExecutor.invoke(new NetWorkTask(), allTaskExecutor, new Object[]{
                        PackageMargenActivity.this, 11, "http://api.example:10093/restdemo/rest/v1/packages?userID=" + phoneNum + "&queryTime=" + Util.getCurrentDate(year, month) + "&queryType=" + 0 + "&type=" + 4,packageResp, fxHandler});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        empty_tips = (TextView) findViewById(R.id.empty_tips);
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        userName = (TextView) findViewById(R.id.userName);
        queryTime = (TextView) findViewById(R.id.queryTime);
        package_listView = (PinnedHeaderListView) findViewById(R.id.package_listView02);

    }

    @Override
    public void bindData(int type, Object resp) {

        switch (type) {
            case 5:
                PromptManager.hideCustomProgressBar();

                if (resp != null) {
                    clientResp = (ClientResp) resp;
                    fxHandler.obtainMessage(2, 5).sendToTarget();

                } else {

                    Toast.makeText(PackageMargenActivity.this, "客户资料数据解析为空！", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                PromptManager.hideCustomProgressBar();
                if (resp != null) {
                    packageResp = (PackageResp) resp;
                    if (packageLists == null) {
                        packageLists = packageResp.getPackageLists();

                    } else {
                        packageLists.clear();
                        packageLists.addAll(packageResp.getPackageLists());
                    }
                    fxHandler.obtainMessage(2, 11).sendToTarget();

                } else {
                    Toast.makeText(PackageMargenActivity.this, "套餐情况数据解析为空！", Toast.LENGTH_SHORT).show();

                }
                // The empty tip is set whether or not the package response parsed.
                empty_tips.setText("暂无套餐相关信息");
                package_listView.setEmptyView(empty_tips);

                break;

            default:
                break;
        }

    }



    private Handler fxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2:// 成功

                    PromptManager.hideCustomProgressBar();
                    // obj is the Integer boxed from the request type given to obtainMessage in
                    // bindData.
                    if (5 == (Integer) msg.obj) {
                        userName.setText(clientResp.getCustName());
                    } else if (11 == (Integer) msg.obj) {
						LogUtil.i(TAG, "setAdapter1111");
                        if (customAdapter == null) {
                            // Built once on the first package response; the header is inflated
                            // against the list without being attached, and the list then pins it.
                            customAdapter = new CustomAdapter(PackageMargenActivity.this, allTaskExecutor, mActivity, packageLists);
                            headerView = getLayoutInflater().inflate(R.layout.listview_item_header, package_listView, false);
                            package_listView.setPinnedHeader(headerView);
                            package_listView.setAdapter(customAdapter);
                        } else {
                            customAdapter.notifyDataSetChanged();
                        }
                    }

                    break;

                case 3:

                    break;

                case 4: // 失败

                    // Shows the bundle's errorMessage, or the text null when it is missing.
                    PromptManager.hideCustomProgressBar();
                    String errMessage = null;
                    Bundle b = msg.getData();
                    if (b != null) {
                        errMessage = msg.getData().getString("errorMessage");
                        LogUtil.i("errMessage", errMessage);
                    }
                    Toast.makeText(PackageMargenActivity.this, "" + errMessage, Toast.LENGTH_SHORT).show();

                    break;

                default:

                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.tran_pre_in,
                        R.anim.tran_pre_out);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
