/*
 * Lists the payments made in one month for the logged-in phone number. onCreate reads the month
 * from the "date" extra. Only when the login is a phone-number login does it request page 1 of up
 * to 20 records (tag 13). bindData pulls the list out of the response's data part and posts
 * message 2. The handler then attaches the adapter once or writes a notice into the empty view.
 * Failures come in as message 4 with an errorMessage.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.LoginState;
import com.ralreno.tianyinclient.data.PayList;
import com.ralreno.tianyinclient.data.PayListResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.ArrayList;

/**
 * @介绍：某月的交费记录列表，月份由交费记录主界面传入（extra date，yyyyMM）
 */
public class PayHistoryListActivity extends BaseActivity implements IBindData {
	private ListView payhistory_listView;
	private TextView empty_tips;
	/**
	 * A fresh object is handed to the request, and bindData replaces it with the parsed response.
	 */
	private PayListResp payListResp;
	private ArrayList<PayList> payLists;//交费记录列表数据
	/**
	 * Created on the first message 2 that finds a list. Later messages keep the same adapter.
	 */
	private PayListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payhistory_list);
		empty_tips = (TextView) findViewById(R.id.empty_tips);
		payhistory_listView = (ListView) findViewById(R.id.payhistory_listView);
		payhistory_listView.setEmptyView(empty_tips);

		String phoneNum = null;
		LoginState loginState = ((TianyinApplication) getApplication()).getLoginState();
		// Login type "0" with a valid phone-number user name is the only case that yields a
		// number.
		if (loginState.getLoginType().equals("0") && Util.validatePhoneNumber(loginState.getUserName())) {
			phoneNum = loginState.getUserName();
		}
		if (phoneNum == null) {
			// For any other login the method stops here: no progress bar, no request, and the
			// empty view keeps its layout text.
			return;
		}

		PromptManager.showCustomProgressBar(this);
		payListResp = new PayListResp();
		// The month goes into queryMonth unchanged. If the "date" extra is absent, the
		// concatenation sends the text "null".
		new NetWorkTask().execute(this, 13,
				"http://billing.example:10093/restdemo/rest/v1/payHistory?userID=" + (phoneNum != null ? phoneNum : "17000000000")
						+ "&queryMonth=" + getIntent().getStringExtra("date") + "&currentPage=1&pageSize=20",
				payListResp, fxHandler);
	}

	@Override
	public void bindData(int method, Object resp) {
		if (method == 13) {
			PromptManager.hideCustomProgressBar();
			if (resp != null) {
				payListResp = (PayListResp) resp;
				// 当月没有交费记录时服务器不返回列表，data为空
				if (payListResp.getData() != null) {
					payLists = payListResp.getData().getPayHistoryList();
				}
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(this, "交费记录数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://更新交费记录列表
				// A null data part, or a null list inside it, leaves payLists null and shows the
				// "no records" notice.
				if (payLists == null) {
					empty_tips.setText("该月没有交费记录");
				} else if (adapter == null) {
					adapter = new PayListAdapter();
					payhistory_listView.setAdapter(adapter);
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if (msg.getData() != null) {
					errorMsg = msg.getData().getString("errorMessage");
				}
				Toast.makeText(PayHistoryListActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class PayListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return payLists.size();
		}

		@Override
		public Object getItem(int position) {
			return payLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Rows are reused when possible. The fee gets a 元 suffix, so a fee of 50 shows as
				// "50元".
				view = View.inflate(PayHistoryListActivity.this, R.layout.base2_list_item, null);
			}
			PayList pay = payLists.get(position);
			((TextView) view.findViewById(R.id.base2_item_tv_0)).setText(pay.getPaymentDate());
			((TextView) view.findViewById(R.id.base2_item_tv_1)).setText(pay.getFee() + "元");
			((TextView) view.findViewById(R.id.base2_item_tv_2)).setText(pay.getPaymentType());
			return view;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the reverse transition and consumes the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
