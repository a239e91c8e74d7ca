/*
 * Sits between a SwipeMenuListView and the real adapter. getView asks the wrapped adapter for the
 * row content and puts it inside a SwipeMenuLayout. That layout carries a menu built by the list's
 * menu creator. Every other adapter call passes straight through, so counts, ids, view types and
 * observers come from the wrapped adapter.
 */
package com.ralreno.tianyinclient.view.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter so that every row view sits in a SwipeMenuLayout with the menu the
 * creator builds.
 */
public class SwipeMenuAdapter implements WrapperListAdapter {

	private ListAdapter mAdapter;
	private SwipeMenuListView mListView;

	public SwipeMenuAdapter(ListAdapter adapter, SwipeMenuListView listView) {
		mAdapter = adapter;
		mListView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows arrive as SwipeMenuLayouts; only their inner content view is handed back
		// to the wrapped adapter for reuse.
		SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
		View contentView = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
		// A new layout is built when there is none to reuse or when the wrapped adapter returned a
		// different view than the one inside the layout.
		if (layout == null || layout.getContentView() != contentView) {
			// The creator runs once per new layout, so a recycled layout keeps the menu it was
			// built with, whatever position it shows next.
			SwipeMenu menu = new SwipeMenu(parent.getContext());
			if (mListView.getMenuCreator() != null) {
				mListView.getMenuCreator().create(menu);
			}
			layout = new SwipeMenuLayout(contentView, menu, mListView);
		} else {
			// A reused layout is closed so a menu opened on an earlier row does not show on the
			// row it now displays.
			layout.close();
		}
		// Set on every bind, because recycled layouts move between positions and menu clicks
		// report this value.
		layout.setPosition(position);
		return layout;
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return mAdapter;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		// View types come from the wrapped adapter, so recycled layouts only meet content views of
		// a matching type.
		return mAdapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return mAdapter.isEmpty();
	}
}
