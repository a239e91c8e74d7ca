/*
 * A vertical LinearLayout that makes RadioButtons mutually exclusive even when they sit inside
 * nested rows. addView hooks each added subtree through watch, which puts a checked listener on
 * every RadioButton it finds. When one button becomes checked, uncheckOthers walks the whole group
 * and clears every other button. The group's own listener then gets the checked button's id.
 * mProtectFromCheckedChange is the state shared between these steps.
 */
package com.ralreno.tianyinclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可多行排列的单选组：子项为若干行 LinearLayout，行内的 RadioButton 互斥
 */
public class RadioGroup extends LinearLayout {
	private OnCheckedChangeListener mOnCheckedChangeListener;
	/**
	 * Set while other buttons are being unchecked, so callbacks fired during that sweep return at
	 * once.
	 */
	private boolean mProtectFromCheckedChange = false;

	public RadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only the RadioButtons already inside the child when it is added get listeners; each one
		// replaces any checked listener set on that button earlier.
		watch(child);
	}

	/** 给 view 及其子项中的每个 RadioButton 设置选中监听 */
	private void watch(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking events are ignored, so only a button turning on starts the sweep.
					if (!isChecked || mProtectFromCheckedChange) {
						return;
					}
					// The flag is raised around the sweep so that setChecked(false) calls on the
					// other buttons cannot start a sweep of their own.
					mProtectFromCheckedChange = true;
					uncheckOthers(RadioGroup.this, buttonView);
					mProtectFromCheckedChange = false;
					if (mOnCheckedChangeListener != null) {
						// Reports the view id of the button that was checked, which is the
						// button's own id even when it is nested in a row.
						mOnCheckedChangeListener.onCheckedChanged(RadioGroup.this, buttonView.getId());
					}
				}
			});
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	/**
	 * Walks from the given view down through every ViewGroup and unchecks each RadioButton except
	 * the one passed as checked.
	 */
	private void uncheckOthers(View view, View checked) {
		if (view instanceof RadioButton) {
			if (view != checked) {
				((RadioButton) view).setChecked(false);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				uncheckOthers(group.getChildAt(i), checked);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}
}
