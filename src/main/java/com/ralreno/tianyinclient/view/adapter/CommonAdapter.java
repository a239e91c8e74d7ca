/*
 * Feeds a grid of icon-and-title cells from two parallel arrays, a name array and an icon resource
 * array. The public constructor uses the built-in home-page entries. Subclasses pass their own
 * arrays through the protected constructor. getView reuses cells through a view holder kept in
 * each cell's tag.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

/**
 * 首页常用查询：套餐余量、余额、账单、详单
 */
public class CommonAdapter extends BaseAdapter {

    /**
     * The names and icons are public static mutable arrays, so a change to them affects every
     * adapter made afterward.
     */
    public static String[] names = {"套餐余量", "余额", "账单", "详单"};
    public static int[] icons = {
            R.drawable.package_margen,
            R.drawable.balance,
            R.drawable.bill,
            R.drawable.detail_bill_defult
    };

    private Context context;
    private String[] itemNames;
    private int[] itemIcons;

    public CommonAdapter(Context context) {
        this(context, names, icons);
    }

    /**
     * Both arrays are indexed by position, and the count comes from itemNames, so itemIcons must
     * be at least as long.
     */
    protected CommonAdapter(Context context, String[] itemNames, int[] itemIcons) {
        this.context = context;
        this.itemNames = itemNames;
        this.itemIcons = itemIcons;
    }

    @Override
    public int getCount() {
        return itemNames.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; callers work from the position or the id, which equals the
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is nothing to recycle; its child views are looked
        // up once and cached in the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_home_item, null);
            ViewHolder holder = new ViewHolder();
            holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.grid_home_item_iv_logo);
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.grid_home_item_tv_title);
            convertView.setTag(holder);
        }
        // Recycled cells always carry a holder, because every inflated cell gets one before it is
        // returned.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.item_iv_logo.setImageResource(itemIcons[position]);
        holder.item_tv_title.setText(itemNames[position]);
        return convertView;
    }

    private class ViewHolder {
        ImageView item_iv_logo;
        TextView item_tv_title;
    }
}
