/*
 * Keeps the row of step labels on the registration screen so that only the current step shows.
 * setActiveStyle records each id it is given. On every call it restyles all recorded labels as
 * inactive and hides their parent views, then marks the new label active and visible. For example,
 * calls with A and then B leave B shown and A hidden.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.tianyinclient.R;

import java.util.ArrayList;
import java.util.List;

public class TrueRegStepTagFragment extends Fragment {

	public interface OnStepChangeListener {
		public void setActiveStyle(int id);
	}
	
	private List<Integer> stepTagIds = new ArrayList<Integer>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_truereg_steptag, container, false);
	}
	
	public void setActiveStyle(int id) {
		stepTagIds.add(id);
		
		// 设置上一步样式为inactive
		for (int otherId : stepTagIds) {
			// Each id must name a TextView in the activity's layout whose parent is a View; a
			// repeated id is simply restyled again.
			TextView tv = (TextView)getActivity().findViewById(otherId);
			tv.setTextAppearance(getActivity(),
					R.style.truereg_steptag_txt_inactive);
			View parent = (View)tv.getParent();
			parent.setVisibility(View.GONE);
		}
		// 设置当前步骤样式为active
		TextView tv = (TextView)getActivity().findViewById(id);
		tv.setTextAppearance(getActivity(),
				R.style.truereg_steptag_txt_active);
		View parent = (View)tv.getParent();
		parent.setVisibility(View.VISIBLE);
	}
}
