/*
 * Pages through SMS detail bill records of the logged-in user, 20 rows per request, for a month or
 * for one day when the dayDate extra is present. onCreate derives the date range and asks for page
 * 1. bindData folds each parsed page into msgDetailBillLists and signals fxHandler, which hides
 * the progress bar, ends the refresh animation, sets whether pull-up is allowed and creates or
 * notifies the adapter. onRefresh and the failure branch keep currentPage in step with the page
 * last requested.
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.data.MsgDetailBillList;
import com.ralreno.tianyinclient.data.MsgDetailBillListResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.ArrayList;

/**
 * 短信详单列表
 */
public class DetailBillMsgListActivity extends ListActivity
		implements IBindData, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String SERVER_URL = "http://api.example:10093/restdemo/rest/v1/";
	/**
	 * Request code passed to NetWorkTask and matched in bindData; bindData ignores any other code.
	 */
	private static final int MSG_DETAIL_BILL = 16;
	private static final int INFO_FLAG_RESPONSE = 2;
	private static final int INFO_FLAG_FAIL = 4;

	private PullToRefreshListView mPullRefreshListView;
	private ListView detailbill_listView;
	private DetailBillListAdapter adapter;
	private MsgDetailBillListResp msgDetailBillListResp;
	private ArrayList<MsgDetailBillList> msgDetailBillLists;
	private TianyinApplication application;
	private TextView empty_tips;
	private String type;
	private String date;
	private String endDate;
	/**
	 * Starts at 1; it is reset to 1 on pull-down, raised by one on pull-up and lowered by one
	 * after a failed page beyond the first.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailbill_msg_list);

		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("查询结果为空");
		mPullRefreshListView = (PullToRefreshListView) findViewById(
				R.id.detailbill_listView);
		detailbill_listView = mPullRefreshListView.getRefreshableView();
		detailbill_listView.setEmptyView(empty_tips);
		mPullRefreshListView.setOnRefreshListener(this);

		type = getIntent().getStringExtra("type");
		date = getIntent().getStringExtra("date");
		String dayDate = getIntent().getStringExtra("dayDate");
		// The month end is taken from the unchanged month string before date gets "01" appended; a
		// dayDate extra then overrides both ends, making begin and end the same day.
		endDate = date + Util.getMonthMaxDay(date);
		date = date + "01";
		// 按天查询：开始、结束都是所选的那一天
		if (dayDate != null) {
			date = dayDate;
			endDate = dayDate;
		}
		application = (TianyinApplication) getApplication();
		PromptManager.showCustomProgressBar(this);
		requestPage(1);
	}

	/**
	 * 请求第 page 页短信详单
	 */
	private void requestPage(int page) {
		msgDetailBillListResp = new MsgDetailBillListResp();
		// userID comes from the login state's user name, type and the date range come from the
		// intent, and pageSize is fixed at 20.
		new NetWorkTask().execute(this, MSG_DETAIL_BILL,
				SERVER_URL + "detailBill?userID="
						+ application.getLoginState().getUserName() + "&type="
						+ type + "&beginDate=" + date + "&endDate=" + endDate
						+ "&currentPage=" + page + "&pageSize=20",
				msgDetailBillListResp, fxHandler);
	}

	@Override
	public void bindData(int reqCode, Object object) {
		switch (reqCode) {
		case MSG_DETAIL_BILL:
			PromptManager.hideCustomProgressBar();
			if (object != null) {
				msgDetailBillListResp = (MsgDetailBillListResp) object;
				// Before any list exists, the response's own list is adopted as storage, so later
				// pages are added into that same list object.
				if (msgDetailBillLists == null) {
					msgDetailBillLists = msgDetailBillListResp.getMsgDetailBillLists();
				} else {
					// currentPage 1 means a pull-down reload, so earlier rows are dropped before
					// the first page's rows are added; a null page list adds nothing.
					if (currentPage == 1) {
						msgDetailBillLists.clear();
					}
					if (msgDetailBillListResp.getMsgDetailBillLists() != null) {
						msgDetailBillLists.addAll(msgDetailBillListResp.getMsgDetailBillLists());
					}
				}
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
				if (msgDetailBillLists != null) {
					// The latest response alone decides the mode: BOTH while more pages exist, and
					// PULL_FROM_START once the last page is shown.
					if (msgDetailBillListResp.isExistNextPage()) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					if (adapter == null) {
						adapter = new DetailBillListAdapter();
						detailbill_listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case INFO_FLAG_FAIL:
				PromptManager.hideCustomProgressBar();
				mPullRefreshListView.onRefreshComplete();
				// Rolling back keeps the next pull-up on the page that failed; for example, a
				// failed page 2 sets currentPage to 1, and pulling up again requests page 2.
				if (currentPage > 1) {
					currentPage--;
				}
				Bundle data = msg.getData();
				String errorMessage = null;
				if (data != null) {
					errorMessage = data.getString("errorMessage");
				}
				Toast.makeText(DetailBillMsgListActivity.this,
						"" + errorMessage, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class DetailBillListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (msgDetailBillLists == null)
				return 0;
			return msgDetailBillLists.size();
		}

		@Override
		public Object getItem(int position) {
			return msgDetailBillLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a newly inflated row gets a ViewHolder; recycled rows reuse theirs and receive
			// the date, called number and fee of the row at this position.
			if (convertView == null) {
				convertView = View.inflate(DetailBillMsgListActivity.this,
						R.layout.list_item9_msg, null);
				ViewHolder holder = new ViewHolder();
				holder.list_item9_tv_0 = (TextView) convertView
						.findViewById(R.id.list_item9_tv_0);
				holder.list_item9_tv_1 = (TextView) convertView
						.findViewById(R.id.list_item9_tv_1);
				holder.list_item9_tv_2 = (TextView) convertView
						.findViewById(R.id.list_item9_tv_2);
				convertView.setTag(holder);
			}
			MsgDetailBillList mdBillList = msgDetailBillLists.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.list_item9_tv_0.setText(mdBillList.getBeginDate());
			holder.list_item9_tv_1.setText(mdBillList.getCalledAccNbr());
			holder.list_item9_tv_2.setText(mdBillList.getFeeFlow());
			return convertView;
		}

		private class ViewHolder {
			TextView list_item9_tv_0;
			TextView list_item9_tv_1;
			TextView list_item9_tv_2;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			this.overridePendingTransition(R.anim.tran_pre_in,
					R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 刷新详单列表：下拉刷新第一页，上拉加载下一页
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// A shown header means a pull-down, which restarts from page 1; otherwise the footer was
		// pulled, which asks for the next page.
		if (refreshView.isHeaderShown()) {
			currentPage = 1;
		} else {
			currentPage++;
		}
		requestPage(currentPage);
	}

}
