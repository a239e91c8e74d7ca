/*
 * Shows the signed-in user's package usage. onCreate fills the header with the query period and a
 * phone number, then starts two network requests: customer data with code 5 and package data with
 * code 11. Results come back by request code through bindData, which stores them and posts a
 * message with what 2, carrying that code, to fxHandler. fxHandler hides the progress indicator
 * and updates either the name label or the pinned-header list, and a message with what 4 shows the
 * error text from its bundle as a toast. The Back key closes the screen with a reverse transition.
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

public class PackageMargenActivity02<Params> extends BaseActivity implements IBindData{
	
	private final String TAG = "PackageMargenActivity02";
	private TianyinApplication application;
	private TextView empty_tips;
	private PinnedHeaderListView package_listView;
	private View headerView;
	private Activity mActivity;
	//接口返回数据
	private ClientResp clientResp;
	private PackageResp packageResp;	
	private ArrayList<PackageList> packageLists;
	//适配器
	private CustomAdapter customAdapter;
	//线程池
	private static ExecutorService allTaskExecutor = Executors.newCachedThreadPool();
	//顶部头显示名字
	private TextView phoneNumber,userName,queryTime;
	private String phoneNum = null;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagemargen02);
        initView();
        
        Date nowDate = new Date();
		// Date.getMonth is zero based, so adding one gives the calendar month; for example, 2
		// becomes 3, used in the label and in the queryTime parameter.
		int nowMonth = nowDate.getMonth()+1;
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int nextMonthFirstDay = Calendar.getInstance().get(Calendar.MONTH)+2;
		int yesterdayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		
		// The period runs from the first of the current month to today's day of month, so on day
		// 15 of month 3 the label ends 3月1日-15日.
		queryTime.setText(year+"年"+nowMonth+"月1日-"+yesterdayDay+"日");
        
		application = (TianyinApplication) getApplication();
		
		LoginState loginState=application.getLoginState();
		
		// Only a login of type 0 whose user name passes phone validation supplies the number; any
		// other login uses the fixed number, and both requests send it as userID.
		if(loginState.getLoginType().equals("0")&&Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		} else {
			phoneNum = "17000000000";
		}
		
		phoneNumber.setText(phoneNum);

    	mActivity = this;
    	
    	int currentApiVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
    	
        // Empty holders go out with each request; bindData later replaces these fields with the
        // parsed objects it receives.
        clientResp = new ClientResp();
        packageResp = new PackageResp();
    	
    	// Below Honeycomb the tasks start with plain execute; from Honeycomb on, executeOnExecutor
    	// is looked up by reflection and run on allTaskExecutor, and a thrown exception is only
    	// printed.
    	if (currentApiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
    		//客户资料
    		PromptManager.showCustomProgressBar(this);
    		String packageUrl = "http://api.example:10093/restdemo/rest/v1/customerData?userID="+phoneNum;
    		new NetWorkTask().execute(this, 5, packageUrl, clientResp, fxHandler);
 
    		//套餐
    		PromptManager.showCustomProgressBar(this);
    		String qurl = "http://api.example:10093/restdemo/rest/v1/packages?userID="+phoneNum+"&queryTime="+Util.getCurrentDate(year, nowMonth)+"&queryType=0&type=4";
    		new NetWorkTask().execute(this, 11, qurl, packageResp, fxHandler);
    		
    	} else {
    		try {
    			//客户资料
        		PromptManager.showCustomProgressBar(this);
        		String packageUrl = "http://api.example:10093/restdemo/rest/v1/customerData?userID="+phoneNum;
        		Method method = NetWorkTask.class.getMethod("executeOnExecutor", Executor.class, Object[].class);
                method.invoke(new NetWorkTask(),allTaskExecutor,new Object[]{this,5,packageUrl,clientResp, fxHandler});
                
                //套餐
        		PromptManager.showCustomProgressBar(this);
        		String qurl = "http://api.example:10093/restdemo/rest/v1/packages?userID="+phoneNum+"&queryTime="+Util.getCurrentDate(year, nowMonth)+"&queryType=0&type=4";
        		Method method2 = NetWorkTask.class.getMethod("executeOnExecutor", Executor.class, Object[].class);
                method2.invoke(new NetWorkTask(),allTaskExecutor,new Object[]{this,11,qurl,packageResp, fxHandler});
                
    		} catch (Exception e) {
                e.printStackTrace();
            }
    	}
    }
	
	/**
	 * 绑定响应范围内id	
	 */
	private void initView(){
		//数据显示
		empty_tips = (TextView) findViewById(R.id.empty_tips);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		userName = (TextView) findViewById(R.id.userName);
		queryTime = (TextView) findViewById(R.id.queryTime);
		package_listView = (PinnedHeaderListView) findViewById(R.id.package_listView02);
	}

	/**
	 * Created with the activity, so messages are handled on the main thread; for what 2, msg.obj
	 * holds the request code as an Integer.
	 */
	Handler fxHandler=new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what;
			Bundle bundle=msg.getData();
			switch(what){
			case 2://主线程
				PromptManager.hideCustomProgressBar();
				if((Integer)msg.obj==5){
					userName.setText(clientResp.getCustName());
					
				} else if((Integer)msg.obj==11){
					LogUtil.i(TAG, "setAdapter1111");

					// The adapter and pinned header are built only on the first package result;
					// later results just refresh, because packageLists was refilled in place.
					if(customAdapter==null){

						customAdapter = new CustomAdapter(PackageMargenActivity02.this, allTaskExecutor, mActivity, packageLists);
						headerView = getLayoutInflater().inflate(R.layout.listview_item_header, package_listView, false);

						package_listView.setPinnedHeader(headerView);
						package_listView.setAdapter(customAdapter);
					}else{	
						customAdapter.notifyDataSetChanged();			
					}
				}
				break;

			case 4:
				PromptManager.hideCustomProgressBar();
				String errMessage=null;
				if(bundle!=null){
					errMessage=bundle.getString("errorMessage");
					LogUtil.i("errMessage", errMessage);

				}

				// Concatenating an empty string turns a missing message into the text null, so
				// makeText never gets a null reference.
				Toast.makeText(PackageMargenActivity02.this, errMessage+"", Toast.LENGTH_SHORT).show();

				break;
			}	
		}
	};
	
	@Override
	public void bindData(int requestCode, Object object) {
		
		switch(requestCode){
		
		case 5://客户资料
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				// The UI update is posted to fxHandler rather than done here.
				clientResp = (ClientResp) object;
				fxHandler.obtainMessage(2,5).sendToTarget();
			}else{
				Toast.makeText(this, "客户资料数据解析为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
			
		case 11://套餐
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				packageResp = (PackageResp) object;
				// The first response's list becomes packageLists itself; later ones are copied
				// into that same object, keeping the list given to CustomAdapter current.
				if(packageLists==null){
					packageLists=packageResp.getPackageLists();
					
				}else{
					packageLists.clear();
					packageLists.addAll(packageResp.getPackageLists());				
				}
				fxHandler.obtainMessage(2,11).sendToTarget();
			}else{
				Toast.makeText(this, "套餐情况数据解析为空！", Toast.LENGTH_SHORT).show();
			}		
			// The empty view is set for both outcomes, so a missing or empty list shows the
			// no-package text.
			empty_tips.setText("暂无套餐相关信息");
			package_listView.setEmptyView(empty_tips);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back is consumed: the screen finishes and plays the reverse transition, while other keys
		// get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			

			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			b=true;	
		}else 
			b= super.onKeyDown(keyCode, event);
		return b;
	}	

}
