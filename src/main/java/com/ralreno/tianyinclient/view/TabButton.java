/*
 * A Button that swaps between two background resources read from its TabButton style attributes
 * whenever its selected state changes. It also stores the current state as a Boolean tag.
 */
package com.ralreno.tianyinclient.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralreno.tianyinclient.R;

/**
 * 选项卡按钮：选中与未选中时使用不同背景（normal_bg_res / selected_bg_res），
 * 选中状态同时以Boolean存入tag，供页面判断当前选中的选项卡
 */
public class TabButton extends Button {

	private int normalBgRes;
	private int selectedBgRes;

	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButton);
		normalBgRes = a.getResourceId(R.styleable.TabButton_normal_bg_res, 0);
		selectedBgRes = a.getResourceId(R.styleable.TabButton_selected_bg_res, 0);
		a.recycle();
		// Applies the normal background and a false tag right after the attributes are read.
		setSelected(false);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		setTag(Boolean.valueOf(selected));
		int res = selected ? selectedBgRes : normalBgRes;
		// A resource id of 0 means the attribute was not set, and in that case the current
		// background is kept.
		if (res != 0) {
			setBackgroundResource(res);
		}
	}
}
