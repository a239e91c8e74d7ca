/*
 * Adapts interest items to a grid of text cells whose background follows each item's own selected
 * flag, so several cells can be highlighted at once.
 */
package com.dalrozo.vj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrozo.vj.model.InterestItem;
import com.dalrozo.vj.utils.ResourceHelper;

import java.util.ArrayList;

/**
 * 兴趣网格，选中的项换背景
 */
public class InterestAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<InterestItem> items;

	public InterestAdapter(Context context, ArrayList<InterestItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the list and redraws; after toggling a flag on an item of the current list, the
	 * caller must still request a redraw for the change to show.
	 */
	public void setData(ArrayList<InterestItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(ResourceHelper.getLayoutId(context, "vj_item_xingxu"), parent, false));
		InterestItem item = items.get(position);
		view.setText(item.getName());
		// Reset on every call so a recycled cell does not keep another item's highlight.
		view.setBackgroundResource(ResourceHelper.getDrawableId(context,
				item.isSelected() ? "vj_xingqu_bar_pressed_bg" : "vj_xingqu_bg"));
		return view;
	}
}
