package com.alsavo.ui.listview;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.alsavo.ui.R;
import com.alsavo.utils.DDUtil;

/**
 * The pull-to-refresh header (XHeader2, or XImageHeader for the waterfall's MultiColumnListView)
 * and the load-more XFooter of XListView and MultiColumnListView:
 * the header follows the pull and a release past the refresh height asks for a refresh; the footer
 * loads more when it is tapped or when the list reaches its end.
 */
class XListViewHelper {

	/**
	 * -1 means no previous y; the first event of a gesture sets it.
	 */
	private float mLastY = -1;
	/**
	 * The pull is divided by 1.8: a 90 px finger move opens the header 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;
	private IXListView listView;
	private Scroller mScroller;
	private IXListViewListener mListViewListener;
	BaseXHeader mHeaderView;
	private int mRefreshHeight;

	XFooter mFooterView;
	private View mFooterViewContent;

	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private String refresh_time;
	private Handler handler = new Handler();

	XListViewHelper(Context context, IXListView listView, BaseXHeader headerView) {
		this.listView = listView;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mHeaderView = headerView;
		// Example: 120 px refresh height plus a default height of 0 gives 120 px to pass before a
		// release refreshes.
		mRefreshHeight = mHeaderView.getRefreshHeight() + mHeaderView.getDefaultHeight();
		mFooterView = new XFooter(context);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		// Load-more is off until setPullLoadEnable(true): the footer content is hidden and taps do
		// nothing.
		setPullLoadEnable(false);
	}

	void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterViewContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears a load still marked as running and resets the footer.
			mPullLoading = false;
			mFooterViewContent.setVisibility(View.VISIBLE);
			mFooterView.setState(0);
			mFooterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mPullLoading) {
						startLoadMore();
					}
				}
			});
		}
	}

	void stopRefresh() {
		// Also runs when no refresh is active but the header is open, so the header always closes.
		if (mPullRefreshing || mHeaderView.getVisiableHeight() > 0) {
			mPullRefreshing = false;
			resetHeaderHeight();
			mHeaderView.setState(3);
		}
	}

	void stopLoadMore() {
		// Without a running load, the footer state is left as it is.
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	void setRefreshTime(String time) {
		refresh_time = time;
		mHeaderView.setRefreshTime(DDUtil.getRefrshTime(time));
	}

	void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void updateHeaderHeight(float delta) {
		int height = (int) delta + mHeaderView.getVisiableHeight();
		// While refreshing, dragging cannot shrink the header below the refresh height.
		if (height < mRefreshHeight && mPullRefreshing) {
			height = mRefreshHeight;
		}
		mHeaderView.setVisiableHeight(height);
		if (!mPullRefreshing) { // 未处于刷新状态，更新状态
			// State 1 once pulled past mRefreshHeight, else state 0.
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mRefreshHeight ? 1 : 0);
		}
		// Keeps the list at its top so the growing header stays on screen.
		listView.setSelection(0); // scroll to top each time
	}

	/**
	 * Animates the header to the refreshing height while refreshing, else to its default height.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int finalHeight = mPullRefreshing ? mHeaderView.getRefreshingHeight() : mHeaderView.getDefaultHeight();
		// While refreshing, the header only shrinks back to the refreshing height; a shorter
		// header is left alone.
		if (!mPullRefreshing || height > finalHeight) {
			// computeScroll applies the animated height frame by frame.
			mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
			listView.invalidate();
		}
	}

	private void startLoadMore() {
		mFooterView.setState(2);
		// The footer shows loading either way. mPullLoading is set even without a listener, so
		// onScroll does not fire again until stopLoadMore.
		if (mListViewListener != null && !mPullLoading) {
			mListViewListener.onLoadMore();
		}
		mPullLoading = true;
	}

	/**
	 * Returns the event the list itself is to handle: a cancel while the header takes the drag.
	 */
	MotionEvent onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			if (refresh_time != null) {
				mHeaderView.setRefreshTime(DDUtil.getRefrshTime(refresh_time));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the drag at the top of the list, when it is open or pulled down.
			if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == listView.getPaddingTop()
					&& (mHeaderView.getVisiableHeight() > mHeaderView.defaultHeight || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// 阻止意外的scroll
				MotionEvent cancleEvent = MotionEvent.obtain(ev);
				// The copy is returned in place of ev, so the list cancels its own drag.
				cancleEvent.setAction(MotionEvent.ACTION_CANCEL);
				return cancleEvent;
			}
			break;
		default:
			// Up, cancel and every other action end the gesture.
			mLastY = -1; // reset
			if (listView.getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mHeaderView.getVisiableHeight() > mRefreshHeight) {
					mHeaderView.setState(2);
					if (mListViewListener != null && !mPullRefreshing) {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mListViewListener.onRefresh();
							}
						}, 300);
					}
					mPullRefreshing = true;
				}
				// The header animates to the refreshing or the default height.
				resetHeaderHeight();
			}
			break;
		}
		return ev;
	}

	void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisiableHeight(mScroller.getCurrY());
			listView.postInvalidate();
		}
	}

	void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the footer is on screen: the end is reached
		if (mEnablePullLoad && !mPullLoading && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
