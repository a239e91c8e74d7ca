/*
 * Shows the signed-in user's orders as a paged list, 20 per page, and reloads or extends it
 * through pull-to-refresh. onCreate picks the login type and user name, then asks NetWorkTask for
 * page 1, passing ordersResp and fxHandler with it. bindData, for request type 3, merges the page
 * into orderList and posts message 2. On message 2, fxHandler picks the pull mode and creates or
 * refreshes the adapter; on message 4, it undoes the page step. onRefresh reloads page 1 from the
 * header or asks for currentPage + 1 from the footer, and tapping a row opens
 * OrderGoodsListActivity for that order.
 */
package com.ralreno.tianyinclient.activity;

import android.app.ListActivity;
import android.content.Intent;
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
import com.ralreno.tianyinclient.data.OrderList;
import com.ralreno.tianyinclient.data.OrderListResp;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;
import com.ralreno.tianyinclient.util.Util;

import java.util.ArrayList;

public class OrderListActivity extends ListActivity implements IBindData,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private OrderListAdapter adapter;
	private OrderListResp ordersResp;
	private ArrayList<OrderList> orderList;
	private ListView order_listView;
	private TextView empty_tips;
	private PullToRefreshListView mPullRefreshListView;
	private TianyinApplication application;
	/**
	 * Number of the last page asked for: set to 1 on reload, raised before loading more and
	 * lowered again when a load fails, so it never goes below 1.
	 */
	private int currentPage = 1;
	String userName = null;
	/**
	 * "4" for an isLogin user, "10" for a mall login; with neither, this and userName stay null
	 * and string concatenation writes them into the URL as the text null.
	 */
	private String loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist);
		empty_tips = (TextView) findViewById(R.id.tv_request_result);
		empty_tips.setText("没有订单信息");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.order_listView);
		order_listView = mPullRefreshListView.getRefreshableView();
		order_listView.setEmptyView(empty_tips);
		initLVOrderList();
		mPullRefreshListView.setOnRefreshListener(this);
		application = (TianyinApplication) getApplication();
		// Hidden again in bindData or in fxHandler once the request ends.
		PromptManager.showCustomProgressBar(this);
		// Empty response object handed to NetWorkTask with the request; bindData later replaces it
		// with the parsed response.
		ordersResp = new OrderListResp();
		// isLogin is checked first, so it wins when both login flags are set.
		if (application.isLogin) {
			userName = application.getLoginState().getUserName();
			loginType = "4";
		} else if (application.isMallLogin) {
			userName = application.getMallLoginState().getUserName();
			loginType = "10";
		}

		NetWorkTask networkTask = new NetWorkTask();
		networkTask
				.execute(
						this,
						3,
						"http://api.example:10093/restdemo/rest/v1/orderList?loginType="
								+ loginType + "&loginNum="
								+ userName
								+ "&qryBeginDate=xxx&qryEndDate=xxx&currentPage="
								+ 1 + "&pageSize=" + 20,
						ordersResp, fxHandler);

	}

	private void initLVOrderList() {
		order_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The row is taken through the adapter's getItem, so the position is read against
				// whatever adapter the list holds.
				OrderList order = (OrderList) parent.getAdapter().getItem(
						position);
				Intent i_order_inf = new Intent(OrderListActivity.this,
						OrderGoodsListActivity.class);
				i_order_inf.putExtra("OrderList", order);
				startActivity(i_order_inf);
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
			}
		});
	}

	@Override
	public void bindData(int requestType, Object resp) {

		switch (requestType) {
			case 3:
				PromptManager.hideCustomProgressBar();
				if (resp != null) {
					ordersResp = (OrderListResp) resp;
					if (orderList == null) {
						orderList = ordersResp.getOrderList();
					} else {
						// currentPage is 1 after a header pull, so a reload replaces the rows
						// instead of adding to them.
						if (currentPage == 1)
							orderList.clear();
						orderList.addAll(ordersResp.getOrderList());
					}
					fxHandler.sendEmptyMessage(2);
				} else {

					Toast.makeText(OrderListActivity.this, "订单列表数据解析为空！",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}

	}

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

	/**
	 * Message 2 means success and 4 failure; 3 and any other value are ignored. Both 2 and 4 stop
	 * the refresh indicator.
	 */
	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 2:// 成功

					PromptManager.hideCustomProgressBar();
					/* 刷新结束 */
					mPullRefreshListView.onRefreshComplete();
					if (orderList != null) {
						// BOTH lets the user pull from the end to load the next page;
						// PULL_FROM_START allows only reloading from the top.
						if (ordersResp.isExistNextPage()) {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mPullRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						// The adapter reads orderList directly, so it is set once on the first
						// success and later successes only notify it.
						if (adapter == null) {
							adapter = new OrderListAdapter();
							order_listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					}
					break;

				case 3:

					break;

				case 4: // 失败

					PromptManager.hideCustomProgressBar();
					mPullRefreshListView.onRefreshComplete();
					// Takes back the step onRefresh made, so the next pull from the end asks for
					// the same page again.
					if (currentPage > 1)
						--currentPage;
					String errMessage = null;
					Bundle b = msg.getData();
					if (b != null) {
						errMessage = msg.getData().getString("errorMessage");

					}
					// With no bundle or no errorMessage key, the toast shows the text null.
					Toast.makeText(OrderListActivity.this, "" + errMessage,
							Toast.LENGTH_SHORT).show();
					break;

				default:

					break;
			}
		}
	};

	/**
	 * Treats price as a count of hundredths and divides by 100 before formatting; "1250" becomes
	 * 12.5 and goes to Util.formatPrice as "12.5". Exactly "0" returns "0" without parsing, and
	 * text that is not a number makes Float.valueOf throw.
	 */
	static String getPriceString(String price) {
		float value = 0;
		String value_txt = null;
		if (!"0".equals(price)) {
			value = Float.valueOf(price) / 100;
			value_txt = Util.formatPrice("" + value);
		} else
			value_txt = "0";
		return value_txt;

	}

	/**
	 * Reads the activity's orderList field directly; while it is null the list shows as empty.
	 */
	private class OrderListAdapter extends BaseAdapter {

		public OrderListAdapter() {

		}

		@Override
		public int getCount() {
			if (orderList == null) {
				return 0;
			} else {
				return orderList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Holds the row's five text views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView base3_item_tv_0;
			TextView base3_item_tv_1;
			TextView base3_item_tv_2;
			TextView base3_item_tv_3;
			TextView base3_item_tv_4;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// New rows are inflated and tagged with a holder; recycled rows already carry theirs
			// in the tag.
			if (convertView == null) {
				view = View.inflate(OrderListActivity.this,
						R.layout.base3_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.base3_item_tv_0 = (TextView) view
						.findViewById(R.id.base3_item_tv_0);
				holder.base3_item_tv_1 = (TextView) view
						.findViewById(R.id.base3_item_tv_1);
				holder.base3_item_tv_2 = (TextView) view
						.findViewById(R.id.base3_item_tv_2);
				holder.base3_item_tv_3 = (TextView) view
						.findViewById(R.id.base3_item_tv_3);
				holder.base3_item_tv_4 = (TextView) view
						.findViewById(R.id.base3_item_tv_4);

				view.setTag(holder);
			} else {
				view = convertView;
			}
			bindView(position, view.getTag());

			return view;
		}

		/**
		 * Fills a holder from orderList at the given position. Status codes "0", "4" and "-1" get
		 * the pay_type_1 colour, and "1", "2", "3" and "5" get pay_type_2. Any other code leaves
		 * the view's previous status text and colour as they were.
		 */
		protected void bindView(int position, Object tag) {

			if (orderList == null) {
				return;
			}

			OrderList order = orderList.get(position);
			ViewHolder holder = (ViewHolder) tag;

			// 订单编号
			holder.base3_item_tv_0.setText(order.getOrderId());

			// 订单状态
			if (order.getStatus().equals("0")) {
				holder.base3_item_tv_1.setText("等待支付");// 待付款
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_1));
			} else if (order.getStatus().equals("4")) {
				holder.base3_item_tv_1.setText("订单取消");
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_1));
			} else if (order.getStatus().equals("-1")) {
				holder.base3_item_tv_1.setText("订单失效");// 失败
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_1));
			} else if (order.getStatus().equals("1")) {
				holder.base3_item_tv_1.setText("已支付");
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_2));
			} else if (order.getStatus().equals("2")) {
				holder.base3_item_tv_1.setText("已发货");
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_2));
			} else if (order.getStatus().equals("3")) {
				holder.base3_item_tv_1.setText("交易成功");
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_2));
			} else if (order.getStatus().equals("5")) {
				holder.base3_item_tv_1.setText("等待配送");
				holder.base3_item_tv_1
						.setTextColor(getResources().getColor(
								R.color.pay_type_2));
			}
			// 商品总金额
			holder.base3_item_tv_2.setText(getPriceString(order.getTotalPrice()));

			// 创建时间
			holder.base3_item_tv_3.setText(reviseDate(order.getCreateTime()));

			// 收货地址
			holder.base3_item_tv_4.setText(order.getAddress());

		}

		/**
		 * Drops the last two characters, so "10:05:33.0" shows as "10:05:33"; a string shorter
		 * than two characters makes substring throw.
		 */
		private CharSequence reviseDate(String time) {
			return time.substring(0, time.length() - 2);
		}
	}


	/**
	 * Has the signature a layout onClick attribute needs, and closes the screen the same way as
	 * Back.
	 */
	public void titleClickleft(View v) {
		finish();
		overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
	}

	// 设置布局上下滑动效果的监听事件
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The label shows the current date and time in abbreviated form as the last-updated time.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		if (refreshView.isHeaderShown()) {
			new NetWorkTask()
					.execute(
							this,
							3,
							"http://api.example:10093/restdemo/rest/v1/orderList?loginType="
									+ loginType
									+ "&loginNum="
									+ userName
									+ "&qryBeginDate=xxx&qryEndDate=xxx&currentPage="
									+ 1
									+"&pageSize="+20, ordersResp, fxHandler);
			// Set back to 1 so bindData clears the old rows when this response arrives.
			currentPage = 1;
		} else {
			// Raised before building the URL, so a list on page 1 asks for page 2.
			++currentPage;
			new NetWorkTask()
					.execute(
							this,
							3,
							"http://api.example:10093/restdemo/rest/v1/orderList?loginType="
									+ loginType
									+ "&loginNum="
									+ userName
									+ "&qryBeginDate=xxx&qryEndDate=xxx&currentPage="
									+ currentPage+
									"&pageSize="
									+20,
							 ordersResp, fxHandler);
		}
	}
}
