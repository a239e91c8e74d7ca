/*
 * Shows a fixed menu of account services and routes each tap by its row position. Most rows
 * broadcast a MainActivity.START_ACTIVITY intent, with an "activity" extra naming the target
 * screen and a "login_flag" extra. Row 4 instead starts ForgetPwdActivity directly, and positions
 * outside 0 to 8 do nothing. The case numbers must stay in step with the row order of
 * BusinessListAdapter.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.tianyinclient.MainActivity;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.view.adapter.BusinessListAdapter;

public class BusinessActivity extends BaseActivity  {
	private ListView business_listView;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		business_listView=(ListView)findViewById(R.id.business_listView);
		initLVBusiness();

	}
	
	private void initLVBusiness() {
		business_listView.setAdapter(new BusinessListAdapter(this));
		business_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MainActivity.START_ACTIVITY);
				
				// Each case matches a row index of BusinessListAdapter, so reordering rows there
				// also means reordering these cases.
				switch(position){
				case 0://客户资料修改
					intent.putExtra("activity", "client_modify");
					intent.putExtra("login_flag", true);  	  
					sendBroadcast(intent);
					break;
				case 1://个人号码资料修改
					intent.putExtra("activity", "number_modify");	
					intent.putExtra("login_flag", true);  
					sendBroadcast(intent);
					break;
				case 2://号码状态相关
					intent.putExtra("activity", "num_state_modify");	
					intent.putExtra("login_flag", true);  
					sendBroadcast(intent);
					break;
				case 3://密码管理
					intent.putExtra("activity", "password_modify");
					intent.putExtra("login_flag", true);  
					sendBroadcast(intent);
					break;
				case 4://忘记密码

					// This row opens its screen directly rather than through the broadcast, so no
					// extras are set.
					startActivity(new Intent(BusinessActivity.this, ForgetPwdActivity.class));
					break;
				case 5://副卡办理与退订
					intent.putExtra("activity", "vicecard_add");
					intent.putExtra("login_flag", true);  
					sendBroadcast(intent);
					break;
				case 6://国际商务电话、国际及港澳台移动数据漫游服务
					intent.putExtra("activity", "voice_mobiledata_order");
					intent.putExtra("login_flag", true);  
					sendBroadcast(intent);
					break;
				case 7://联通号码转4G
					intent.putExtra("activity", "unicom_convert_to4g_user");
					intent.putExtra("login_flag", true);  
					sendBroadcast(intent);
					break;
				case 8://一站式套餐


					intent.putExtra("activity", "yztc");
					// The only broadcast row that sends login_flag as false.
					intent.putExtra("login_flag", false);
					sendBroadcast(intent);
					break;
				}
			}
		});
	}
	
}
