/*
 * Lists the user records from a YztcReasultResp passed in the Intent extras under
 * "yztcReasultResp". Each record's group name is set to YztcActivity.card_name before the records
 * are wrapped in a YztcListAdapter. The submit button opens BusinessActivity.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.YztcReasultResp;
import com.ralreno.tianyinclient.view.adapter.YztcListAdapter;

public class YztcReasultActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = YztcReasultActivity.class.getSimpleName();
	private ListView business_listView;
	private TextView empty_tips;
	private YztcListAdapter yztcListAdapter;
	private Button truereg_btn_submit;
	YztcReasultResp yztcReasultResp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivePhoneNumActivity.addProcessActivity(this);
		setContentView(R.layout.activity_yztc_reasult);
		business_listView = (ListView)findViewById(R.id.reasult_listView);
		empty_tips = (TextView)findViewById(R.id.empty_tips);
		truereg_btn_submit = (Button)findViewById(R.id.truereg_btn_submit);
		truereg_btn_submit.setOnClickListener(this);
		// Requires the launching Intent to carry extras with this key holding a YztcReasultResp.
		yztcReasultResp = (YztcReasultResp) this.getIntent().getExtras().get("yztcReasultResp");
		initYztcReasult();
	}
	private void initYztcReasult() {
		// On the first call each entry is labelled with the name entered in YztcActivity before
		// the adapter is built; later calls only refresh the existing adapter.
		if (yztcListAdapter == null) {
			for(int i=0;i<yztcReasultResp.data.getuserInfoList().size();i++){
				yztcReasultResp.data.getuserInfoList().get(i).setGroupName(YztcActivity.card_name);
			}
			yztcListAdapter = new YztcListAdapter(this, yztcReasultResp.data.getuserInfoList());
			business_listView.setAdapter(yztcListAdapter);
		} else {
			yztcListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		// Opens BusinessActivity and leaves this screen on the back stack.
		if(v.getId()==R.id.truereg_btn_submit){
			startActivity(new Intent(YztcReasultActivity.this,BusinessActivity.class));
		}
	}

}
