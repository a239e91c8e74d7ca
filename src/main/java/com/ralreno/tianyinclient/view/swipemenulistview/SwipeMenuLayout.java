/*
 * Holds two children: the row's content and a horizontal strip of menu buttons built from the
 * SwipeMenu. mOffset is the only state that changes during a swipe. swipe clamps it, and onLayout
 * shifts the content left by that amount while the menu follows flush against its right edge.
 * settle snaps to fully open or closed, and button clicks go back to the owning list with the
 * button's index.
 */
package com.ralreno.tianyinclient.view.swipemenulistview;

import java.util.List;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A list row: the adapter's own view with the menu buttons laid out to its right. Swiping moves
 * both to the left by the offset, up to the width of the menu.
 */
public class SwipeMenuLayout extends ViewGroup {

	private View mContentView;
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	/**
	 * Sum of every item's width; this is both the menu strip's width and the largest allowed
	 * offset.
	 */
	private int mMenuWidth;
	/**
	 * How far the row is pulled left, kept between 0 (closed) and mMenuWidth (fully open).
	 */
	private int mOffset;
	private int mPosition;

	public SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
		super(contentView.getContext());
		mContentView = contentView;
		mMenu = menu;
		mMenuView = new LinearLayout(getContext());
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			SwipeMenuItem item = items.get(i);
			ImageView button = new ImageView(getContext());
			button.setBackgroundDrawable(item.getBackground());
			button.setImageDrawable(item.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER);
			// Each button is exactly its item's width and fills the row height; mMenuWidth grows
			// by the same amount.
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
			mMenuWidth += item.getWidth();
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured index identifies the button; the list reads the row's position
					// from this layout at click time.
					listView.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
		}
		mMenuView.setGravity(Gravity.CENTER_VERTICAL);
		// AbsListView layout params are set so the ListView accepts this layout as a row.
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mContentView);
		addView(mMenuView);
	}

	public View getContentView() {
		return mContentView;
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public int getPosition() {
		return mPosition;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	public int getOffset() {
		return mOffset;
	}

	public boolean isOpen() {
		return mOffset > 0;
	}

	/** Moves the row left by offset pixels, kept between closed and fully open. */
	public void swipe(int offset) {
		// Example with a menu width of 200: swipe(250) stores 200, swipe(-30) stores 0, and
		// swipe(120) stores 120.
		mOffset = Math.max(0, Math.min(offset, mMenuWidth));
		requestLayout();
	}

	/** Opens the menu when more than half of it shows, else closes it. */
	public void settle() {
		// Example with a width of 200: offset 120 is more than 100, so it opens to 200; offset 100
		// is not, so it closes. With a width of 201, integer division makes the threshold 100.
		swipe(mOffset > mMenuWidth / 2 ? mMenuWidth : 0);
	}

	public void close() {
		swipe(0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content gets the row's full width and picks its own height; the menu then gets
		// exactly mMenuWidth and that same height, so the row is as tall as its content.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mContentView.getMeasuredHeight();
		mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Example: width 400, offset 150 and a menu of 200 place the content at -150..250 and the
		// menu at 250..450, with the part past 400 clipped.
		mContentView.layout(-mOffset, 0, width - mOffset, height);
		mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuWidth, height);
	}
}
