/*
 * Loads a user's voice detail bill for a whole month or a single day from the server and shows it
 * in a pull-to-refresh list, 20 rows per request. onCreate builds the begin and end dates from the
 * intent extras and starts the first NetWorkTask. The reply comes back through bindData, which
 * merges the rows into voiceDetailBillLists and posts INFO_FLAG_RESPONSE to fxHandler. The handler
 * then sets the pull mode from isExistNextPage and creates or refreshes the adapter. onRefresh
 * reloads page 1 on a pull from the top and asks for the next page on a pull from the end.
 * currentPage is shared by onRefresh, bindData and the failure branch of the handler.
 */
package com.ralreno.tianyinclient.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.VoiceDetailBillList;
import com.ralreno.tianyinclient.data.VoiceDetailBillListResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.ArrayList;

public class DetailBillVoiceListActivity extends ListActivity
		implements IBindData, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String SERVER_URL = "http://api.example:10093/restdemo/rest/v1/";
	/**
	 * Request code handed to NetWorkTask; bindData only acts when the returned reqCode matches it.
	 */
	private static final int VOICE_DETAIL_BILL = 15;
	/**
	 * Message codes for fxHandler; INFO_FLAG_REQUEST is received but does nothing.
	 */
	private static final int INFO_FLAG_RESPONSE = 2;
	private static final int INFO_FLAG_REQUEST = 3;
	private static final int INFO_FLAG_FAIL = 4;

	private PullToRefreshListView mPullRefreshListView;
	private ListView detailbill_listView;
	private DetailBillListAdapter adapter;
	private VoiceDetailBillListResp voiceDetailBillListResp;
	/**
	 * Rows gathered over all loaded pages. It stays null until the first reply that carries rows,
	 * and the adapter reads this field directly.
	 */
	private ArrayList<VoiceDetailBillList> voiceDetailBillLists;
	private TianyinApplication application;
	private TextView empty_tips;
	private String type;
	private String date;
	private String endDate;
	/**
	 * 1-based number of the last page requested. onRefresh moves it, and a failed request rolls it
	 * back.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbill_list);

		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");
		mPullRefreshListView = (PullToRefreshListView) findViewById(
				R.id.detailbill_listView);
		detailbill_listView = mPullRefreshListView.getRefreshableView();
		// The empty view shows the "result is empty" tip whenever there is no adapter yet or it
		// has zero rows.
		detailbill_listView.setEmptyView(empty_tips);
		initLVOrderList();

		mPullRefreshListView.setOnRefreshListener(this);

		type = getIntent().getStringExtra("type");
		date = getIntent().getStringExtra("date");

		String dayDate = getIntent().getStringExtra("dayDate");
		endDate = date + Util.getMonthMaxDay(date);
		date = date + "01";

		// A dayDate extra narrows the query to that one day, overriding the month range computed
		// above.
		if (dayDate != null) {
			date = dayDate;
			endDate = dayDate;
		}
		application = (TianyinApplication) getApplication();
		PromptManager.showCustomProgressBar(this);
		voiceDetailBillListResp = new VoiceDetailBillListResp();
		// The first load always asks for page 1 with pageSize 20, matching the reset state of
		// currentPage.
		new NetWorkTask().execute(this, VOICE_DETAIL_BILL,
				SERVER_URL + "detailBill?userID="
						+ application.getLoginState().getUserName() + "&type="
						+ type + "&beginDate=" + date + "&endDate=" + endDate
						+ "&currentPage=1&pageSize=20",
				voiceDetailBillListResp, fxHandler);
	}

	/**
	 * Item clicks are registered but do nothing.
	 */
	private void initLVOrderList() {
		detailbill_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
	}

	/**
	 * 接口
	 */
	@Override
	public void bindData(int reqCode, Object object) {
		switch (reqCode) {
		case VOICE_DETAIL_BILL:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				voiceDetailBillListResp = (VoiceDetailBillListResp) object;

				// On the first reply the list reference is taken straight from the response. If
				// that is null, the field stays null and the next reply takes this branch again.
				if (voiceDetailBillLists == null) {
					voiceDetailBillLists = voiceDetailBillListResp
							.getVoiceDetailBillLists();
				} else {
					// Page 1 means a reload from the top, so the old rows are dropped before the
					// new ones are appended. Later pages only append.
					if (currentPage == 1) {
						voiceDetailBillLists.clear();
					}
					if (voiceDetailBillListResp.getVoiceDetailBillLists() != null)
						voiceDetailBillLists.addAll(voiceDetailBillListResp
								.getVoiceDetailBillLists());
				}

				// The list view is updated in fxHandler, not here.
				fxHandler.sendEmptyMessage(INFO_FLAG_RESPONSE);
			} else {
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(this, "详单结果数据解析为空！", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 请求结果后刷新
			case INFO_FLAG_RESPONSE:
				PromptManager.hideCustomProgressBar();
				mPullRefreshListView.onRefreshComplete();
				if (voiceDetailBillLists != null) {
					// BOTH lets the user pull from the end to load another page. PULL_FROM_START
					// leaves only the reload once the last page has been reached.
					if (voiceDetailBillListResp.isExistNextPage()) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					// The adapter is created on the first data, so the empty tip stays visible
					// until rows arrive.
					if (adapter == null) {
						adapter = new DetailBillListAdapter();
						detailbill_listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;

			// 开始请求后
			case INFO_FLAG_REQUEST:
				break;

			case INFO_FLAG_FAIL:
				PromptManager.hideCustomProgressBar();
				mPullRefreshListView.onRefreshComplete();
				// A failed next-page request undoes the increment from onRefresh, so the same page
				// is asked for again. Page 1 never drops below 1.
				if (currentPage > 1) {
					currentPage--;
				}
				Bundle data = msg.getData();
				String errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				// With no errorMessage in the bundle, the toast shows the text "null".
				Toast.makeText(DetailBillVoiceListActivity.this,
						"" + errorMessage, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Reads the outer voiceDetailBillLists live, so notifyDataSetChanged is enough after bindData
	 * changes it. getCount gives 0 while the list is null.
	 */
	private class DetailBillListAdapter extends BaseAdapter {
		public DetailBillListAdapter() {
		}

		@Override
		public int getCount() {
			if (voiceDetailBillLists == null)
				return 0;
			return voiceDetailBillLists.size();
		}

		@Override
		public Object getItem(int position) {
			return voiceDetailBillLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row once and caches its seven TextViews in the view's tag. A recycled
			// convertView reuses that holder.
			if (convertView == null) {
				convertView = View.inflate(DetailBillVoiceListActivity.this,
						R.layout.base8_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.base8_item_tv_0 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_0);
				holder.base8_item_tv_1 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_1);
				holder.base8_item_tv_2 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_2);
				holder.base8_item_tv_3 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_3);
				holder.base8_item_tv_4 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_4);
				holder.base8_item_tv_5 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_5);
				holder.base8_item_tv_6 = (TextView) convertView
						.findViewById(R.id.base8_item_tv_6);

				convertView.setTag(holder);
			}
			bindView(position, convertView.getTag());
			return convertView;
		}

		protected void bindView(int position, Object tag) {
			if (voiceDetailBillLists == null) {
				return;
			}

			VoiceDetailBillList vdBillList = voiceDetailBillLists
					.get(position);
			ViewHolder holder = (ViewHolder) tag;
			// Fills the seven columns from one record, in this order: begin date, tele type, total
			// duration, call type, fee, call address and called number.
			holder.base8_item_tv_0.setText(vdBillList.getBeginDate());
			holder.base8_item_tv_1.setText(vdBillList.getTeleType());
			holder.base8_item_tv_2.setText(vdBillList.getTotalDuration());
			holder.base8_item_tv_3.setText(vdBillList.getCallType());
			holder.base8_item_tv_4.setText(vdBillList.getFeeFlow());
			holder.base8_item_tv_5.setText(vdBillList.getCallAddress());
			holder.base8_item_tv_6.setText(vdBillList.getCalledAccNbr());
		}

		private class ViewHolder {
			TextView base8_item_tv_0;
			TextView base8_item_tv_1;
			TextView base8_item_tv_2;
			TextView base8_item_tv_3;
			TextView base8_item_tv_4;
			TextView base8_item_tv_5;
			TextView base8_item_tv_6;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same reverse transition as titleClickleft and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns a value in hundredths into a float string, e.g. "250" gives 250/100 = 2.5, returned as
	 * "2.5". Exactly "0" returns "0" without parsing. Input that is not a number makes
	 * Float.valueOf throw.
	 */
	static String getPriceString(String priceOfYuan) {
		String priceString = "";
		if (!"0".equals(priceOfYuan))
			priceString += (Float.valueOf(Float.valueOf(priceOfYuan) / 100))
					.toString();
		else {
			priceString = "0";
		}
		return priceString;
	}

	/**
	 * 标题左侧按钮点击
	 * 
	 * @param v
	 */
	public void titleClickleft(View v) {
		this.finish();
		this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	/**
	 * 刷新详单列表
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// A header pull reloads from page 1. currentPage is reset to 1 so that bindData clears the
		// old rows.
		if (refreshView.isHeaderShown()) {

			voiceDetailBillListResp = new VoiceDetailBillListResp();
			new NetWorkTask().execute(this, VOICE_DETAIL_BILL,
					SERVER_URL + "detailBill?userID="
							+ application.getLoginState().getUserName()
							+ "&type=" + type + "&beginDate=" + date
							+ "&endDate=" + endDate
							+ "&currentPage=1&pageSize=20",
					voiceDetailBillListResp, fxHandler);
			currentPage = 1;
		} else {
			// Increments before the URL is built, so the request asks for the following page. A
			// failure rolls it back in fxHandler.
			currentPage++;
			voiceDetailBillListResp = new VoiceDetailBillListResp();
			new NetWorkTask().execute(this, VOICE_DETAIL_BILL,
					SERVER_URL + "detailBill?userID="
							+ application.getLoginState().getUserName()
							+ "&type=" + type + "&beginDate=" + date
							+ "&endDate=" + endDate + "&currentPage="
							+ currentPage + "&pageSize=20",
					voiceDetailBillListResp, fxHandler);
		}
	}

}
