/*
 * Makes list rows grow as they scroll toward the top: the first data row sits at maxHeight, the
 * rest at minHeight, and as a row slides above the top edge the row below it grows toward
 * maxHeight. setChildOptions turns each visible child's top into a ChildOption for the next
 * position; trackMotionScroll runs it, onMeasureChild measures rows from those heights and reports
 * a scale, and getItemTop and getItemBottom shift rows by the stored offsets.
 */
package com.alsavo.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 可以实现item大小随意拖动的listview
 * 
 */
public class ScaleListView extends PLA_ListView {

	private static final int MAX_HEIGHT = 480;
	private static final int MIN_HEIGHT = 175;

	private boolean isScrollAuto;
	private int maxHeight = MAX_HEIGHT;
	private int minHeight = MIN_HEIGHT;

	private OnItemScaleChangeListener mOnItemScaleChangeListener;

	/**
	 * Keyed by adapter position including headers; entries are created on first lookup and then
	 * reused.
	 */
	private SparseArray<ChildOption> mChildOptions;

	/**
	 * Width inside the list padding, set in onMeasure and used as the exact width of every
	 * non-fixed row.
	 */
	private int columnWidth;

	public ScaleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mChildOptions = new SparseArray<ChildOption>();

		minHeight = MIN_HEIGHT;
		maxHeight = MAX_HEIGHT;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public void setOnItemScaleChangeListener(OnItemScaleChangeListener l) {
		mOnItemScaleChangeListener = l;
	}

	/**
	 * Scale is clamped to 0..1 and the position is made relative to the data by subtracting the
	 * header count; nothing happens when no listener is set.
	 */
	private void invokeOnItemScaleChangeListener(View child, int position, float scale) {
		if (mOnItemScaleChangeListener != null) {
			if (scale < 0)
				scale = 0;
			if (scale > 1)
				scale = 1;

			mOnItemScaleChangeListener.onItemScaleChange(this, child, position
					- getHeaderViewsCount(), scale);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		columnWidth = getMeasuredWidth() - mListPadding.left - mListPadding.right;
	}

	@Override
	protected void onMeasureChild(View child, int position, int widthMeasureSpec,
			int heightMeasureSpec) {
		if (isFixedView(child)) {
			child.measure(widthMeasureSpec, heightMeasureSpec);
		} else {
			ChildOption childOption = getChildOption(position);
			// A height of 0 means setChildOptions has not sized this position yet. The first data
			// row on screen is measured at full height and every other row at minimum height; as
			// below, the row is told its scale before it is measured, so its content can follow.
			if (childOption.height == 0) {
				if (position == mFirstPosition + getHeaderViewsCount()) {
					invokeOnItemScaleChangeListener(child, position, 1);
					child.measure(columnWidth | MeasureSpec.EXACTLY,
							maxHeight | MeasureSpec.EXACTLY);
				} else {
					invokeOnItemScaleChangeListener(child, position, 0);
					child.measure(columnWidth | MeasureSpec.EXACTLY,
							minHeight | MeasureSpec.EXACTLY);
				}
			} else {
				// The listener hears only when the target height differs from the current one.
				// Height 297 with the default 175 and 480 gives (297 - 175) / 305 = 0.4.
				if (child.getHeight() != childOption.height) {
					float scale = (float) (childOption.height - minHeight)
							/ (maxHeight - minHeight);

					invokeOnItemScaleChangeListener(child, position, scale);
				}
				child.measure(columnWidth | MeasureSpec.EXACTLY,
						childOption.height | MeasureSpec.EXACTLY);
			}
		}
	}

	@Override
	boolean trackMotionScroll(int deltaY, int incrementalDeltaY) {
		boolean result = super.trackMotionScroll(deltaY, incrementalDeltaY);
		// When the superclass returns false, offsets are recalculated and rows whose height no
		// longer matches are asked to relayout.
		if (result == false) {
			setChildOptions(true);
		}
		return result;
	}

	@Override
	void invokeOnItemScrollListener() {
		super.invokeOnItemScrollListener();
	}

	@Override
	protected int getScrollChildBottom() {
		return super.getScrollChildBottom();
	}

	@Override
	protected int getScrollChildTop() {
		return super.getScrollChildTop();
	}

	@Override
	protected int getItemTop(int pos) {
		// Header and footer positions take no offset and are placed from the scroll child edges
		// the superclass reports.
		if (isHeaderOrFooterPosition(pos)) {
			return getScrollChildBottom();
		}

		ChildOption childOption = getChildOption(pos);
		return super.getItemTop(pos) + childOption.topOffset;
	}

	/**
	 * Subtracted from each child's top in setChildOptions; a subclass can override it to move the
	 * line at which rows start growing.
	 */
	protected int getTopSpace() {
		return 0;
	}

	@Override
	protected int getItemBottom(int pos) {
		if (isHeaderOrFooterPosition(pos)) {
			return getScrollChildTop();
		}

		ChildOption childOption = getChildOption(pos);
		return super.getItemBottom(pos) + childOption.bottomOffset;
	}

	private boolean isHeaderOrFooterPosition(int pos) {
		return mAdapter.getItemViewType(pos) == AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
	}

	private void setChildOptions(boolean isRequestLayout) {
		int childCount = getChildCount();
		if (childCount == 0)
			return;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (isFixedView(child))
				continue;

			int top = child.getTop() - getTopSpace();

			int position = i + mFirstPosition;

			// The first data row is pinned at full height with no top offset.
			if (position == getHeaderViewsCount()) {
				ChildOption firstChildOption = getChildOption(position);
				firstChildOption.topOffset = 0;
				firstChildOption.bottomOffset = maxHeight - minHeight;
				firstChildOption.height = maxHeight;
			}

			// Each child sets the option of the row below it, so the last visible child also
			// prepares the position after it.
			ChildOption nextChildOption = getChildOption(position + 1);

			if (top < 0) {
				// With 175 and 480, a child whose top is -70 gives offset round(305 * 70 / 175) =
				// 122, so the next row is raised by 122 and sized 297; a top of -175 or less
				// yields the full 305 and height 480.
				int offset = Math
						.round(((maxHeight - minHeight) * ((float) -top / minHeight)));
				if (offset > maxHeight - minHeight)
					offset = maxHeight - minHeight;

				nextChildOption.topOffset = -offset;

				int height = minHeight + offset;
				if (height > maxHeight)
					height = maxHeight;
				if (height < minHeight)
					height = minHeight;
				nextChildOption.height = height;
			} else {
				nextChildOption.topOffset = 0;
				nextChildOption.height = minHeight;
			}

			nextChildOption.bottomOffset = maxHeight - minHeight;

			ChildOption childOption = getChildOption(position);

			if (isRequestLayout) {
				if (child.getHeight() != childOption.height) {
					child.requestLayout();
				}
			}
		}
	}

