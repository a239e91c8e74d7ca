/*
 * Replaces every scroll duration with mScrollDuration.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager的滚动器：放慢页面切换的速度
 */
public class ViewPagerScroller extends Scroller {

	/** 切换一页所用的时间（毫秒） */
	private int mScrollDuration = 800;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration the caller asks for is ignored, so every scroll, short or long, takes 800
		// ms.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// Overriding the four-argument form as well means the default duration is never used.
		super.startScroll(startX, startY, dx, dy, mScrollDuration);
	}
}
