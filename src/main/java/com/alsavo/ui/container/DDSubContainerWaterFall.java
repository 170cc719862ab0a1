/*
 * Shows a component's items in a multi-column waterfall list and pages more items in as the user
 * scrolls. The constructor sets up an MListViewLayout, attaches the adapter, adds the list to root
 * and starts the first load. The list calls onLoadData, which asks DDComponentLoader for a page. A
 * network or cached result goes to adapterData, which fills the adapter and decides whether more
 * pages may be pulled. The inherited page field holds the next page number between calls.
 */
package com.alsavo.ui.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.listview.DataLoadListener;
import com.alsavo.ui.listview.MListViewLayout;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDThemeColorUtils;

public class DDSubContainerWaterFall extends DDSubContainerBase implements DataLoadListener<MListViewLayout> {

	/**
	 * Built in the field initializer, so it already exists when the constructor body runs; it uses
	 * the mContext set by the superclass constructor.
	 */
	private MListViewLayout mMListViewLayout = new MListViewLayout(mContext, null);
	private DDComponentAdapter mAdapter;
	private DDOptionsBean option;
	/**
	 * Stored by setPadding; no method shown here reads paddingTop.
	 */
	private int paddingTop, paddingBottom;

	public DDSubContainerWaterFall(Activity activity, DDModule module, DDListConfig listConfig, DDComponentConfig cmpConfig) {
		super(activity, module, listConfig, cmpConfig);
		mMListViewLayout.setListLoadCall(this);
		mMListViewLayout.getListView().setColumnNum(getColumnsNumber(), listConfig.divider != null ? DDScreenUtils.to320(listConfig.divider.height) : 0.0F); // 根据配置信息,显示每行列数
		// setPadding can only run after construction, so paddingBottom is still 0 here; bottom
		// spacing set later reaches the list through setListSpace.
		mMListViewLayout.getListView().setPadding(DDScreenUtils.to320(listConfig.marginLeft), 0, DDScreenUtils.to320(listConfig.marginRight), paddingBottom);
		mMListViewLayout.getListView().setFooterBg(listConfig.getBackgroundColor(mContext));
		// Pull-load stays off until adapterData sees a first page that is large enough.
		mMListViewLayout.getListView().setPullLoadEnable(false);
		mMListViewLayout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
		// getComponentAdapter is protected, so a subclass can supply its own adapter before the
		// list is bound to it.
		mAdapter = getComponentAdapter();
		mMListViewLayout.getListView().setAdapter(mAdapter);
		root.addView(mMListViewLayout);
		// Runs last, after the adapter is bound and the list is in root, so the first result has a
		// place to show.
		mMListViewLayout.firstLoad();
	}

	@Override
	public void onLoadData(MListViewLayout listView, boolean isRefresh) {
		loadData(isRefresh);
	}

	/**
	 * A refresh always asks for page 1; otherwise the stored page is requested. The flag is passed
	 * to the parameter builder inverted, so it is true only when loading more.
	 */
	private void loadData(final boolean isRefresh) {
		int pageNum = page;
		if (isRefresh) {
			pageNum = 1;
		}
		// page moves only in doResult. If a callback brings a null bean, or the activity is gone,
		// page stays unchanged and the next load asks for the same page again.
		DDComponentLoader.loadComponentData(componentConfig.getComponentParamters(option, !isRefresh), componentConfig, pageNum, new ObjectRCB<DDComponentBean>() {

			@Override
			public void onSuccess(DDComponentBean t) {
				doResult(t);
			}

			@Override
			public void onError(NetCode code) {
				// Callbacks can arrive after the activity is gone, so the toast and failure view
				// are skipped then.
				if (!activityIsNULL()) {
					DDToast.showToast(mContext, code.msg);
					mMListViewLayout.showFailure();
				}
			}

			@Override
			public void onCache(DDComponentBean t) {
				doResult(t);
			}

			// Both cached and network results pass through here; only a refresh is ever cached.
			private void doResult(DDComponentBean bean) {
				// Example: after a refresh page becomes 2; the next load-more asks for page 2 and
				// then sets page to 3.
				if (!activityIsNULL() && bean != null) {
					if (isRefresh) {
						page = 2;
					} else {
						page++;
					}
					adapterData(bean, isRefresh);
				}
			}
		});
	}

