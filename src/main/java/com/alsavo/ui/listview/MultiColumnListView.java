package com.alsavo.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 瀑布流 listview: rows fill several columns, each next row going into the shortest column; header
 * and footer views span all columns. Pull-to-refresh header and load-more footer as in
 * XListView (XListViewHelper).
 */
public class MultiColumnListView extends PLA_ListView implements PLA_AbsListView.OnScrollListener, IXListView {

	/**
	 * Two columns with no spacing until setColumnNum is called.
	 */
	private int mColumnNum = 2;
	private int mColumnSpace;
	/** the column of each data position laid out so far */
	private SparseIntArray mItemColumns = new SparseIntArray();
	/** each column's top before a relayout, for a column that has no child yet */
	private int[] mColumnTops;

	private ListAdapter adapter;
	private PLA_AbsListView.OnScrollListener mScrollListener;
	private XListViewHelper helper;
	private TextView topSpace;
	private TextView bottomSpace;

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The waterfall uses XImageHeader; XListView uses XHeader2.
		helper = new XListViewHelper(context, this, new XImageHeader(context));
		// outside listeners are kept in mScrollListener and told of every scroll
		super.setOnScrollListener(this);

		topSpace = new TextView(context);
		topSpace.setHeight(0);
		// The zero-height spacer is added before the refresh header, so setListSpace adds room
		// above the pull header as well.
		addHeaderView(topSpace);
		addHeaderView(helper.mHeaderView);

