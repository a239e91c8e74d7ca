/*
 * Lists five fixed entries, each shown as an icon beside a single title with no description line.
 * Rows are recycled through a ViewHolder kept in each view's tag, and bindView reads names and
 * icons by position.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

public class SetUpListAdapter extends BaseAdapter {
    
    public static final String TAG = "SetUpListAdapter";

    /**
     * Parallel to icons: entry i is shown with icons[i]. The length of this array fixes the row
     * count at five.
     */
    public static String[] names = {
        "客服电话","在线客服","意见反馈", "关于我们", "隐私说明"
    };
    
    public static int[] icons = {
    	R.drawable.more_icon10,
    	R.drawable.more_icon12,
    	R.drawable.more_icon11,
    	R.drawable.more_icon1,
    	R.drawable.head_common_login_phone_top
    	
    };
    
    private Context mContext;
    
    public SetUpListAdapter(Context context) {
        this.mContext = context;
    }
    
    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Uses the base1 layout, which needs only the logo and title views looked up below.
            convertView = View.inflate(mContext, R.layout.base1_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.base1_item_iv_logo);
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.base1_item_tv_title);
            convertView.setTag(holder);
        }
        // Called for every row, recycled or not, so a reused row never keeps stale text.
        bindView(position, convertView.getTag());
        return convertView;
    }


    private class ViewHolder {
        ImageView item_iv_logo;
        TextView item_tv_title;
    }

    protected void bindView(int position, Object tag) {
        ViewHolder holder = (ViewHolder) tag;
        holder.item_iv_logo.setImageResource(icons[position]);
        holder.item_tv_title.setText(names[position]);
    }
}
