/*
 * Hosts five screens as tabs switched from a row of radio buttons, recolouring the buttons on each
 * switch. It also listens for "start_activity" broadcasts and opens the named activity, sending
 * the user to the login screen first when the broadcast asks for login and the application object
 * shows no login. The back key shows an exit dialog built once in onCreate. The receiver
 * registered in onCreate is unregistered in onDestroy, which also releases the application object.
 */
package com.ralreno.tianyinclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ralreno.tianyinclient.activity.BusinessActivity;
import com.ralreno.tianyinclient.activity.LoginActivity;
import com.ralreno.tianyinclient.activity.MainActivity;
import com.ralreno.tianyinclient.activity.MoreInfoActivity;
import com.ralreno.tianyinclient.activity.QueryActivity;
import com.ralreno.tianyinclient.activity.RechargeActivity;
import com.ralreno.tianyinclient.util.BeanFactory;

public class HomeActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener{
	
	public static final String TAG = "HomeActivity";
	/**
	 * 启动哪个Activity
	 */
	public static final String START_ACTIVITY = "start_activity";

	private TabHost tabHost;
	
	private RadioGroup mainTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// 初始化控件并添加页面
		tabHost = getTabHost();
		// The radio group acts as the tab bar, and its children 0 to 4 must follow the tab order
		// below, since selectTextColor addresses buttons by position.
		mainTab = (RadioGroup) findViewById(R.id.main_tab);
		mainTab.setOnCheckedChangeListener(this);
		RadioButton r = (RadioButton)mainTab.getChildAt(0);
		r.setTextColor(getResources().getColor(R.color.tab_text_select));
		r.setChecked(true);
		// Each tag is reused verbatim in onCheckedChanged, so renaming one here alone leaves its
		// button doing nothing.
		TabHost.TabSpec tab1 = tabHost.newTabSpec("MainActivity");
		TabHost.TabSpec tab2 = tabHost.newTabSpec("QueryActivity");
		TabHost.TabSpec tab3 = tabHost.newTabSpec("RechargeActivity");
		TabHost.TabSpec tab4 = tabHost.newTabSpec("BusinessActivity");
		TabHost.TabSpec tab5 = tabHost.newTabSpec("MoreInfoActivity");

		
		tab1.setIndicator("MainActivity");
		tab2.setIndicator("QueryActivity");
		tab3.setIndicator("RechargeActivity");
		tab4.setIndicator("BusinessActivity");
		tab5.setIndicator("MoreInfoActivity");
		
		tab1.setContent(new Intent(this, MainActivity.class));
		tab2.setContent(new Intent(this, QueryActivity.class));
		tab3.setContent(new Intent(this, RechargeActivity.class));
		tab4.setContent(new Intent(this, BusinessActivity.class));
		tab5.setContent(new Intent(this, MoreInfoActivity.class));
		
		
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
		tabHost.addTab(tab3);
		tabHost.addTab(tab4);
		tabHost.addTab(tab5);
		
		// Set once all tabs exist, so the first screen shown matches the first radio button
		// checked above.
		tabHost.setCurrentTabByTag("MainActivity");
		