		bottomSpace = new TextView(context);
		bottomSpace.setHeight(0);
		addFooterView(bottomSpace);
		addFooterView(helper.mFooterView);
	}

	/**
	 * count columns with spacing pixels between columns and between the rows of a column.
	 */
	public void setColumnNum(int count, float spacing) {
		// count must be at least 1, because getColumnWidth divides by it. Clearing the map makes
		// every row choose its column again.
		mColumnNum = count;
		mColumnSpace = Math.round(spacing);
		mItemColumns.clear();
		requestLayout();
	}

	//刷新布局参数
	public void setProgressParams(HashMap<String, Object> params) {
		helper.mHeaderView.setProgressParams(params);
	}

	public void setListSpace(int top, int bottom) {
		topSpace.setHeight(top);
		bottomSpace.setHeight(bottom);
		setClipToPadding(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof DataAdapter) {
			((DataAdapter) adapter).setListView(this);
		}
		this.adapter = adapter;
		mItemColumns.clear();
		// new data seen from the top flows into the columns afresh; appended rows keep theirs
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				if (getFirstVisiblePosition() == 0) {
					mItemColumns.clear();
				}
			}
		});
		super.setAdapter(adapter);
	}

	public ListAdapter getMyAdapter() {
		return adapter;
	}

	public void setFooterBg(StateListDrawable bg) {
		helper.mFooterView.setBackgroundDrawable(bg);
	}

	public void setXListViewListener(IXListViewListener l) {
		helper.setXListViewListener(l);
	}

	private boolean isHeaderOrFooterPosition(int pos) {
		// Header and footer positions span all columns.
		return mAdapter.getItemViewType(pos) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	private int getColumnWidth() {
		// Example: width 720, no padding, 2 columns, spacing 10 gives (720 - 10) / 2 = 355 px
		// each. Pixels lost to integer division stay at the right edge.
		return (getMeasuredWidth() - mListPadding.left - mListPadding.right - (mColumnNum - 1) * mColumnSpace)
				/ mColumnNum;
	}

	/** The column of data position pos; a new position goes into the shortest column. */
	private int getColumn(int pos) {
		// -1 means the position has not been placed yet. Ties go to the lowest column index, since
		// only a strictly shorter column wins.
		int column = mItemColumns.get(pos, -1);
		if (column < 0) {
			column = 0;
			for (int c = 1; c < mColumnNum; c++) {
				if (getColumnBottom(c) < getColumnBottom(column)) {
					column = c;
				}
			}
			// Once placed, a position keeps its column until the map is cleared, so scrolling back
			// up restores the same column.
			mItemColumns.put(pos, column);
		}
		return column;
	}

	private boolean isInColumn(int index, int column) {
		// Fixed views (header and footer) count as part of every column.
		return isFixedView(getChildAt(index)) || mItemColumns.get(mFirstPosition + index, -1) == column;
	}

	/** The lowest bottom in a column, spanning views included. */
	private int getColumnBottom(int column) {
		int bottom = Integer.MIN_VALUE;
		int top = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			top = Math.min(top, getChildAt(i).getTop());
			if (isInColumn(i, column)) {
				bottom = Math.max(bottom, getChildAt(i).getBottom());
			}
		}
		if (bottom != Integer.MIN_VALUE) {
			return bottom;
		}
		// an empty column: its rows so far are above the children
		return mColumnTops != null ? mColumnTops[column] : top - mColumnSpace;
	}

	/** The highest top in a column, spanning views included; a row owns the spacing above it. */
	private int getColumnTop(int column) {
		int top = Integer.MAX_VALUE;
		int bottom = Integer.MIN_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			bottom = Math.max(bottom, child.getBottom());
			if (isInColumn(i, column)) {
				// A row's top minus the spacing. Example: a row at top 200 with spacing 10 gives
				// 190, which is where the row above it ends.
				top = Math.min(top, isFixedView(child) ? child.getTop() : child.getTop() - mColumnSpace);
			}
		}
		// an empty column: its next rows are below the children
		return top != Integer.MAX_VALUE ? top : bottom;
	}

	@Override
	protected void onMeasureChild(View child, int position, int widthMeasureSpec, int heightMeasureSpec) {
		if (isFixedView(child)) {
			child.measure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// Rows get exactly the column width; the height follows the caller's spec.
			child.measure(MeasureSpec.makeMeasureSpec(getColumnWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	@Override
	protected int getItemLeft(int pos) {
		if (isHeaderOrFooterPosition(pos)) {
			return super.getItemLeft(pos);
		}
		return mListPadding.left + getColumn(pos) * (getColumnWidth() + mColumnSpace);
	}

	@Override
	protected int getItemTop(int pos) {
		if (isHeaderOrFooterPosition(pos)) {
			// A spanning view starts below the lowest column bottom, so it clears every column.
			int bottom = Integer.MIN_VALUE;
			for (int c = 0; c < mColumnNum; c++) {
				bottom = Math.max(bottom, getColumnBottom(c));
			}
			return bottom;
		}
		// A row starts one spacing below its column's bottom.
		return getColumnBottom(getColumn(pos)) + mColumnSpace;
	}

	@Override
	protected int getItemBottom(int pos) {
		if (isHeaderOrFooterPosition(pos)) {
			int top = Integer.MAX_VALUE;
			for (int c = 0; c < mColumnNum; c++) {
				top = Math.min(top, getColumnTop(c));
			}
			return top;
		}
		// The row above ends where this column's top is; getColumnTop already leaves room for the
		// spacing.
		return getColumnTop(getColumn(pos));
	}

	/** Filled down to the shortest column's bottom. */
	@Override
	protected int getScrollChildBottom() {
		if (getChildCount() == 0) {
			return super.getScrollChildBottom();
		}
		// Filling stops when the shortest column reaches the end, so no column is left with a gap.
		int bottom = Integer.MAX_VALUE;
		for (int c = 0; c < mColumnNum; c++) {
			bottom = Math.min(bottom, getColumnBottom(c));
		}
		return bottom;
	}

	/** Filled up to the lowest column top. */
	@Override
	protected int getScrollChildTop() {
		if (getChildCount() == 0) {
			return super.getScrollChildTop();
		}
		// Filling upward continues until every column's top is covered.
		int top = Integer.MIN_VALUE;
		for (int c = 0; c < mColumnNum; c++) {
			top = Math.max(top, getColumnTop(c));
		}
		return top;
	}

	@Override
	protected void layoutChildren() {
		// each column keeps its top while the rows are laid out again from the first one
		if (getChildCount() > 0) {
			// The saved tops are used only inside super.layoutChildren, so empty columns restart
			// from their previous tops. They are cleared afterwards, so scrolling uses the
			// child-based fallback.
			mColumnTops = new int[mColumnNum];
			for (int c = 0; c < mColumnNum; c++) {
				mColumnTops[c] = getColumnTop(c);
			}
		}
		super.layoutChildren();
		mColumnTops = null;
	}

	/**
	 * enable or disable load more (footer tap and reaching the end).
	 */
	public void setPullLoadEnable(boolean enable) {
		helper.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		helper.stopRefresh();
	}

	public void stopLoadMore() {
		helper.stopLoadMore();
	}

	public void setRefreshTime(String time) {
		helper.setRefreshTime(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The helper returns a cancel event while the header takes the drag, which stops the
		// list's own scrolling.
		return super.onTouchEvent(helper.onTouchEvent(ev));
	}

	@Override
	public void computeScroll() {
		// The header height from the scroller is applied before the list's own scroll step.
		helper.computeScroll();
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(PLA_AbsListView.OnScrollListener l) {
		// This class stays the real scroll listener; l receives the forwarded callbacks.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Told after the outside listener; this may start a load-more.
		helper.onScroll(firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