	public void setPadding(int paddingTop, int paddingBottom) {
		this.paddingTop = paddingTop;
		this.paddingBottom = paddingBottom;
		mMListViewLayout.getListView().setListSpace(paddingTop, paddingBottom);
	}

	public void setOption(DDOptionsBean option) {
		this.option = option;
	}

	/**
	 * Called with the results of both refresh and load-more; isRefresh is passed on to appendData
	 * unchanged.
	 */
	public void adapterData(DDComponentBean bean, boolean isRefresh) {
		if (isRefresh) {
			// The refresh time is passed as milliseconds since the epoch, turned into a decimal
			// string.
			mMListViewLayout.updateRefreshTime(System.currentTimeMillis() + "");
		}
		mAdapter.appendData(bean, isRefresh);
		mMListViewLayout.showData(true);
		// Pull-load is on only for a component list whose page has 20 or more items. Examples: 20
		// turns it on, 19 turns it off, and a non-list component always turns it off.
		mMListViewLayout.getListView().setPullLoadEnable(!componentConfig.isComponentList() || bean.getCount() < 20 ? false : true);
	}

	@Override
	protected String getContainerType() {
		return "waterfall_container";
	}

	/**
	 * A config without eachLineCount gives two columns.
	 */
	protected int getColumnsNumber() {
		return listConfig.eachLineCount == null ? 2 : listConfig.eachLineCount;
	}

	/**
	 * getItemViewType and getItemView pick the style the same way, so a recycled view always
	 * matches the type it was made for.
	 */
	protected DDComponentAdapter getComponentAdapter() {
		return new DDComponentAdapter() {

			@SuppressWarnings("unchecked")
			@Override
			public int getViewTypeCount() {
				// Asks the controller how many view types exist for the container type
				// "waterfall_container".
				return DDComponentController.getCmpItemViewCount(getContainerType());
			}

			@Override
			public int getItemViewType(int position) {
				DDComponentBean item = (DDComponentBean) getItem(position);
				DDListConfig config = listConfig;
				// An item's own style, when present, overrides the container's listConfig and is
				// cast to DDListConfig.
				if (item.config != null && item.config.style != null) {
					config = (DDListConfig) item.config.style;
				}
				return DDComponentController.getCmpItemViewIndex(getContainerType(),
						item.config.component_ui.toString(), item.getStyleOrIndex(item.config.component_ui.toString(), config),
						item.getContentPosition());
			};

			@SuppressWarnings("unchecked")
			public ViewHolder getItemView(int position) {
				DDComponentBean item = (DDComponentBean) getItem(position);
				DDListConfig config = listConfig;
				if (item.config != null && item.config.style != null) {
					config = (DDListConfig) item.config.style;
				}
				return DDComponentController.getCmpItemView(getContainerType(),
						item.config.component_ui.toString(), item.getStyleOrIndex(item.config.component_ui.toString(), config),
						mContext, module, config, item.getContentPosition());
			}

			// A new row is built only when no convertView is given. Its ViewHolder is kept as the
			// view's tag so that a reused view gets its holder back.
			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				if (convertView == null) {
					try {
						holder = getItemView(position);
						convertView = holder.holder;
						convertView.setTag(holder);
					} catch (Exception e) {
						// If building the row throws, the error is printed and holder stays null,
						// so no data is bound.
						e.printStackTrace();
					}
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				if (holder != null) {
					Object item = getItem(position);
					// Data is bound on every call, for new and reused rows alike, because a reused
					// view still holds an earlier item.
					holder.setData(position, item);
				}
				return convertView;
			};

		};
	}
}
