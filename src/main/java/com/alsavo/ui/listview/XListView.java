package com.alsavo.ui.listview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.alsavo.ui.R;
import com.alsavo.utils.DDUtil;

import java.util.HashMap;

/**
 * 带下拉刷新和加载更多的 listview: an android ListView with an XHeader2 pull-to-refresh header and an
 * XFooter that loads more when it is tapped or when the list reaches its end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private float mLastY = -1;
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;
	private ListAdapter adapter;
	private Scroller mScroller;
	private AbsListView.OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private BaseXHeader mHeaderView;
	private int mRefreshHeight;

	private XFooter mFooterView;
	private View mFooterViewContent;

	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private String refresh_time;
	private Handler handler = new Handler();

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// outside listeners are kept in mScrollListener and told of every scroll
		super.setOnScrollListener(this);

		mHeaderView = new XHeader2(context);
		addHeaderView(mHeaderView);
		mRefreshHeight = mHeaderView.getRefreshHeight() + mHeaderView.getDefaultHeight();

		mFooterView = new XFooter(context);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		addFooterView(mFooterView);
		setPullLoadEnable(false);
	}

	//刷新布局参数
	public void setProgressParams(HashMap<String, Object> params) {
		mHeaderView.setProgressParams(params);
	}

	/**
	 * Space above the first and below the last row; the rows scroll through it.
	 */
	public void setPadding(int top, int bottom) {
		setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
		setClipToPadding(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof DataAdapter) {
			((DataAdapter) adapter).setListView(this);
		}
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	public ListAdapter getMyAdapter() {
		return adapter;
	}

	/**
	 * enable or disable load more (footer tap and reaching the end).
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

	public void stopRefresh() {
		if (mPullRefreshing || mHeaderView.getVisiableHeight() > 0) {
			mPullRefreshing = false;
			resetHeaderHeight();
			mHeaderView.setState(3);
		}
	}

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

	public void setFooterBg(StateListDrawable bg) {
		mFooterView.setBackgroundDrawable(bg);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void updateHeaderHeight(float delta) {
		int height = (int) delta + mHeaderView.getVisiableHeight();
		if (height < mRefreshHeight && mPullRefreshing) {
			height = mRefreshHeight;
		}
		mHeaderView.setVisiableHeight(height);
		if (!mPullRefreshing) { // 未处于刷新状态，更新状态
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mRefreshHeight ? 1 : 0);
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * Animates the header to the refreshing height while refreshing, else to its default height.
	 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		int finalHeight = mPullRefreshing ? mHeaderView.getRefreshingHeight() : mHeaderView.getDefaultHeight();
		if (!mPullRefreshing || height > finalHeight) {
			mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		mFooterView.setState(2);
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
				mHeaderView.setRefreshTime(DDUtil.getRefrshTime(refresh_time));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header takes the drag at the top of the list, when it is open or pulled down.
			if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == getPaddingTop()
					&& (mHeaderView.getVisiableHeight() > mHeaderView.defaultHeight || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				// 阻止意外的scroll
				MotionEvent cancleEvent = MotionEvent.obtain(ev);
				cancleEvent.setAction(MotionEvent.ACTION_CANCEL);
				return super.onTouchEvent(cancleEvent);
			}
			break;
		default:
			mLastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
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
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisiableHeight(mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// the footer is on screen: the end is reached
		if (mEnablePullLoad && !mPullLoading && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
