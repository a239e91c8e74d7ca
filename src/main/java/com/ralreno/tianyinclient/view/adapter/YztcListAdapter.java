/*
 * Backs a list view whose rows show three text fields of a YztcItemList entry: group name, account
 * number and status type. getView inflates the row layout only when no view is recycled, stores
 * the three text views in a ViewHolder tag, and bindView writes the entry at the position into
 * them.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.YztcItemList;

import java.util.ArrayList;

public class YztcListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<YztcItemList> yztcItemList;

	public YztcListAdapter(Context mContext,
			ArrayList<YztcItemList> yztcItemList) {
		super();
		this.mContext = mContext;
		this.yztcItemList = yztcItemList;
	}

	@Override
	public int getCount() {
		return yztcItemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the index, not the YztcItemList entry; getItemId does the same, so ids equal
		// positions.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.yztc_list_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.groupName = (TextView) convertView.findViewById(R.id.groupName);
			viewHolder.accNbr = (TextView) convertView.findViewById(R.id.accNbr);
			viewHolder.statusCdType = (TextView) convertView.findViewById(R.id.statusCdType);
			convertView.setTag(viewHolder);
		}
		// Binding after the null check means recycled rows are refreshed with this position's
		// values too.
		this.bindView(position, convertView.getTag());
		return convertView;
	}

	protected void bindView(int position, Object tag) {
		// Safe cast only for rows built by getView above, which always tag a ViewHolder.
		ViewHolder viewHolder = (ViewHolder) tag;
		// Each field looks the entry up again with get(position); the three calls read the same
		// element.
		viewHolder.groupName.setText(yztcItemList.get(position).getGroupName());
		viewHolder.accNbr.setText(yztcItemList.get(position).getAccNbr());
		viewHolder.statusCdType.setText(yztcItemList.get(position).getStatusCdType());
	}

	private class ViewHolder {
		private TextView groupName;
		private TextView accNbr;
		private TextView statusCdType;
	}
}
