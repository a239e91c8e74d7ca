package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.db.DBManager;
import com.ralreno.tianyinclient.view.BadgeView;

public class FunctionListAdapter extends BaseAdapter {
    
        public static final String TAG = "FunctionListAdapter";

        public static String[] names = {
            "商城订单","分享","消息中心"
        };
        
        public static int[] icons = {
        	R.drawable.more_icon8,
        	R.drawable.share,
        	R.drawable.pushmsg
        };
        
        private static final int badgeBackgroundColor = Color.parseColor("#FF0000");
        private static final int badgeTextColor = Color.parseColor("#FFFFFF");
        
        private Context mContext;
        
        
        public FunctionListAdapter(Context context) {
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
                convertView = View.inflate(mContext, R.layout.base1_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.item_iv_logo = (ImageView) convertView.findViewById(R.id.base1_item_iv_logo);
                holder.item_tv_title = (TextView) convertView.findViewById(R.id.base1_item_tv_title);
                holder.item_v_line = convertView.findViewById(R.id.base1_item_v_line);
                holder.badgeView = new BadgeView(mContext, holder.item_tv_title);
                holder.badgeView.setBadgeBackgroundColor(badgeBackgroundColor);
                holder.badgeView.setTextColor(badgeTextColor);
                convertView.setTag(holder);
            }
            bindView(position, convertView.getTag());
            return convertView;
        }


        private class ViewHolder {
            ImageView item_iv_logo;
            TextView item_tv_title;
            View item_v_line;
            BadgeView badgeView;
        }

        protected void bindView(int position, Object tag) {
            ViewHolder holder = (ViewHolder) tag;
            holder.item_iv_logo.setImageResource(icons[position]);
            holder.item_tv_title.setText(names[position]);
            if (position == names.length - 1) {
                holder.item_v_line.setVisibility(View.GONE);
            }
            
            if( 2 == position ){ // first item is 0
              int unreadCount = DBManager.getInstanceDbManager().queryNewMsgNum();
              if( 0 == unreadCount ) {
                holder.badgeView.hide();
              } else {
                holder.badgeView.setText(unreadCount + "");
                holder.badgeView.show();
              }
            } else {
              holder.badgeView.hide();
            }
        }

    }
