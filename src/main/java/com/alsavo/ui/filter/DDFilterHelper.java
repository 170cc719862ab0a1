package com.alsavo.ui.filter;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.ui.filter.view.DDFilterMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the registered filter menu views in the order they were added and forwards selection
 * changes to one external listener.
 */
public class DDFilterHelper {

	private List<DDFilterMenuView> filterViews = new ArrayList<DDFilterMenuView>();
	private IFilterChangeListener listener;
	private ArrayList<DDConditionBean> conditions = new ArrayList<DDConditionBean>();
	private ArrayList<DDFilterBean> filterBeen = new ArrayList<DDFilterBean>();
	private IOnCmpFilterClickListener cmpFilterClickListener;

	public void init() {

	}

	/**
	 * 按顺序添加view
	 * 
	 * @param view
	 */
	public void addFilterView(DDFilterMenuView view) {
		// 如果要更改filter，会有两次注册界面为0的情况存在
		// 注：这样导致了我们一次性该一个界面时只能添加一个界面到里面。
		for (int i = 0; i < filterViews.size(); i++) {
			// A view with tag TAG_IN_CONTAIN is dropped before the new view is appended, so at most
			// one TAG_IN_CONTAIN view stays registered. Removing by index while counting up skips
			// the element that slides into slot i.
			if (filterViews.get(i).tag == DDFilterMenuView.TAG_IN_CONTAIN) {
				filterViews.remove(i);
			}
		}

		// Appended after the cleanup, so the newest view always ends up last.
		filterViews.add(view);
	}

	public void unResigister() {
		filterViews.clear();
	}

	/**
	 * 外部点击回调
	 * 
	 */
	public void setOnFilteChangerListener(IFilterChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 同步菜单状态
	 * 
	 */
	public void syncTitleState() {
		for (DDFilterMenuView view : filterViews) {
			view.syncTitleState();
		}
	}

	/**
	 * 通知目标界面，选中项目改变
	 * 
	 * @param conditions
	 */
	public void changeFilter(ArrayList<DDConditionBean> conditions,
			boolean isRefresh) {
		// The conditions are stored before the listener runs, so getCurrentCondition already
		// returns the new list inside the callback.
		setCurrentConditions(conditions);
		if (listener != null) {
			listener.onFilterChange(conditions, isRefresh);
		}
	}

	/**
	 * 从外部打开目标面板
	 * 
	 * @param filterBean
	 */
	public void openPanel(DDFilterBean filterBean) {
		for (DDFilterMenuView filterView : filterViews) {
			// Only views whose tag is TAG_FLOAT_CONTAIN are opened from outside.
			if (filterView.tag == DDFilterMenuView.TAG_FLOAT_CONTAIN) {
				filterView.openPanel(filterBean);
			}
		}
	}

	public ArrayList<DDConditionBean> getCurrentCondition() {
		return conditions;
	}

	public void setCurrentConditions(ArrayList<DDConditionBean> conditons) {
		// Holds the caller's list by reference, not a copy.
		this.conditions = conditons;
	}

	public void updateFilterBeen(ArrayList<DDFilterBean> filterBeen) {
		this.filterBeen = filterBeen;
	}

	public ArrayList<DDFilterBean> getCurrFilterBeen() {
		return filterBeen;
	}

	public void setOnCmpFilterClickListener(
			IOnCmpFilterClickListener cmpFilterClickListener) {
		this.cmpFilterClickListener = cmpFilterClickListener;
	}

	public IOnCmpFilterClickListener getOnCmpFilterClickListener() {
		return cmpFilterClickListener;
	}
}
