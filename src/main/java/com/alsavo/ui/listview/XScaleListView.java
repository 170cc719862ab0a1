package com.alsavo.ui.listview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.Scroller;
import android.widget.TextView;

import com.alsavo.ui.R;
import com.alsavo.utils.DDUtil;

import java.util.HashMap;

/**
 * 带刷新界面的 scaleListview 用这个代替 scaleListview
 */
public class XScaleListView extends ScaleListView implements
		PLA_AbsListView.OnScrollListener {

	private float mLastY = -1;
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;
	private static final int SCROLLBACK_HEADER = 0;
	private BaseAdapter adapter;
	private Scroller mScroller;
	private PLA_AbsListView.OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private BaseXHeader mHeaderView;
	private View mHeaderViewContent;
	private TextView topSpace;
	private int mRefreshHeight;
	private int mTopPadding;
	private int mBottomPadding;

	private XFooter mFooterView;
	private View mFooterViewContent;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mIsFooterReady = false;
	private int mScrollBack;
	private Context mContext;
	private boolean mEnableAutoLoadMore = false;
	private String refresh_time;
	private boolean mPullLoading = false;
	private Handler handler = new Handler();

	public XScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		mScroller = new Scroller(mContext, new DecelerateInterpolator());
		// The parent reports scrolling to this view; outside listeners set later are kept in
		// mScrollListener and forwarded to.
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XHeader2(mContext);

		mHeaderViewContent = mHeaderView
				.findViewById(R.id.xlistview_header_content);

		topSpace = new TextView(mContext);
		addHeaderView(topSpace);
		addHeaderView(mHeaderView);

		mRefreshHeight = mHeaderView.getRefreshHeight()
				+ mHeaderView.getDefaultHeight();

		// init footer view
		mFooterView = new XFooter(mContext);

		mFooterViewContent = mFooterView
				.findViewById(R.id.xlistview_footer_content);
	}

	//刷新布局参数
	public void setProgressParams(HashMap<String, Object> params) {
		mHeaderView.setProgressParams(params);
	}

	public void setListSpace(int top, int bottom) {
		mTopPadding = top;
		mBottomPadding = bottom;
		topSpace.setHeight(mTopPadding);
		setClipToPadding(false);
	}

	@Override
	protected int getTopSpace() {
		return mTopPadding;
	}

	public void setAdapter(BaseAdapter adapter) {
		// make sure XFooter is the last footer view, and only
		// add once.
		if (mIsFooterReady == false) {
			mIsFooterReady = true;
			TextView bottomSpanceView = new TextView(mContext);
			bottomSpanceView.setHeight(mBottomPadding);
			addFooterView(bottomSpanceView);
			addFooterView(mFooterView);
		}
		if (adapter instanceof DataAdapter) {
			((DataAdapter) adapter).setListView(this);
		}
		this.adapter = adapter;
		super.setAdapter(adapter);
		// Setting any adapter turns pull-to-load on and clears a pending load.
		setPullLoadEnable(true);
	}

	public BaseAdapter getMyAdapter() {
		return this.adapter;
	}

	/**
	 * mark whether the footer views have already been added.
	 * 
	 * @param enable
	 */
	public void setFooterReady(boolean enable) {
		mIsFooterReady = enable;
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;

		// disable, hide the content
		if (!mEnablePullRefresh) {
			mHeaderViewContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderViewContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterViewContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterViewContent.setVisibility(View.VISIBLE);
			mFooterView.setState(0);
			// both "pull up" and "click" will invoke load more.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mPullLoading) {
						startLoadMore();
					}
				}
			});
		}
	}

	/**
	 * enable or disable loading more automatically when the list is scrolled
	 * to its end.
	 * 
	 * @param enable
	 */
	public void setAutoLoadMoreEnable(boolean enable) {
		mEnableAutoLoadMore = enable;
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// A header left partly open is also collapsed, even when no refresh is running.
		if (mPullRefreshing
				|| mHeaderView.getVisiableHeight() > 0) {
			mPullRefreshing = false;
			resetHeaderHeight();
			mHeaderView.setState(3);
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(0);
		}
	}

	public void setRefreshTime(String time) {
		refresh_time = time;
		mHeaderView.setRefreshTime(DDUtil.getRefrshTime(time));
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		int height = (int) delta + mHeaderView.getVisiableHeight();
		// While a refresh is running the header never shrinks below mRefreshHeight.
		if (height < mRefreshHeight && mPullRefreshing) {
			height = mRefreshHeight;
		}
		// A negative top means the top spacer has scrolled off screen, so the header is kept
		// closed.
		if (topSpace.getTop() < 0) {
			mHeaderView.setVisiableHeight(0);
		} else {
			mHeaderView.setVisiableHeight(height);
		}
		if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			// The arrow state changes only once the visible height passes mRefreshHeight, the same
			// threshold that starts a refresh on release.
			if (mHeaderView.getVisiableHeight() > mRefreshHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		if (topSpace.getTop() == 0) {
			setSelection(0);
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int refreshingHeight = mHeaderView.getRefreshingHeight();
		// During a refresh, a header already at or below the refreshing height is left in place;
		// otherwise it animates back.
		if (!mPullRefreshing || height > refreshingHeight) {
			int finalHeight = 0; // default: scroll back to dismiss
									// header.
			// is refreshing, just scroll back to show all the header.
			if (mEnablePullRefresh) {
				if (mPullRefreshing) {
					finalHeight = refreshingHeight;
				} else {
					finalHeight = mHeaderView.getDefaultHeight();
				}
			}
			mScrollBack = SCROLLBACK_HEADER;
			// The scroller animates the header height from its current value to finalHeight in 300
			// ms; computeScroll applies each step.
			mScroller.startScroll(0, height, 0, finalHeight - height,
					SCROLL_DURATION);
			// trigger computeScroll
			invalidate();
		}
	}

	public void setFooterBg(StateListDrawable bg) {
		mFooterView.setBackgroundDrawable(bg);
	}

	private void startLoadMore() {
		mFooterView.setState(2);
		// The listener is called only on the first start; mPullLoading stays true until
		// stopLoadMore or setPullLoadEnable(true) clears it.
		if (mListViewListener != null && !mPullLoading) {
			mListViewListener.onLoadMore();
		}
		mPullLoading = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			if (refresh_time != null) {
				mHeaderView
						.setRefreshTime(DDUtil.getRefrshTime(refresh_time));
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y is used so the delta stays correct while the list and header move under
			// the finger; the header then grows by the delta divided by OFFSET_RADIO, so a 90 px
			// drag adds 50 px.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only takes the drag when the list's first row sits at the top padding and
			// the header is either already open past its default height or being pulled down.
			if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == getPaddingTop()
					&& (mHeaderView.getVisiableHeight() > mHeaderView.defaultHeight || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				invokeOnScrolling();
				// 阻止意外的scroll
				MotionEvent cancleEvent = MotionEvent.obtain(ev);
				cancleEvent.setAction(MotionEvent.ACTION_CANCEL);
				// The list receives a cancel instead of this move, so it does not also scroll the
				// items while the header is stretched.
				return super.onTouchEvent(cancleEvent);
			}
			break;
		// Up, cancel and any other action end the drag: mLastY returns to -1 so the next event
		// starts a fresh delta.
		default:
			mLastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh
						&& mHeaderView.getVisiableHeight() > mRefreshHeight) {
					mHeaderView.setState(2);
					if (mListViewListener != null && !mPullRefreshing) {
						// onRefresh runs 300 ms later on the main thread; mPullRefreshing is set
						// at once below, so a second release in that time does not post another
						// call.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								mListViewListener.onRefresh();
							}
						}, 300);
					}
					mPullRefreshing = true;
				}
				resetHeaderHeight();
			}
			break;
		}
		// Exceptions thrown by the parent touch handling are printed and the event is reported as
		// not handled.
		boolean handled = false;
		try {
			handled = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handled;
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// mScrollBack is only ever set to SCROLLBACK_HEADER here, so the footer branch is not
			// reached from this class.
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
		if (scrollState == 2)
			setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		else
			setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Auto load runs only when the list comes to rest with the last adapter item visible, its
		// position counted after the header views; getMyAdapter must already be set here.
		if (mEnableAutoLoadMore
				&& getLastVisiblePosition() >= getHeaderViewsCount() + getMyAdapter().getCount() - 1
				&& scrollState == 0
				&& !mPullLoading) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public interface OnXScrollListener extends PLA_AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}

	public void showRefreshProgress() {
		if (!mPullRefreshing) {
			// Opens the header to the refresh height and shows the loading state without calling
			// onRefresh.
			mHeaderView.setVisiableHeight(mRefreshHeight);
			mPullRefreshing = true;
			mHeaderView.setState(2);
		}
	}
}
