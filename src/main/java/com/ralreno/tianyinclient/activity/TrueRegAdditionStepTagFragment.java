/*
 * Keeps all of TrueRegStepTagFragment's step highlighting and changes only the inflated layout to
 * fragment_truereg_addition_steptag, so the supplement flow shows its own step tags.
 */
package com.ralreno.tianyinclient.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.tianyinclient.R;

/**
 * 实名信息补录流程步骤标识
 * 
 */
public class TrueRegAdditionStepTagFragment extends
		TrueRegStepTagFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_truereg_addition_steptag, container,
				false);
	}

}
