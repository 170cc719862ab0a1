// Stand-in for PLA_ListView of the PinterestLikeAdapterView library (huewu), which no registry
// serves: the adapter half of a small vertical list. mAdapter wraps the header and footer views
// (view type -2) around the data; each child is measured through onMeasureChild and placed below
// (getItemTop) or above (getItemBottom) the children already there; data views are recycled by type.
package com.alsavo.ui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class PLA_ListView extends PLA_AbsListView {

	protected ListAdapter mAdapter;
	private ListAdapter mDataAdapter;
	private final ArrayList<View> mHeaderViews = new ArrayList<View>();
	private final ArrayList<View> mFooterViews = new ArrayList<View>();
	/** data views of the last layout by position, offered back to the adapter for that position */
	private final SparseArray<View> mActiveViews = new SparseArray<View>();
	/** detached data views by view type */
	private final SparseArray<ArrayList<View>> mScrapViews = new SparseArray<ArrayList<View>>();
	/** position the next layout puts at the top, -1 for none */
	private int mSelection = -1;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	public PLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mDataAdapter != null) {
			mDataAdapter.unregisterDataSetObserver(mObserver);
		}
		mDataAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mAdapter = new FixedViewsAdapter();
		// views made by the old adapter are not handed to the new one
		removeAllViews();
		mActiveViews.clear();
		mScrapViews.clear();
		mSelection = 0;
		dataChanged();
	}

	public int getHeaderViewsCount() {
		return mHeaderViews.size();
	}

	/**
	 * This is accepted after setAdapter too, unlike the library's list, which throws once an
	 * adapter is set.
	 */
	public void addHeaderView(View v) {
		mHeaderViews.add(v);
		dataChanged();
	}

	public boolean removeHeaderView(View v) {
		boolean removed = mHeaderViews.remove(v);
		if (removed) {
			dataChanged();
		}
		return removed;
	}

	public void addFooterView(View v) {
		mFooterViews.add(v);
		dataChanged();
	}

	public void setSelection(int position) {
		mSelection = position;
		requestLayout();
	}

	protected boolean isFixedView(View v) {
		return mHeaderViews.contains(v) || mFooterViews.contains(v);
	}

	/** Measures a child before it is placed; the width spec is the list's inner width. */
	protected void onMeasureChild(View child, int position, int widthMeasureSpec, int heightMeasureSpec) {
		child.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/** The left of item pos. */
	protected int getItemLeft(int pos) {
		return mListPadding.left;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildren();
	}

	/**
	 * Lays the children out again from the first child's top (or from the pending selection at the
	 * list's top), re-measuring each.
	 */
	protected void layoutChildren() {
		int count = getChildCount();
		int top = count > 0 ? getChildAt(0).getTop() : mListPadding.top;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (((ItemParams) child.getLayoutParams()).viewType != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
				mActiveViews.put(mFirstPosition + i, child);
			}
		}
		removeAllViewsInLayout();
		if (mSelection >= 0) {
			mFirstPosition = mSelection;
			top = mListPadding.top;
			mSelection = -1;
		}
		mFirstPosition = Math.max(0, Math.min(mFirstPosition, mItemCount - 1));
		if (mItemCount > 0) {
			addChild(mFirstPosition, top, true);
			fillDown();
			fillUp();
			closeGap();
		}
		for (int i = 0; i < mActiveViews.size(); i++) {
			addScrap(mActiveViews.valueAt(i));
		}
		mActiveViews.clear();
		invokeOnItemScrollListener();
	}

	@Override
	boolean trackMotionScroll(int deltaY, int incrementalDeltaY) {
		int count = getChildCount();
		if (count == 0) {
			return true;
		}
		int end = getHeight() - mListPadding.bottom;
		// one step moves less than the list's height, so a child stays to lay the next ones against
		int step = Math.max(1, end - mListPadding.top - 1);
		int delta = Math.max(-step, Math.min(step, incrementalDeltaY));
		if (delta > 0 && mFirstPosition == 0) {
			delta = Math.min(delta, Math.max(0, mListPadding.top - childrenTop()));
		} else if (delta < 0 && mFirstPosition + count == mItemCount) {
			delta = Math.max(delta, Math.min(0, end - childrenBottom()));
		}
		if (delta == 0) {
			return true;
		}
		offsetChildren(delta);
		if (delta < 0) {
			while (getChildCount() > 1 && getChildAt(0).getBottom() <= mListPadding.top) {
				addScrap(getChildAt(0));
				removeViewsInLayout(0, 1);
				mFirstPosition++;
			}
		} else {
			int n;
			while ((n = getChildCount()) > 1 && getChildAt(n - 1).getTop() >= end) {
				addScrap(getChildAt(n - 1));
				removeViewsInLayout(n - 1, 1);
			}
		}
		fillDown();
		fillUp();
		closeGap();
		invokeOnItemScrollListener();
		invalidate();
		return false;
	}

	private void fillDown() {
		int end = getHeight() - mListPadding.bottom;
		int pos = mFirstPosition + getChildCount();
		while (pos < mItemCount && getScrollChildBottom() < end) {
			addChild(pos, getItemTop(pos), true);
			pos++;
		}
	}

	private void fillUp() {
		while (mFirstPosition > 0 && getScrollChildTop() > mListPadding.top) {
			int bottom = getItemBottom(mFirstPosition - 1);
			mFirstPosition--;
			addChild(mFirstPosition, bottom, false);
		}
	}

	/** Adds item pos below the children with its top at edge, or above them with its bottom at edge. */
	private void addChild(int pos, int edge, boolean below) {
		int type = mAdapter.getItemViewType(pos);
		View convertView = mActiveViews.get(pos);
		if (convertView != null && ((ItemParams) convertView.getLayoutParams()).viewType == type) {
			mActiveViews.remove(pos);
		} else {
			ArrayList<View> scrap = mScrapViews.get(type);
			convertView = scrap == null || scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
		}
		View child = mAdapter.getView(pos, convertView, this);
		ViewGroup.LayoutParams vlp = child.getLayoutParams();
		ItemParams lp = vlp instanceof ItemParams ? (ItemParams) vlp : vlp != null ? new ItemParams(vlp)
				: new ItemParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lp.viewType = type;
		addViewInLayout(child, below ? -1 : 0, lp, true);
		int width = getMeasuredWidth() - mListPadding.left - mListPadding.right;
		int heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		onMeasureChild(child, pos, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		int top = below ? edge : edge - child.getMeasuredHeight();
		int left = getItemLeft(pos);
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
	}

	/** Closes a gap left at the top, or at the bottom when there is more above. */
	private void closeGap() {
		int end = getHeight() - mListPadding.bottom;
		int delta = 0;
		if (mFirstPosition == 0 && childrenTop() > mListPadding.top) {
			delta = mListPadding.top - childrenTop();
		} else if (mFirstPosition + getChildCount() == mItemCount && childrenBottom() < end
				&& childrenTop() < mListPadding.top) {
			delta = Math.min(end - childrenBottom(), mListPadding.top - childrenTop());
		}
		if (delta != 0) {
			offsetChildren(delta);
			fillDown();
			fillUp();
		}
	}

	/** Keeps a detached data view for the next item of its type. */
	private void addScrap(View child) {
		int type = ((ItemParams) child.getLayoutParams()).viewType;
		if (type == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
			return;
		}
		ArrayList<View> scrap = mScrapViews.get(type);
		if (scrap == null) {
			scrap = new ArrayList<View>();
			mScrapViews.put(type, scrap);
		}
		scrap.add(child);
	}

	private void offsetChildren(int delta) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			getChildAt(i).offsetTopAndBottom(delta);
		}
	}

	private int childrenTop() {
		int top = Integer.MAX_VALUE;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			top = Math.min(top, getChildAt(i).getTop());
		}
		return top;
	}

	private int childrenBottom() {
		int bottom = Integer.MIN_VALUE;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			bottom = Math.max(bottom, getChildAt(i).getBottom());
		}
		return bottom;
	}

	private void dataChanged() {
		mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
		requestLayout();
	}

	/** The data adapter with the header views before it and the footer views after it. */
	private class FixedViewsAdapter extends BaseAdapter {

		private int dataCount() {
			return mDataAdapter == null ? 0 : mDataAdapter.getCount();
		}

		private View fixedView(int pos) {
			if (pos < mHeaderViews.size()) {
				return mHeaderViews.get(pos);
			}
			int footer = pos - mHeaderViews.size() - dataCount();
			return footer >= 0 ? mFooterViews.get(footer) : null;
		}

		@Override
		public int getCount() {
			return mHeaderViews.size() + dataCount() + mFooterViews.size();
		}

		@Override
		public Object getItem(int pos) {
			return fixedView(pos) != null ? null : mDataAdapter.getItem(pos - mHeaderViews.size());
		}

		@Override
		public long getItemId(int pos) {
			return fixedView(pos) != null ? -1 : mDataAdapter.getItemId(pos - mHeaderViews.size());
		}

		@Override
		public int getItemViewType(int pos) {
			return fixedView(pos) != null ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mDataAdapter.getItemViewType(pos - mHeaderViews.size());
		}

		@Override
		public int getViewTypeCount() {
			return mDataAdapter == null ? 1 : mDataAdapter.getViewTypeCount();
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View fixed = fixedView(pos);
			return fixed != null ? fixed : mDataAdapter.getView(pos - mHeaderViews.size(), convertView, parent);
		}
	}

	/** Layout params that remember the view type the child was made for. */
	private static class ItemParams extends ViewGroup.LayoutParams {
		int viewType;

		ItemParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
