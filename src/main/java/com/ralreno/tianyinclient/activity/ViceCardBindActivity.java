/*
 * Shows the list of vice cards linked to the logged-in user's number. onCreate reads the user name
 * from the application's login state, shows a progress bar and starts a NetWorkTask with task id
 * 25. The task hands its parsed ViceCardListResp to bindData. bindData either posts message 2 to
 * fxHandler, which builds the adapter, or writes a notice into the empty-tips view. fxHandler also
 * takes message 4, which toasts an error text.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.ViceCardListItem;
import com.ralreno.tianyinclient.data.ViceCardListResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.view.adapter.ViceCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViceCardBindActivity extends BaseActivity implements IBindData{
	/**
	 * Replaced by the response's own list in bindData; fxHandler case 2 gives whatever list is
	 * here to the adapter.
	 */
	private List<ViceCardListItem> viceCardLists = new ArrayList<ViceCardListItem>();
	private ListView vice_card_lisView;
	private ViceCardListResp viceCardListResp;
	private ViceCardAdapter adapter;
	private TextView empty_tips;
	private TianyinApplication application;
	private String phoneNum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vicecard_bind);
		empty_tips = (TextView)findViewById(R.id.activity_vicecrad_empty_tips);
		vice_card_lisView = (ListView)findViewById(R.id.vice_card_lisView);
		initListView();
		application = (TianyinApplication)getApplication();
		phoneNum = application.getLoginState().getUserName();
		PromptManager.showCustomProgressBar(ViceCardBindActivity.this);
		// phoneNum must be read before this call, because the request URL appends it as the userID
		// query value.
		requestBillQuery();
	}
	private void requestBillQuery(){
		viceCardListResp = new ViceCardListResp();
		// The id 25 comes back in bindData, which ignores every other id; viceCardListResp is the
		// object the task fills, and fxHandler receives its status messages.
		new NetWorkTask().execute(ViceCardBindActivity.this,
				Integer.valueOf(25),"http://api.example:10093/restdemo/rest/v1/viceCard?userID="+phoneNum,
				viceCardListResp, fxHandler);
	}
	private void initListView() {
		vice_card_lisView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

	}
	@Override
	public void bindData(int taskId, Object object) {
		// isMainOrViceCard "0" leads to message 2 and the list. "1" shows the text that the card
		// is itself a vice card. Otherwise any resCode other than "000000" shows resMsg; for
		// example isMainOrViceCard null with resCode "222222" displays resMsg.
		if (taskId == 25) {
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				viceCardListResp = (ViceCardListResp)object;
				viceCardLists = viceCardListResp.getViceCardLists();
				String resCode = viceCardListResp.getResCode();
				String resMsg = viceCardListResp.getResMsg();
				if("0".equals(viceCardListResp.getIsMainOrViceCard())){
					fxHandler.sendEmptyMessage(2);
				}else if("1".equals(viceCardListResp.getIsMainOrViceCard())){
					empty_tips.setText("该卡为副卡");
				} else if("222222".equals(resCode)&& !"000000".equals(resCode)){
					empty_tips.setText(resMsg);
				}else if(!"222222".equals(resCode)&& !"000000".equals(resCode)){
					empty_tips.setText(resMsg);
				}
			}
			// Set even when object is null, so the tips view appears whenever the list has no
			// rows.
			vice_card_lisView.setEmptyView(empty_tips);
		} 
	}
	private Handler fxHandler = new Handler() {
		public void handleMessage(Message msg) {
			int taskId = msg.what;
			switch (taskId) {
			// If the Bundle has no errorMessage, the "" + null concatenation makes the toast read
			// "null".
			case 4:
				PromptManager.hideCustomProgressBar();
				Bundle data = msg.getData();
				String errorMessage = null;
				if (data != null)
					errorMessage = data.getString("errorMessage");
				Toast.makeText(ViceCardBindActivity.this, "" + errorMessage,Toast.LENGTH_SHORT).show();
				break;
			case 3:
				break;
			case 2:
				PromptManager.hideCustomProgressBar();
				if (viceCardLists != null) {
					// The adapter is built only once, so a repeated message 2 keeps the first
					// adapter and list in place.
					if (adapter == null) {
						adapter = new ViceCardAdapter(viceCardLists,
								ViceCardBindActivity.this);
						vice_card_lisView.setAdapter(adapter);
					}
				}else{
					empty_tips.setText("该卡暂无绑定的副卡");
				}
				break;
			}
		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the reverse transition animation and returns true so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
