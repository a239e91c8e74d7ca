/*
 * Lists stored messages from DBManager in a swipe-to-delete list and keeps three views of the same
 * data in step: a Cursor that the adapter draws from, msgArrayList that maps a list position to a
 * row "_id", and the text colours that mark messages as read or unread. Tapping a row marks it
 * read in the database, greys it at once, updates the launcher badge from the unread count and
 * opens the detail page. Deleting a row removes it from the database, then rebuilds the list and
 * swaps in a new cursor. onResume re-queries, so changes made elsewhere show up when the user
 * returns.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.TianyinApplication;
import com.ralreno.tianyinclient.db.DBManager;
import com.ralreno.tianyinclient.db.Message;
import com.ralreno.tianyinclient.util.BadgeUtil;
import com.ralreno.tianyinclient.util.LogUtil;
import com.ralreno.tianyinclient.view.swipemenulistview.SwipeMenu;
import com.ralreno.tianyinclient.view.swipemenulistview.SwipeMenuCreator;
import com.ralreno.tianyinclient.view.swipemenulistview.SwipeMenuItem;
import com.ralreno.tianyinclient.view.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息-消息列表页面
 */
public class MsgCenterActivity extends BaseActivity {
	private final String TAG = "MsgCenterActivity";
	private SwipeMenuListView swipemenulistview;
	/**
	 * Cursor currently held by the adapter; each new one is handed to changeCursor, which closes
	 * the previous one.
	 */
	private Cursor cursor;
	private MyCursorAdapter myCursorAdapter;
	/**
	 * The two message text views first point into a detached list item inflated in initView; item
	 * clicks later reassign them to the tapped row.
	 */
	private TextView base10_item_tv_msg_time,base10_item_tv_msg_content,tv_empty_tips;
	/**
	 * Rebuilt by query(); a list position is used as an index here, so the order has to match the
	 * cursor rows the adapter shows.
	 */
	ArrayList<Map<String, String>> msgArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_center);
		// initView must run first because query(), called from initData, uses the list view and
		// the empty-tips view.
		initView();
		initData();
		// Every row gets a swipe menu with a single delete item, so index 0 in the click listener
		// below is that delete item.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(70));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// 为滑动式的ListView设置菜单创建器
		swipemenulistview.setMenuCreator(creator);
		//设置菜单项点击监听器
		swipemenulistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					LogUtil.i(TAG, "position = " + position);
					int id = Integer.valueOf(msgArrayList.get(position).get("_id"));
					LogUtil.i(TAG, "msgArrayList = " + msgArrayList.toString());
					LogUtil.i(TAG, "id = " + id);
					// The row is removed only when the database delete succeeds; query() then
					// rebuilds msgArrayList from the database and a fresh cursor replaces the old
					// one in the adapter.
					if (DBManager.getInstanceDbManager().delete(id)){
						msgArrayList.remove(position);
						query();
						cursor = DBManager.getInstanceDbManager().queryTheCursor();
						myCursorAdapter.changeCursor(cursor);
						LogUtil.i(TAG, "msgArrayList = " + msgArrayList.toString());
						}
					break;
				}
			}
		});

		// set SwipeListener
		swipemenulistview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});

		// set OnItemLongClickListener
		swipemenulistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
		swipemenulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent(MsgCenterActivity.this,MsgDetailsActivity.class);
				/**
				 *  初始状态为0 在这里改为 1（已读）
				 */
				int id2  =Integer.valueOf(msgArrayList.get(position).get("_id"));
				LogUtil.i(TAG, "id2 = " + id2);
				DBManager.getInstanceDbManager().updateState(id2);
				LogUtil.i(TAG, "position---" + position);
				LogUtil.i(TAG, "swipemenulistview.getCount()---" + swipemenulistview.getCount());

				// Only the pass where i equals position changes colours, so the tapped row turns
				// gray right away instead of waiting for a new cursor.
				for (int i=0;i<swipemenulistview.getCount();i++){
					if (position==i){
						base10_item_tv_msg_time = (TextView) view.findViewById(R.id.base10_item_tv_msg_time);
						base10_item_tv_msg_content = (TextView) view.findViewById(R.id.base10_item_tv_msg_content);
						base10_item_tv_msg_content.setTextColor(getResources().getColor(R.color.gray));
						base10_item_tv_msg_time.setTextColor(getResources().getColor(R.color.gray));
					}
				}
				/**
				 * 根据数据库中未读消息数更新桌面角标
				 */
				int newNum = DBManager.getInstanceDbManager().queryNewMsgNum();
				// Zero unread clears the launcher badge; otherwise it shows the count, e.g. 3
				// unread messages give a badge of 3.
				if (newNum == 0) {
					BadgeUtil.resetBadgeCount(TianyinApplication.getInstance().getApplicationContext());
				} else {
					BadgeUtil.setBadgeCount(TianyinApplication.getInstance().getApplicationContext(), newNum);
				}
				// MsgDetailsActivity reads this id back under the same key.
				intent.putExtra("id2",id2);
				startActivity(intent);

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so read-state changes
		// appear when the user returns from a detail page.
		cursor = DBManager.getInstanceDbManager().queryTheCursor();
		myCursorAdapter.changeCursor(cursor);
	}

	@Override
	protected void onDestroy() {
		// Passing null makes the adapter close the cursor it holds.
		myCursorAdapter.changeCursor(null);
		super.onDestroy();
	}

	private void initView(){
		swipemenulistview = (SwipeMenuListView) findViewById(R.id.swipemenulistview);
		View inflate = LayoutInflater.from(MsgCenterActivity.this).inflate(R.layout.base10_list_item, null);
		base10_item_tv_msg_time = (TextView) inflate.findViewById(R.id.base10_item_tv_msg_time);
		base10_item_tv_msg_content = (TextView) inflate.findViewById(R.id.base10_item_tv_msg_content);
		tv_empty_tips = (TextView) findViewById(R.id.tv_empty_tips);
	}
	private void initData(){
		cursor = DBManager.getInstanceDbManager().queryTheCursor();
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter observe the cursor for content changes.
		myCursorAdapter = new MyCursorAdapter(MsgCenterActivity.this, cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		query();
	}
	public void query() {
		//1.调用数据库中查询所有消息的方法
		List<Message> list = DBManager.getInstanceDbManager().query();
		// A null or empty result leaves msgArrayList and the adapter as they were and shows the
		// empty-tips view instead.
		if (list != null && list.size() != 0) {
			msgArrayList = new ArrayList<>();
			//2.将数据封装在list集合中
			for (Message message : list) {
				Map<String, String> map = new HashMap<>();
				map.put("_id", "" + message._id);
				map.put("time", message.time);
				map.put("state", "" + message.state);
				map.put("content", "" + message.content);
				msgArrayList.add(map);
			}
			LogUtil.i(TAG, "查询出来的消息数据："+msgArrayList.toString());
			//3.使用list集合展示数据
			swipemenulistview.setAdapter(myCursorAdapter);
		}else{
			tv_empty_tips.setText("暂无新消息！");
			swipemenulistview.setEmptyView(tv_empty_tips);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the activity finishes with the reverse slide animation instead of the
		// default one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Converts dp to pixels using the screen density, e.g. 70 dp at a density of 2.0 gives 140 px;
	 * the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Binds each cursor row's time, content and state columns to a base10_list_item view.
	 */
	public class MyCursorAdapter extends  CursorAdapter{

		public MyCursorAdapter(Context context, Cursor c, int flags) {
			super(context, c, flags);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
			View view = LayoutInflater.from(context).inflate(R.layout.base10_list_item,null);
			return view;
		}
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView tv_cursor_time = (TextView) view.findViewById(R.id.base10_item_tv_msg_time);
			TextView tv_cursor_content = (TextView) view.findViewById(R.id.base10_item_tv_msg_content);
			String time = cursor.getString(cursor.getColumnIndex("time"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			tv_cursor_time.setText(time);
			tv_cursor_content.setText(content);
			int state = cursor.getInt(cursor.getColumnIndex("state"));
			// State 1 marks a read message and greys both texts; any other value sets black, which
			// also resets recycled views that were grey.
			if ("1".equals(""+state)){
				tv_cursor_time.setTextColor(getResources().getColor(R.color.gray));
				tv_cursor_content.setTextColor(getResources().getColor(R.color.gray));
			} else {
				tv_cursor_time.setTextColor(Color.BLACK);
				tv_cursor_content.setTextColor(Color.BLACK);
			}
		}
	}
}
