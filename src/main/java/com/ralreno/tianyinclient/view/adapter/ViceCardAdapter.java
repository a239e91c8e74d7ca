/*
 * Feeds a list view with one row per vice-card item, each showing the same head image and that
 * item's card number. getView inflates a row only when no recycled view is passed in, caches its
 * image and text views in a ViewHolder kept as the row's tag, then calls bindView to fill the
 * holder for the position.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;
import com.ralreno.tianyinclient.data.ViceCardListItem;

import java.util.List;

public class ViceCardAdapter extends BaseAdapter {
    private List<ViceCardListItem> mViceCardList;
    private Context mContext;
    
    //构造器
    public ViceCardAdapter(List<ViceCardListItem> mViceCardList,Context mContext) {
    	this.mViceCardList = mViceCardList;
    	this.mContext = mContext;
    }
     
    @Override
    public int getCount() {
        return mViceCardList.size();
    }
 
    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element, so callers of getItem get an
        // index, not a ViceCardListItem.
        return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {  
        if (convertView == null) {
        	convertView = View.inflate(mContext, R.layout.base9_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.vice_card_head_iv = (ImageView)convertView.findViewById(R.id.base9_item_iv_0);
            viewHolder.vice_card_head_tv = (TextView)convertView.findViewById(R.id.base9_item_tv_0);
            convertView.setTag(viewHolder);
        }
        // Runs for both new and recycled rows, so a reused row always has the previous position's
        // content overwritten.
        this.bindView(position, convertView.getTag());
        return convertView;
    }
    
    protected void bindView(int position, Object tag) {  
        // The cast holds because every row this adapter inflates has a ViewHolder set as its tag.
        ViewHolder viewHolder = (ViewHolder) tag;
        viewHolder.vice_card_head_iv.setImageResource(R.drawable.vice_card_head);
        viewHolder.vice_card_head_tv.setText(mViceCardList.get(position).getViceCardNum());
    }
    
    /**
     * Holds the row's child views so they are looked up once per inflated row, not on every bind.
     */
    static class ViewHolder{
        private TextView  vice_card_head_tv;
        private ImageView vice_card_head_iv;
    }
    
}
