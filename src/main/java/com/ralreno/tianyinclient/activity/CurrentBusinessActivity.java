/*
 * Shows the logged-in user's services in a list. It sends one network request keyed by the user's
 * phone number, and gets the parsed reply back through bindData. bindData stores the list and
 * posts message 2 to fxHandler, which attaches or refreshes BusinessAdapter on the UI thread.
 * businessLists is shared by the callback, the handler and the adapter. Each row shows a service
 * name and its effective time, reformatted for display.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.BusinessList;
import com.ralreno.tianyinclient.data.BusinessListResp;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 在用业务查询
 * */
public class CurrentBusinessActivity extends BaseActivity implements
		IBindData {
	/**
	 * Set only when the login type is "0" and the user name passes Util.validatePhoneNumber;
	 * otherwise it stays null and no request is sent.
	 */
	private String phoneNum;//手机号
	private TianyinApplication application;
	private BusinessListResp businessListResp;
	private ArrayList<BusinessList> businessLists;
	private TextView empty_tips;//没有数据时显示的 textview
	private ListView business_listView;//显示业务列表
	/**
	 * Created on the first message 2 that finds data; later messages only call
	 * notifyDataSetChanged on it.
	 */
	private BusinessAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesslist);
		empty_tips = (TextView) findViewById(R.id.empty_tips);//初始化提示文本
		business_listView = (ListView) findViewById(R.id.business_listView);
		business_listView.setEmptyView(empty_tips); // 当 business_listView 里没有子项时显示提示TextView
		initLVOrderList();
		
		application = (TianyinApplication) getApplication();
		LoginState infoBean = application.getLoginState();
		String userName = infoBean.getUserName();//用户名或手机号或户号
		String loginType = infoBean.getLoginType(); // 0：手机号
		if (loginType.equals("0") && Util.validatePhoneNumber(userName)) {      
			phoneNum = userName;
		}
		// Without a usable phone number the list has no adapter, so the empty view set above stays
		// visible.
		if (phoneNum == null) {
			return;
		}
		// The progress dialog is hidden again in bindData or in handler cases 2 and 4.
		PromptManager.showCustomProgressBar(this); //加载中对话框
		businessListResp = new BusinessListResp();
		NetWorkTask netWorkTask = new NetWorkTask();
		// The code 12 passed here is the one bindData checks, and fxHandler is given to the task
		// along with the response object to fill.
		netWorkTask.execute(this, 12,
		"http://service.example:10093/restdemo/rest/v1/business?userID="+phoneNum,
				businessListResp, fxHandler);
	}


	

	/**
	 * 设置 item监听
	 */
	private void initLVOrderList() {
		business_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	
	@Override
	public void bindData(int what, Object obj) {
		if(what == 12) {
			PromptManager.hideCustomProgressBar();
			if(obj != null){
				businessListResp = (BusinessListResp) obj;
				businessLists = businessListResp.getBusinessLists();
				// The adapter is touched from the handler rather than here, so list changes happen
				// through the main-thread Handler.
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(CurrentBusinessActivity.this, "在用业务数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * As a field initializer this runs when the activity is constructed, so fxHandler is already
	 * non-null when onCreate hands it to NetWorkTask.
	 */
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String errorMessage;
			int what = msg.what;
			Bundle data = msg.getData();
			switch (what) {
			case 2:
				PromptManager.hideCustomProgressBar();
				// A reply whose list is null leaves the view untouched, so the empty tips stay
				// shown.
				if(businessLists != null){
					if (adapter == null) {
						adapter = new BusinessAdapter();
						business_listView.setAdapter(adapter); 
					} else { // adpater 存在刷新界面adapter
						adapter.notifyDataSetChanged();
					}
				}
				
				break;
			case 3:
				break;
			case 4: // 错误提示
				PromptManager.hideCustomProgressBar();
				// Without a bundle the toast reads "null", because of the string concatenation
				// below.
				errorMessage = data!= null ? data.getString("errorMessage"):null;
				Toast.makeText(CurrentBusinessActivity.this, ""+errorMessage, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	private class BusinessAdapter extends BaseAdapter {

		public BusinessAdapter() {
		}

		@Override
		public int getCount() {
			// Returning 0 before data arrives keeps the ListView from reading a null list.
			if(businessLists == null) {
				return 0;
			}else{
				return businessLists.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return businessLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered; the holder is stored as
				// the view's tag so reused rows skip findViewById.
				convertView = View.inflate(CurrentBusinessActivity.this, R.layout.base5_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.base5_item_tv_0 = (TextView) convertView.findViewById(R.id.base5_item_tv_0);
				viewHolder.base5_item_tv_1 = (TextView) convertView.findViewById(R.id.base5_item_tv_1);
				convertView.setTag(viewHolder);
			}
			// Recycled and new rows both get their text here from the tag set at inflation.
			this.bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {
			if(businessLists == null) {
				return;
			}else{
				BusinessList fri = businessLists.get(position);
				ViewHolder holder = (ViewHolder) tag;
				
				String time = fri.getEffectiveTime(); //格式为 20050401000000
				Date date = null;
				// Parses a compact timestamp, so "20050401000000" becomes "2005-04-01 00:00:00"
				// through formatterDest.
				SimpleDateFormat formatterSource = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					date = formatterSource.parse(time);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat formatterDest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// 解析失败时显示原始时间
				String resultTime = date != null ? formatterDest.format(date) : time;
				holder.base5_item_tv_0.setText(fri.getBusinessName());
				holder.base5_item_tv_1.setText(resultTime);
			}
		}

		private class ViewHolder {
			TextView base5_item_tv_0;
			TextView base5_item_tv_1;
		}
	}
	
	 /**
	  * Treats fee as hundredths: "150" gives 150/100 = 1.5, returned as "1.5", while "0" returns
	  * "0" without parsing; a non-numeric string makes Float.valueOf throw NumberFormatException.
	  */
	 static String getPriceString(String fee){
		 if(!"0".equals(fee))
		 {
			 fee = ""+Float.valueOf(Float.valueOf(fee)/100);
			 return fee=fee+"";
		 } else {
			 return "0";
		 }
	 }
	 
	 /**
	  * Back closes the screen with the reverse transition and returns true, so the default back
	  * handling does not run as well.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
