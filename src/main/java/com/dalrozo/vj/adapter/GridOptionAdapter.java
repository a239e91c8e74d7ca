/*
 * Adapts a list of price options to a grid of text cells and highlights one position. The
 * selection lives in the adapter as an index, not in the items, and setSelectedPosition redraws
 * the grid.
 */
package com.dalrozo.vj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrozo.vj.model.PriceItem;
import com.dalrozo.vj.utils.ResourceHelper;

import java.util.ArrayList;

/**
 * 兑换选项网格，选中的一项换背景
 */
public class GridOptionAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<PriceItem> items;
	/**
	 * Starts at 0, so the first option is highlighted before any click; an index outside the list
	 * highlights nothing.
	 */
	private int selectedPosition = 0;

	public GridOptionAdapter(Context context, ArrayList<PriceItem> items) {
		this.context = context;
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// The root of the inflated layout must be a TextView; recycled cells are reused as they
		// are.
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(ResourceHelper.getLayoutId(context, "vj_item_xingxu"), parent, false));
		view.setText(items.get(position).getName());
		// The background is set for every cell, selected or not, because a recycled cell may still
		// carry an old highlight.
		view.setBackgroundResource(ResourceHelper.getDrawableId(context,
				position == selectedPosition ? "vj_xingqu_bar_pressed_bg" : "vj_xingqu_bg"));
		return view;
	}
}
