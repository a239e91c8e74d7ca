/*
 * A bottom-sheet style popup that lists share targets in a grid. The grid is filled from two
 * parallel arrays of names and icons. Tapping an entry closes the window and starts the share
 * activity for that entry. The cancel button only closes the window.
 */
package com.ralreno.tianyinclient.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.activity.ShareToWXActivity;
import com.ralreno.tianyinclient.activity.ShareToWeiboActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分享方式的弹出窗口（由主页面创建，"更多"页面的分享项显示）
 */
public class RalrenoShareTypePopWindow extends PopupWindow {

	// 分享方式：微信好友、微信朋友圈（ShareToWXActivity按名称区分）、新浪微博
	private static final String[] SHARE_NAMES = { "微信好友", "微信朋友圈", "新浪微博" };
	/**
	 * Icons match SHARE_NAMES by index, so the two arrays must keep the same length and order.
	 */
	private static final int[] SHARE_ICONS = { R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_sinaweibo };

	public RalrenoShareTypePopWindow(final Activity context, LinearLayout parent) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.popwindow_share_type, parent, false);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Each grid cell is a map with "icon" and "name" keys, which the SimpleAdapter below binds
		// by key order.
		for (int i = 0; i < SHARE_NAMES.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", SHARE_ICONS[i]);
			item.put("name", SHARE_NAMES[i]);
			items.add(item);
		}
		GridView share_gridview = (GridView) view.findViewById(R.id.share_gridview);
		// "icon" is bound to the image view and "name" to the text view; SimpleAdapter sets an
		// image view from an Integer value as a resource id.
		share_gridview.setAdapter(new SimpleAdapter(context, items, R.layout.grid_share_item,
				new String[] { "icon", "name" }, new int[] { R.id.share_item_iv, R.id.share_item_tv }));
		share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				// The popup is closed before the activity starts, so it is not left showing when
				// the user returns.
				dismiss();
				Intent intent;
				// Positions 0 and 1 are the two WeChat entries and pass their display name as the
				// "title" extra. Position 2 opens the Weibo activity with no extras.
				if (position < 2) {
					intent = new Intent(context, ShareToWXActivity.class);
					intent.putExtra("title", SHARE_NAMES[position]);
				} else {
					intent = new Intent(context, ShareToWeiboActivity.class);
				}
				context.startActivity(intent);
			}
		});
		Button share_btn_cancel = (Button) view.findViewById(R.id.share_btn_cancel);
		share_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input while it is shown.
		setFocusable(true);
		// 点击窗口外部时关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
	}
}
