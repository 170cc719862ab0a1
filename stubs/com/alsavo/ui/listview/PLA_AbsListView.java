// Stand-in for PLA_AbsListView of the PinterestLikeAdapterView library (huewu), which no registry
// serves: the scrolling half of a small vertical list. Drags and flings move the children through
// trackMotionScroll; the scroll listener hears of every move and of every scroll state change.
package com.alsavo.ui.listview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public abstract class PLA_AbsListView extends ViewGroup {

	private static final int TOUCH_MODE_REST = 0;
	private static final int TOUCH_MODE_DOWN = 1;
	private static final int TOUCH_MODE_SCROLL = 2;
	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
	private static final int SCROLL_STATE_FLING = 2;

	protected final Rect mListPadding = new Rect();
	/** adapter position of the first child */
	protected int mFirstPosition;
	/** items in the list, headers and footers included */
	int mItemCount;

	private OnScrollListener mOnScrollListener;
	private int mScrollState = SCROLL_STATE_IDLE;
	private int mTouchMode = TOUCH_MODE_REST;
	private int mMotionY;
	private int mLastY;
	private int mLastFlingY;
	private VelocityTracker mVelocityTracker;
	private final Scroller mFlingScroller;
	private final int mTouchSlop;
	private final int mMinVelocity;
	private final int mMaxVelocity;

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		mMinVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxVelocity = vc.getScaledMaximumFlingVelocity();
		mFlingScroller = new Scroller(context);
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public int getFirstVisiblePosition() {
		return mFirstPosition;
	}

	public int getLastVisiblePosition() {
		return mFirstPosition + getChildCount() - 1;
	}

	/**
	 * Moves the children by incrementalDeltaY (deltaY is the whole move of the gesture so far).
	 * Returns true when the list is at its edge and did not move at all.
	 */
	abstract boolean trackMotionScroll(int deltaY, int incrementalDeltaY);

	void invokeOnItemScrollListener() {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), mItemCount);
		}
	}

	/** The edge down to which the children fill the list: the last child's bottom. */
	protected int getScrollChildBottom() {
		int count = getChildCount();
		return count == 0 ? mListPadding.top : getChildAt(count - 1).getBottom();
	}

	/** The edge up to which the children fill the list: the first child's top. */
	protected int getScrollChildTop() {
		return getChildCount() == 0 ? mListPadding.top : getChildAt(0).getTop();
	}

	/** The top of item pos when it is added below the children. */
	protected int getItemTop(int pos) {
		return getScrollChildBottom();
	}

	/** The bottom of item pos when it is added above the children. */
	protected int getItemBottom(int pos) {
		return getScrollChildTop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mListPadding.set(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	public void smoothScrollBy(int distance, int duration) {
		mFlingScroller.startScroll(0, 0, 0, -distance, duration);
		mLastFlingY = 0;
		reportScrollState(SCROLL_STATE_FLING);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScrollState != SCROLL_STATE_FLING) {
			return;
		}
		boolean more = mFlingScroller.computeScrollOffset();
		int y = mFlingScroller.getCurrY();
		int delta = y - mLastFlingY;
		mLastFlingY = y;
		if (delta != 0 && trackMotionScroll(delta, delta)) {
			more = false;
		}
		if (more) {
			postInvalidate();
		} else {
			mFlingScroller.forceFinished(true);
			reportScrollState(SCROLL_STATE_IDLE);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(y);
			break;
		case MotionEvent.ACTION_MOVE:
			return mTouchMode == TOUCH_MODE_DOWN && Math.abs(y - mMotionY) > mTouchSlop;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(y);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without a down (the gesture was cancelled midway) starts a new one here.
			if (mTouchMode == TOUCH_MODE_REST) {
				startTouch(y);
			} else if (mTouchMode == TOUCH_MODE_DOWN && Math.abs(y - mMotionY) > mTouchSlop) {
				mTouchMode = TOUCH_MODE_SCROLL;
				mLastY = y;
				reportScrollState(SCROLL_STATE_TOUCH_SCROLL);
			} else if (mTouchMode == TOUCH_MODE_SCROLL && y != mLastY) {
				trackMotionScroll(y - mMotionY, y - mLastY);
				mLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchMode == TOUCH_MODE_SCROLL) {
				mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinVelocity) {
					mFlingScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
					mLastFlingY = 0;
					reportScrollState(SCROLL_STATE_FLING);
					invalidate();
				} else {
					reportScrollState(SCROLL_STATE_IDLE);
				}
			}
			endTouch();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchMode == TOUCH_MODE_SCROLL) {
				reportScrollState(SCROLL_STATE_IDLE);
			}
			endTouch();
			break;
		default:
			break;
		}
		return true;
	}

	private void startTouch(int y) {
		if (mScrollState == SCROLL_STATE_FLING) {
			mFlingScroller.forceFinished(true);
			reportScrollState(SCROLL_STATE_IDLE);
		}
		mMotionY = y;
		mLastY = y;
		mTouchMode = TOUCH_MODE_DOWN;
	}

	private void endTouch() {
		mTouchMode = TOUCH_MODE_REST;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void reportScrollState(int state) {
		if (state != mScrollState) {
			mScrollState = state;
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	public interface OnScrollListener {
		/** scrollState: 0 idle, 1 touch scroll, 2 fling */
		public void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}
}
