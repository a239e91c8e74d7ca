// Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library),
// which no registry serves: only the members the app uses.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout: a header line, the refreshable view, a footer line. Pulling down while the
 * view shows its start (or up while it shows its end) further than a threshold, then letting go,
 * starts a refresh and calls the OnRefreshListener; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The library's Mode also has MANUAL_REFRESH_ONLY, which this stub lacks.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final String PULL_LABEL_START = "下拉刷新";
	private static final String PULL_LABEL_END = "上拉加载更多";
	private static final String RELEASE_LABEL = "松开刷新";
	private static final String REFRESHING_LABEL = "正在加载...";

	private T mRefreshableView;
	private TextView mHeader;
	private TextView mFooter;
	private CharSequence mLastUpdatedLabel;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private final int mTouchSlop;
	private final int mThreshold;
	private float mDownY;
	/** 0: not pulling, 1: pulling from the start, -1: pulling from the end */
	private int mPulling;
	private boolean mRefreshing;
	private boolean mHeaderShown;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = createLabel(context);
		mFooter = createLabel(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createLabel(Context context) {
		TextView label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding, padding, padding);
		label.setVisibility(GONE);
		return label;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * Here the label appears only under the header; the library's proxy sets it on both the header
	 * and the footer loading layouts.
	 */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdatedLabel = label;
				if (mHeaderShown) {
					mHeader.setText(headerText(REFRESHING_LABEL));
				}
			}
		};
	}

	/** True while the refresh was started by pulling the start (the header) down. */
	public final boolean isHeaderShown() {
		return mHeaderShown;
	}

	/**
	 * Both labels are hidden at once, whereas the library scrolls the header or footer back with
	 * an animation.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderShown = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	private CharSequence headerText(String label) {
		return mLastUpdatedLabel == null ? label : label + "\n" + mLastUpdatedLabel;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return checkPull(ev);
		}
		return false;
	}

	private boolean checkPull(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mPulling = 1;
		} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mPulling = -1;
		}
		return mPulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == 0) {
			// The touch reaches this layout itself when the list is hidden (empty): pulling works then too.
			if (mRefreshing || mMode == Mode.DISABLED) {
				return super.onTouchEvent(ev);
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				mDownY = ev.getY();
				return true;
			}
			if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !checkPull(ev)) {
				return true;
			}
		}
		float distance = (ev.getY() - mDownY) * mPulling;
		TextView label = mPulling > 0 ? mHeader : mFooter;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			label.setVisibility(VISIBLE);
			String text = distance >= mThreshold ? RELEASE_LABEL : (mPulling > 0 ? PULL_LABEL_START : PULL_LABEL_END);
			label.setText(mPulling > 0 ? headerText(text) : text);
			return true;
		case MotionEvent.ACTION_UP:
			if (distance >= mThreshold && mOnRefreshListener != null) {
				mRefreshing = true;
				mHeaderShown = mPulling > 0;
				label.setText(mPulling > 0 ? headerText(REFRESHING_LABEL) : REFRESHING_LABEL);
				mPulling = 0;
				mOnRefreshListener.onRefresh(this);
			} else {
				label.setVisibility(GONE);
				mPulling = 0;
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			label.setVisibility(GONE);
			mPulling = 0;
			return true;
		}
		return true;
	}
}