	@SuppressWarnings("unused")
	private void autoScrollToChildTop() {
		if (isScrollAuto == false) {
			post(new Runnable() {
				@Override
				public void run() {
					int childCount = getChildCount();
					if (childCount < 1) {
						return;
					}

					for (int i = 0; i < childCount; i++) {
						View child = getChildAt(i);

						int top = child.getTop();
						if (top >= 0) {
							continue;
						}

						if (Math.abs(top) < minHeight) {
							if (Math.abs(top) > minHeight / 2) {
								smoothScrollBy(minHeight - Math.abs(top), 500);
							} else {
								smoothScrollBy(child.getTop(), 500);
							}
							break;
						}
					}
					isScrollAuto = true;
				}
			});
		}
	}

	/**
	 * A new entry is all zeros; its height of 0 is what onMeasureChild treats as not yet sized.
	 */
	private ChildOption getChildOption(int position) {
		if (mChildOptions.indexOfKey(position) < 0) {
			ChildOption childOption = new ChildOption();
			mChildOptions.put(position, childOption);
			return mChildOptions.get(position);
		} else {
			return mChildOptions.get(position);
		}
	}

	/**
	 * Per-position layout data: pixel shifts added to the superclass's item top and bottom, and
	 * the exact height the row is measured at.
	 */
	private class ChildOption {
		int topOffset;
		int bottomOffset;
		int height;
	}

	/**
	 * Receives the row, its position counted without headers, and a scale from 0 at minHeight to 1
	 * at maxHeight.
	 */
	public interface OnItemScaleChangeListener {
		public void onItemScaleChange(ViewGroup parent, View child, int position,
				float scale);
	}
}
