/*
 * Caches child-view lookups in a SparseArray stored in the parent view's tag, so repeated viewHold
 * calls for the same id skip findViewById.
 */
package com.ralreno.hybridappdevelopmentlibrary.tools;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
	public static <T extends View> T viewHold(View view,int viewId){
		// Expects the tag to be empty or to already hold this SparseArray; any other tag type
		// makes this cast throw ClassCastException.
		SparseArray<View> viewHolder=(SparseArray<View>) view.getTag();
		if (viewHolder==null) {
			viewHolder=new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView=(T) viewHolder.get(viewId);
		// A missing id is looked up again on every call, since null results are stored but read
		// back as absent.
		if (childView==null) {
			childView=(T) view.findViewById(viewId);
			viewHolder.put(viewId, childView);
		}
		return (T) childView;
	}
	
	public static <T extends View> T findView(View view,int viewId){
		return (T) view.findViewById(viewId);
	}
}
