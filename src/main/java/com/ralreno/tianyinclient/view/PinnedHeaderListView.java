/*
 * A ListView that draws one extra header view over its top rows. The header is measured in
 * onMeasure and placed at the top in onLayout. After each layout, controlPinnedHeader asks the
 * adapter how to show it for the first visible position. That may hide the header, pin it at full
 * opacity, or slide it up and fade it as the first row's bottom edge rises. dispatchDraw paints it
 * after the rows so it sits on top. The header is never added as a child, so it gets no touch
 * events of its own.
 */
package com.ralreno.tianyinclient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带固定标题的ListView：标题停在列表顶部，由适配器决定是否显示及其内容
 */
public class PinnedHeaderListView extends ListView {

	/**
	 * Only adapters that implement this interface get a pinned header; any other adapter leaves
	 * mAdapter null and the header is never shown.
	 */
	public interface PinnedHeaderAdapter {
		/** 标题不显示 */
		int PINNED_HEADER_GONE = 0;
		/** 标题显示在顶部 */
		int PINNED_HEADER_VISIBLE = 1;
		/** 标题被下一组推上去 */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Turning off the fading edge stops the list from fading rows under the header; requestLayout
	 * makes the new header get measured and placed.
	 */
	public void setPinnedHeader(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Keeps the plain adapter for the list and a typed reference for header queries; an
		// adapter without the interface disables pinning.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is measured with the list's own specs, because it is not a child and
			// would not be measured otherwise.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见项的位置更新固定标题
	 */
	public void controlPinnedHeader(int position) {
		// Does nothing with no header, with no header-aware adapter, or while the list is empty.
		if (mHeaderView == null || mAdapter == null || getAdapter().getCount() == 0) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			// The header is laid out again only if a pushed-up state moved it, which avoids a
			// layout on every call.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			}
			mHeaderViewVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no visible row, bottom equals the header height, so the header stays fully in
			// place.
			int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
			// Example: header height 60 and first row bottom 40 give y = -20, so the header is
			// shifted 20 pixels up; a bottom of 60 or more keeps y at 0.
			int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
			// Alpha shrinks in step with the shift: with height 60 and y = -20, alpha is 255 * 40
			// / 60 = 170. A zero height skips the division.
			int alpha = mHeaderViewHeight == 0 ? MAX_ALPHA : MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
			}
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// The header is drawn last with the list's drawing time, so it covers the rows under
			// it.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
