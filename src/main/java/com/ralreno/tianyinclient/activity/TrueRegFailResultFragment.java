/*
 * Shows the fail-result screen of the registration flow by inflating its layout; it keeps no
 * state, handles no input and adds no members of its own.
 */
package com.ralreno.tianyinclient.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralreno.tianyinclient.R;

/**
 * 失败结果信息
 */
public class TrueRegFailResultFragment extends Fragment implements FragmentOnBackPressedListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_truereg_fail_result, container, false);
    }
}
