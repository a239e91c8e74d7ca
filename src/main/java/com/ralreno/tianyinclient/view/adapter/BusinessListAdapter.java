/*
 * Shows a fixed menu of nine business services in a list view, each row an icon beside a title and
 * a one-line description. getView inflates a row only when no recycled view is passed in, and
 * keeps the row's child views in a ViewHolder stored as the view's tag. bindView then fills that
 * holder from the shared static names and icons tables at the row's position.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

public class BusinessListAdapter extends BaseAdapter {
    
    public static final String TAG = "BusinessListAdapter";

    /**
     * Static table of {title, description} pairs, filled by the constructor. Every instance shares
     * it, and it stays null until the first adapter is built. Row i shows names[i] with icons[i],
     * so both arrays must keep the same order and length.
     */
    public static String[][] names;
    
    public static int[] icons = {
        R.drawable.icon1,
        R.drawable.icon2,
        R.drawable.icon_report_canccel_loss,
        R.drawable.icon3,
        R.drawable.icon_forget_pwd,
        R.drawable.icon4,
        R.drawable.data,
        R.drawable.icon4g,
        R.drawable.yztc
    };
        
    private Context mContext;
    
    public BusinessListAdapter(Context context) {
        this.mContext = context;
        
        // Reassigned on every construction. getCount reads its length, which gives nine rows.
        names = new String[][]{
            {"客户信息修改", "修改您的部分客户资料"}, 
            {"停机保号和复机", "办理停机保号或恢复正常使用"},
            {"号码挂失和解挂", "办理号码挂失或解挂"},
            {"服务密码修改", "修改您的服务密码"},
            {"服务密码重置", "找回您的服务密码"},
            {"主副卡绑定", "查询您的副卡绑定"}, 
            {"套餐变更", "办理套餐变更"},
            {"联通4G功能开通", "办理联通3G升4G"},
            {"一证通查", "用户一证通查"}
        };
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
            convertView = View.inflate(mContext, R.layout.base0_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.base0_item_iv_logo);
            holder.item_tv_title = (TextView) convertView.findViewById(R.id.base0_item_tv_title);
            holder.item_tv_value = (TextView) convertView.findViewById(R.id.base0_item_tv_value);
            convertView.setTag(holder);
        }
        // Runs for new and recycled rows alike, so a reused view always shows the data for its
        // current position.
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
