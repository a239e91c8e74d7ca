/*
 * A red rounded TextView that is created hidden and attached next to a target during construction.
 * show and hide only toggle visibility, and the text is set through the usual TextView calls.
 */
package com.ralreno.tianyinclient.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标View右上角的数字提示
 */
public class BadgeView extends TextView {

	private GradientDrawable badgeBg;

	public BadgeView(Context context, View target) {
		super(context);
		int padding = dip2px(4);
		setPadding(padding, 0, padding, 0);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		badgeBg = new GradientDrawable();
		badgeBg.setCornerRadius(dip2px(8));
		badgeBg.setColor(Color.RED);
		setBackgroundDrawable(badgeBg);
		setVisibility(View.GONE);
		// The badge is placed only if the target already has a parent, so it must be created after
		// the target is in the layout.
		applyTo(target);
	}

	/**
	 * 用FrameLayout包住目标View，角标叠在其右上角
	 */
	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent == null) {
			return;
		}
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		// Removing the target and re-inserting the container at the same index, with the target's
		// old layout params, lets the new FrameLayout take the target's exact slot.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	public void setBadgeBackgroundColor(int color) {
		// Changes the badge's own background drawable in place, then redraws.
		badgeBg.setColor(color);
		invalidate();
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private int dip2px(float dp) {
		// Rounds to the nearest pixel: 4 dp at density 1.65 is 6.6 px and becomes 7.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
