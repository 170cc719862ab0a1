package com.alsavo.ui.filter;

import com.alsavo.commons.bean.DDConditionBean;

import java.util.ArrayList;

/**
 * Receives the selected conditions. The flag is whatever changeFilter was given as isRefresh.
 */
public interface IFilterChangeListener {
	/**
	 * returns the conditionBeans which are selected
	 * 
	 * @param conditionBeans
	 * @param isRefresh
	 */
	public void onFilterChange(ArrayList<DDConditionBean> conditionBeans,
			boolean isRefresh);
}
