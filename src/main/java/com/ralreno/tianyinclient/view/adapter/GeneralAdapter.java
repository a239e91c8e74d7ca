/*
 * Fills a list view with eight fixed query entries, each an icon, a title and a short description.
 * getView inflates a row only when no recycled view is passed in, and keeps its child views in a
 * ViewHolder stored as the view's tag. bindView then reads the static names and icons tables at
 * the row's position.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

public class GeneralAdapter extends BaseAdapter {

    /**
     * {title, description} pairs. Index i must line up with icons[i], and the length of this table
     * sets the row count.
     */
    public static String[][] names = {
            {"客户资料", "查询您已登记的资料"},
            {"账单", "查询您最近六个月的账单"},
            {"套餐余量","查询您当月套餐使用情况"},
            {"详单", "查询您最近六个月的详单"},
            {"余额", "查询您当前话费余额"},
            {"交费记录", "查询您最近六个月的交费记录"},
            {"在用业务", "查询您的在用业务"},
            {"积分查询", "查询积分明细"},
    };
    public static int[] icons = {
            R.drawable.query_client,
            R.drawable.query_bill,
            R.drawable.query_package_margen,
            R.drawable.query_detail,
            R.drawable.query_balance,
            R.drawable.query_payment,
            R.drawable.query_current_business,
            R.drawable.point_query
    };

    private Context context;
    public GeneralAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // No object is returned. A row's data is found by indexing names and icons with its
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Shares the base0_list_item row layout with BusinessListAdapter, so the three ids
            // looked up below must exist in it.
            convertView = View.inflate(context, R.layout.base0_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.base0_item_iv_logo);
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.base0_item_tv_title);
            holder.item_tv_value = (TextView) convertView.findViewById(R.id.base0_item_tv_value);
            convertView.setTag(holder);
        }
        // Binding after the null check covers both fresh and recycled rows.
        bindView(position, convertView.getTag());
        return convertView;
    }


    private class ViewHolder {
        ImageView item_iv_logo;
        TextView item_tv_title;
        TextView item_tv_value;
    }

    protected void bindView(int position, Object tag) {
        ViewHolder holder = (ViewHolder) tag;
        holder.item_iv_logo.setImageResource(icons[position]);
        holder.item_tv_title.setText(names[position][0]);
        holder.item_tv_value.setText(names[position][1]);
    }
}
