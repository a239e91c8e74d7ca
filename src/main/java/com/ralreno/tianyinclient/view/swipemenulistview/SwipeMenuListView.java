/*
 * Adds swipe-to-reveal menus to a ListView by wrapping its adapter in SwipeMenuAdapter, so each
 * row is a SwipeMenuLayout. A touch-down records the start point and the row under it, and closes
 * any other open row. A mostly horizontal move beyond the touch slop starts a swipe, either in
 * onInterceptTouchEvent or in onTouchEvent. From then on each move sets the row's offset, and lift
 * or cancel settles it open or shut. At most one row is tracked as open, and menu button clicks
 * come back through onMenuItemClick.
 */
package com.ralreno.tianyinclient.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows show a menu when swiped to the left. Tapping a menu button reports the
 * row position, the menu and the button index to the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnSwipeListener mOnSwipeListener;

	/**
	 * Minimum horizontal travel, in pixels, before a drag counts as a swipe rather than a tap.
	 */
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/**
	 * The row's offset at touch-down, so dragging an open row continues from its open position
	 * instead of from 0.
	 */
	private int mStartOffset;
	private boolean mSwiping;
	/**
	 * Row under the current touch, or null when the touch is outside any row.
	 */
	private SwipeMenuLayout mTouchView;
	/**
	 * The row last left open, closed when a touch lands on another row or a menu button is tapped.
	 */
	private SwipeMenuLayout mOpenView;

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every non-null adapter is wrapped; null passes through so the list can still be cleared.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	SwipeMenuCreator getMenuCreator() {
		return mMenuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
		mOnMenuItemClickListener = onMenuItemClickListener;
	}

	public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
		mOnSwipeListener = onSwipeListener;
	}

	/**
	 * The row is closed and forgotten before the listener runs, so the listener sees no open row.
	 */
	void onMenuItemClick(SwipeMenuLayout layout, int index) {
		layout.close();
		mOpenView = null;
		if (mOnMenuItemClickListener != null) {
			mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			// pointToPosition gives INVALID_POSITION (-1) when no row is hit, which makes the
			// child index negative, so getChildAt returns null and no row is tracked.
			View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			mTouchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			if (mOpenView != null && mOpenView != mTouchView) {
				// 点击其他行时先收起已打开的菜单
				mOpenView.close();
				mOpenView = null;
			}
			mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a swipe starts here, returning true takes the rest of the gesture away from the
			// row's children.
			if (startSwipe(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 横向移动超过触摸阈值时开始滑动当前行
	 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// Example with a slop of 8: dx 20 and dy 5 start a swipe; dx 20 and dy 30 do not, because
		// the move is more vertical. No swipe starts without a row under the finger.
		if (mTouchView != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mSwiping = true;
			if (mOnSwipeListener != null) {
				mOnSwipeListener.onSwipeStart(mTouchView.getPosition());
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Before a swipe has started, events go to the normal list handling unless this move is
		// the one that starts it.
		if (!mSwiping) {
			if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !startSwipe(ev)) {
				return super.onTouchEvent(ev);
			}
			// 开始滑动后取消列表自身的点击和滚动
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Example: from an open offset of 200, moving the finger 50 pixels right gives
			// swipe(150); moving left adds to the offset, up to the clamp.
			mTouchView.swipe(mStartOffset + (int) (mDownX - ev.getX()));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchView.settle();
			// The row is remembered as open only if settle left it open.
			mOpenView = mTouchView.isOpen() ? mTouchView : null;
			mSwiping = false;
			if (mOnSwipeListener != null) {
				mOnSwipeListener.onSwipeEnd(mTouchView.getPosition());
			}
			break;
		}
		// During a swipe every event is consumed, so the list neither scrolls nor registers
		// clicks.
		return true;
	}
}
