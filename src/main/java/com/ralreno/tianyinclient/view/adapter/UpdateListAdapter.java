/*
 * Shows each string of a caller-supplied array as one text row, reusing inflated rows through a
 * ViewHolder stored in the view's tag.
 */
package com.ralreno.tianyinclient.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

public class UpdateListAdapter extends BaseAdapter {
    
    private Context mContext;
    /**
     * Must be non-null. Its length is the row count, and each entry becomes one row's text.
     */
    private String[] updateDetailsData;
    
    public UpdateListAdapter(Context mContext, String[] updateDetailsData) {
        super();
        this.mContext = mContext;
        this.updateDetailsData = updateDetailsData;
    }

    @Override
    public int getCount() {
        return updateDetailsData.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer; the row text lives in
        // updateDetailsData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.update_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.update_list__item_tv = (TextView) convertView.findViewById(R.id.update_list__item_tv);
            convertView.setTag(holder);
        }
        // Rebinds on every call, so a recycled row takes the text for its new position.
        bindView(position, convertView.getTag());
        return convertView;
    }

    protected void bindView(int position, Object tag) {
        ViewHolder holder = (ViewHolder) tag;
        holder.update_list__item_tv.setText(updateDetailsData[position]);
    }

    
  
   /**
    * Caches the single TextView so that bindView needs no findViewById call on each bind.
    */
   private class ViewHolder{
       private TextView update_list__item_tv;
   } 
        
    
}
