/*
 * Shows the goods of one order. The OrderList passed in the intent supplies the order id, which
 * fills the header and is used to request the first page of up to 20 goods (tag 4). bindData keeps
 * the parsed list and posts message 2. The handler then either sets an adapter over that list or,
 * when the list is null, writes a notice into the empty view. Message 4 shows the errorMessage
 * from its bundle.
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
import com.ralreno.tianyinclient.data.OrderGoodsList;
import com.ralreno.tianyinclient.data.OrderGoodsListResp;
import com.ralreno.tianyinclient.data.OrderList;
import com.ralreno.tianyinclient.net.IBindData;
import com.ralreno.tianyinclient.net.NetWorkTask;
import com.ralreno.tianyinclient.util.PromptManager;

import java.util.ArrayList;

/**
 * @介绍：订单商品列表，订单由订单列表传入（extra OrderList）
 */
public class OrderGoodsListActivity extends BaseActivity implements IBindData {
	private ListView goods_listView;
	private TextView empty_tips;
	/**
	 * Null until bindData runs. The adapter reads this field directly, so the field must be set
	 * before the adapter is attached.
	 */
	private ArrayList<OrderGoodsList> goodsLists;//商品列表数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordergoodslist);
		// The "OrderList" extra is required. Without it, order is null and the next line throws.
		OrderList order = (OrderList) getIntent().getSerializableExtra("OrderList");
		((TextView) findViewById(R.id.tv_order_id)).setText(order.getOrderId());
		empty_tips = (TextView) findViewById(R.id.empty_tips);
		goods_listView = (ListView) findViewById(R.id.goods_listView);
		// With an empty view set, the ListView shows empty_tips while it has no adapter or zero
		// rows. This covers both the loading state and an empty order.
		goods_listView.setEmptyView(empty_tips);

		PromptManager.showCustomProgressBar(this);
		// Only the first page of 20 items is requested.
		new NetWorkTask().execute(this, 4,
				"http://api.example:10093/restdemo/rest/v1/orderGoodsList?orderId=" + order.getOrderId()
						+ "&currentPage=1&pageSize=20",
				new OrderGoodsListResp(), fxHandler);
	}

	@Override
	public void bindData(int method, Object resp) {
		if (method == 4) {
			PromptManager.hideCustomProgressBar();
			if (resp != null) {
				goodsLists = ((OrderGoodsListResp) resp).getOrderGoodsList();
				fxHandler.sendEmptyMessage(2);
			} else {
				Toast.makeText(this, "订单商品数据解析为空！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private Handler fxHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2://更新商品列表
				// A null list gets the notice text. An empty but non-null list still gets an
				// adapter, and the empty view then keeps its layout text.
				if (goodsLists == null) {
					empty_tips.setText("该订单没有商品信息");
				} else {
					goods_listView.setAdapter(new GoodsListAdapter());
				}
				break;
			case 4:
				PromptManager.hideCustomProgressBar();
				String errorMsg = null;
				if (msg.getData() != null) {
					errorMsg = msg.getData().getString("errorMessage");
				}
				Toast.makeText(OrderGoodsListActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class GoodsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsLists.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Rows are recycled, so the layout is inflated only when there is no old view to
			// reuse. Every field is rewritten below, so a reused row does not keep its previous
			// item's text.
			if (view == null) {
				view = View.inflate(OrderGoodsListActivity.this, R.layout.base6_list_item, null);
			}
			// The quantity gets a "×" prefix, so an order sum of 3 shows as "×3". The price goes
			// through OrderListActivity.getPriceString.
			OrderGoodsList goods = goodsLists.get(position);
			((TextView) view.findViewById(R.id.base6_item_tv_0)).setText(goods.getProductName());
			((TextView) view.findViewById(R.id.base6_item_tv_1)).setText("×" + goods.getOrderSum());
			// 单价以分为单位，与订单总金额相同
			((TextView) view.findViewById(R.id.base6_item_tv_2)).setText(OrderListActivity.getPriceString(goods.getPrice()));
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