		// 接收广播
		registerReceiver(receiver, new IntentFilter(START_ACTIVITY), MainActivity.START_ACTIVITY_PERMISSION, null);
		initIsExitDialogView();
	}
	private Button isExitDialog_confirmBtn;
	private Button isExitDialog_cancleBtn;
	private Dialog isExitDialog;
	private View view;
	/**
	 * Built once, while dispatchKeyEvent only shows it and wires its buttons, so this must run
	 * before any back key arrives.
	 */
	private void initIsExitDialogView() {
		view = this.getLayoutInflater().inflate(R.layout.is_exit_alert_dialog, null);
		isExitDialog_confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
		isExitDialog_cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
		isExitDialog = new AlertDialog.Builder(HomeActivity.this)
				.setInverseBackgroundForced(true).setView(view).create();
	}
	@Override
	public void onBackPressed() {
		// After the default back handling and finish, the whole process is ended by its pid.
		super.onBackPressed();
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Any id other than the five buttons leaves the tab and colours unchanged.
		switch (checkedId) {
		case R.id.radio_button0:
			tabHost.setCurrentTabByTag("MainActivity");
			selectTextColor(group,0);
			break;
		case R.id.radio_button1:
			tabHost.setCurrentTabByTag("QueryActivity");
			selectTextColor(group,1);
			break;
		case R.id.radio_button2:
			tabHost.setCurrentTabByTag("RechargeActivity");
			selectTextColor(group,2);
			break;
		case R.id.radio_button3:
			tabHost.setCurrentTabByTag("BusinessActivity");
			selectTextColor(group,3);
			break;
		case R.id.radio_button4:
			tabHost.setCurrentTabByTag("MoreInfoActivity");
			selectTextColor(group,4);
			break;
		default:
			break;
		}
	}
	/**
	 * 改变外部TAB文字颜色
	 * @param group
	 * @param checkPosition
	 */
	private void selectTextColor(RadioGroup group,int checkPosition){
		// Assumes every child is a RadioButton in tab order; for checkPosition 2 the third button
		// is checked and coloured as selected, while buttons 0, 1, 3 and 4 turn gray and are
		// unchecked.
		for(int i=0;i<group.getChildCount();i++){
			final RadioButton r = (RadioButton)group.getChildAt(i);
			if(i!=checkPosition){
				r.setTextColor(getResources().getColor(R.color.TextColorGray));
				r.setChecked(false);
			}else {
				r.setChecked(true);
				r.setTextColor(getResources().getColor(R.color.tab_text_select));
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, which accepts only senders holding
		// MainActivity.START_ACTIVITY_PERMISSION.
		unregisterReceiver(receiver);
		TianyinApplication app = (TianyinApplication) getApplication();
		app.release();
	}
	
	/**
	 * Broadcasts without an "activity" extra fall through all three branches and are ignored;
	 * login_flag defaults to false.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String activity = intent.getStringExtra("activity");
			boolean login_flag = intent.getBooleanExtra("login_flag", false);
			String mallFlag = intent.getStringExtra("mallFlag");
			// Login is required only when neither application flag is set; e.g. activity "X",
			// login_flag true, mallFlag "m" with both flags false opens LoginActivity carrying "X"
			// and "m", otherwise the class BeanFactory gives for "X" starts directly.
			if (activity != null && login_flag && mallFlag != null) {
				TianyinApplication app = (TianyinApplication) getApplication();
				if (!app.isMallLogin && !app.isLogin) {
					Intent i = new Intent(HomeActivity.this, LoginActivity.class);
					i.putExtra("activity",activity);
					i.putExtra("mallFlag",mallFlag);
					startActivity(i);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				} else {
					startActivity(new Intent(HomeActivity.this, BeanFactory.getClass(activity)));
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			} else if (activity != null && login_flag) {
				TianyinApplication app = (TianyinApplication) getApplication();
				if (app.isLogin) {
					startActivity(new Intent(HomeActivity.this, BeanFactory.getClass(activity)));
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				} else {
					Intent i = new Intent(HomeActivity.this, LoginActivity.class);
					i.putExtra("activity",activity);
					i.putExtra("phoneFlag", "phoneFlag");
					startActivity(i);
					overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
				}
			} else if (activity != null){
				Log.d(TAG, "" + BeanFactory.getClass(activity));
				startActivity(new Intent(HomeActivity.this, BeanFactory.getClass(activity)));
				overridePendingTransition(R.anim.tran_next_in, R.anim.tran_next_out);
			}
		}
	};
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		 // Only the back key's press-down is caught; its release and all other keys take the
		 // default dispatch.
		 if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			 isExitDialog.show();
			 // Listeners are replaced on every back press; confirming finishes only this activity,
			 // which then runs onDestroy.
			 isExitDialog_confirmBtn.setOnClickListener(new View.OnClickListener() {
				 @Override
				public void onClick(View v) {
					isExitDialog.dismiss();
					HomeActivity.this.finish();
				}
			});
			 isExitDialog_cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isExitDialog.dismiss();
				}
			});
			 // Returning false without calling super keeps this press-down from the default key
			 // handling.
			 return false;
		 }else {
			 return super.dispatchKeyEvent(event);
		 }
	}
	
}
