/*
 * Shows the final success screen of the registration flow by inflating its layout, and is typed as
 * a FragmentOnBackPressedListener for the host activity.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.tianyinclient.R;

public class TrueRegSuccessResultFragment extends Fragment implements FragmentOnBackPressedListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_truereg_success_result, container, false);
	}

}
