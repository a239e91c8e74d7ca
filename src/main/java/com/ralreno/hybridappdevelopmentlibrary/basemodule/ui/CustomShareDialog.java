/*
 * Bottom-anchored share dialog that lays out icon-and-label items in a grid. The constructor does
 * all the work: it builds and shows the dialog, swaps in the caller's layout, finds the grid and
 * cancel views by the given IDs, and binds one grid cell per image through a SimpleAdapter. Click
 * listeners can only be attached after construction, and dismiss closes it.
 */
package com.ralreno.hybridappdevelopmentlibrary.basemodule.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomShareDialog {
	private AlertDialog dialog;
    private GridView gv = null;
	private RelativeLayout cancel = null;
	private SimpleAdapter saImageItems;
	
	private int shareDialoglayoutResID;
	private int shareItemLayoutID;
	private int shareItemImageViewID;
	private int shareItemTextViewID;
	private int[] images;
	private String[] names;
	
	/**
	 * images and names are parallel arrays: images.length sets the item count, and names must be
	 * at least that long, or indexing fails.
	 */
	public CustomShareDialog(Context mConext, int shareDialoglayoutResID, int gvResID, int cancelID, int shareItemLayoutID, int shareItemImageViewID, int shareItemTextViewID, int[] images, String[] names) {
		
		this.shareDialoglayoutResID = shareDialoglayoutResID;
		this.shareItemLayoutID = shareItemLayoutID;
		this.shareItemImageViewID = shareItemImageViewID;
		this.shareItemTextViewID = shareItemTextViewID;
		this.images = images;
		this.names = names;
		
		dialog = new AlertDialog.Builder(mConext).create();
		// Touches outside do not close the dialog, so closing happens through dismiss, for example
		// from a listener.
		dialog.setCanceledOnTouchOutside(false);

    	// The dialog is shown before its window content is replaced, and the view lookups below
    	// depend on that layout.
    	dialog.show();
    	Window window = dialog.getWindow();
    	window.setGravity(Gravity.BOTTOM);
    	window.setContentView(this.shareDialoglayoutResID);
    	
    	
		this.gv = (GridView)window.findViewById(gvResID);
    	// If gvResID or cancelID is not in the layout, these fields stay null and the setters
    	// below will fail.
    	cancel =  (RelativeLayout)window.findViewById(cancelID);

    	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
    	// For example, images {a, b} and names {"x", "y"} give two cells, and each cell's image
    	// and text views get a and "x", then b and "y".
    	for(int i=0;i<this.images.length;i++) {
    		Map<String, Object> map = new HashMap<String, Object>();
    		map.put("ItemImage", this.images[i]);//添加图像资源的ID
    		map.put("ItemText", this.names[i]);//按序号做ItemText
    		list.add(map);
    	}
    	saImageItems = new SimpleAdapter(mConext,
    			list,//数据来源
    			this.shareItemLayoutID,//分享项的布局
    			new String[] {"ItemImage","ItemText"},//动态数组与ImageItem对应的子项 
    			new int[] {this.shareItemImageViewID,this.shareItemTextViewID});//分享项布局中的ImageView与TextView ID
    	//添加适配器
    	gv.setAdapter(saImageItems);

   }
   public void setCancelButtonOnClickListener(android.view.View.OnClickListener listener)
   {
	   cancel.setOnClickListener(listener);
   }

   public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
   {
	   gv.setOnItemClickListener(listener);
   }

	public void dismiss() {
		dialog.dismiss();
	}
}
