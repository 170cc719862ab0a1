/*
 * Shows a module's components as rows of a pull-to-refresh list, with a filter menu that stays
 * pinned at the top and an inline video that is paused once its row scrolls out of view.
 * ListViewLayout calls onLoadData. On a refresh with a filter menu configured, the menu component
 * is fetched first, the floating menu and its DDFilterHelper are built, and then page 1 is loaded.
 * Otherwise the page is fetched straight away. Results pass through adapterData into the shared
 * adapter, which also records the menu row's index for the scroll listener. Filter changes and
 * menu taps return through onFilterChange and onCmpFilterClicked, which both jump the list so the
 * menu row sits at the top.
 */
package com.alsavo.ui.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.component.v2.DDComponentFilterMenu;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.filter.DDFilterHelper;
import com.alsavo.ui.filter.IFilterChangeListener;
import com.alsavo.ui.filter.IOnCmpFilterClickListener;
import com.alsavo.ui.listview.DataLoadListener;
import com.alsavo.ui.listview.ListViewLayout;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDThemeColorUtils;
import com.sina.sinavideo.sdk.VDVideoViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own load listener and as the filter helper's change and click listener, but the
 * helper listeners are registered only inside initFilterMenu.
 */
public class DDSubContainerList extends DDSubContainerBase implements DataLoadListener<ListViewLayout>, IFilterChangeListener, IOnCmpFilterClickListener {
    private ListViewLayout mListViewLayout;
    private DDFilterHelper mDDFilterHelper;
    private DDComponentFilterMenu mDDComponentFilterMenu;

    /**
     * Adapter position of the filter menu row, or -1 when there is none. It is recomputed only on
     * refresh loads, and onScroll adds the header count to it before comparing it with list
     * positions.
     */
    private int filterMenuIndex;
    /**
     * While false, onScroll leaves the menu visibility alone. onCmpFilterClicked clears it while a
     * panel is open, and onFilterChange sets it back.
     */
    private boolean isNeedHandleScroll = true;
    /**
     * The list's top padding, also used as the floating menu's top margin and as the height at
     * which the in-list menu row counts as scrolled under it.
     */
    private int paddingTop;
    private int paddingBottom;

    /**
     * Menu component from the last filter menu load, sent with every data request. It stays null
     * until a menu loads.
     */
    private DDComponentBean filterBean;
    private DDOptionsBean option;
    private DDComponentAdapter mAdapter;

    /**
     * Static, so every instance shares one value. -1 means no row is playing, and
     * checkIfPlaying2Pause sets it back to -1.
     */
    public static int curPlaypostion = -1;

    public DDSubContainerList(Activity context, DDModule module, DDListConfig listConfig, DDComponentConfig componentConfig) {
        super(context, module, listConfig, componentConfig);
        mListViewLayout = new ListViewLayout(context, null);
        // Starts disabled; adapterData turns load-more on once a page returns at least 20 items.
        mListViewLayout.getListView().setPullLoadEnable(false);
        mListViewLayout.getListView().setOnScrollListener(mOnScrollListener);
        mListViewLayout.setListLoadCall(this);
        mListViewLayout.getListView().setFooterBg(listConfig.getBackgroundColor(mContext));
        mListViewLayout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
        // The adapter is attached before firstLoad because every load result is appended to
        // mAdapter.
        mAdapter = getComponentAdapter();
        mListViewLayout.getListView().setAdapter(mAdapter);
        root.addView(mListViewLayout);
        mListViewLayout.firstLoad();
    }

    @Override
    protected String getContainerType() {
        return "list_container";
    }

    /**
     * Each row is a DDComponentBean. DDComponentController picks its view type and builds its view
     * from the container type, the component's UI name, its style or index, and its content
     * position.
     */
    protected DDComponentAdapter getComponentAdapter() {
        return new DDComponentAdapter() {
            @Override
            public int getViewTypeCount() {
                return DDComponentController.getCmpItemViewCount(getContainerType());
            }

            @Override
            public int getItemViewType(int position) {
                DDComponentBean cmpBean = (DDComponentBean) getItem(position);
                DDListConfig itemStyle = listConfig;
                // A component's own style overrides the container's listConfig and is cast to
                // DDListConfig.
                if (cmpBean.config != null && cmpBean.config.style != null) {
                    itemStyle = (DDListConfig) cmpBean.config.style;
                }
                // Must resolve the same way as getItemView, or a recycled view could receive a
                // holder of another type.
                return DDComponentController.getCmpItemViewIndex(getContainerType(), cmpBean.config.component_ui.toString(),
                        cmpBean.getStyleOrIndex(cmpBean.config.component_ui.toString(), itemStyle),
                        cmpBean.getContentPosition());
            }

            public ViewHolder getItemView(int position) {
                DDComponentBean cmpBean = (DDComponentBean) getItem(position);
                DDListConfig cfg = listConfig;
                if (cmpBean.config != null && cmpBean.config.style != null) {
                    cfg = (DDListConfig) cmpBean.config.style;
                }
                return DDComponentController.getCmpItemView(getContainerType(),
                        cmpBean.config.component_ui.toString(),
                        cmpBean.getStyleOrIndex(cmpBean.config.component_ui.toString(), cfg), mContext, module, cfg, cmpBean.getContentPosition());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // A holder is built only for a fresh view and is stored as its tag, so a recycled
                // view gets its holder back. If building throws, the error is printed and holder
                // stays null, so nothing is bound.
                if (convertView == null) {
                    try {
                        holder = getItemView(position);
                        convertView = holder.holder;
                        convertView.setTag(holder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (holder != null) {
                    Object data = getItem(position);
                    holder.setData(position, data);
                    // Each bound holder gets the shared video container and the adapter. A filter
                    // menu row also gets the same DDFilterHelper as the floating menu.
                    setVideoView(holder);
                    setBaseAdapter(holder);
                    if (holder instanceof DDComponentFilterMenu) {
                        ((DDComponentFilterMenu) holder).setFilterHelper(mDDFilterHelper);
                    }

                }
                return convertView;
            }
        };
    }

    @Override
    public void onLoadData(ListViewLayout listView, boolean isRefresh) {
        // The menu fetch ends by calling loadData(true) itself, so a refresh with a menu never
        // reaches loadData directly. Load-more always does.
        if (componentConfig.hasFilterMenu() && isRefresh) {
            loadFilterMenuComponent(componentConfig.getCmpFilterMenuConfig().id, componentConfig);
        } else {
            loadData(isRefresh);
        }
    }

    private void loadData(final boolean isRefresh) {
        // Conditions stay null until a filter menu has created the helper.
        List<DDConditionBean> conditions = null;
        if (mDDFilterHelper != null) {
            conditions = mDDFilterHelper.getCurrentCondition();
        }
        // A refresh always asks for page 1; load-more asks for the current page. For example,
        // after a refresh sets page to 2, load-more requests page 2 and, on success, page becomes
        // 3.
        int pageNum = page;
        if (isRefresh) {
            pageNum = 1;
        }
        DDComponentLoader.loadComponentData(componentConfig.getComponentParamters(conditions, option, !isRefresh),
                componentConfig, pageNum, filterBean, new ObjectRCB<DDComponentBean>() {
            @Override
            public void onSuccess(DDComponentBean t) {
                doResult(t);
            }

            @Override
            public void onError(NetCode code) {
                // page is left unchanged, so a retry asks for the same page again.
                DDToast.showToast(mContext, code.msg);
                mListViewLayout.showFailure();
            }

            @Override
            public void onCache(DDComponentBean t) {
                doResult(t);
            }

            private void doResult(DDComponentBean bean) {
                // When activityIsNULL() reports true, the result is dropped without touching page
                // or any view.
                if (activityIsNULL()) {
                    return;
                }
                if (bean == null) return;
                // After page 1 the next request is page 2; each later success moves page on by
                // one. Only refresh requests get onCache, and both callbacks then set page to 2.
                if (isRefresh) {
                    page = 2;
                } else {
                    page++;
                }
                adapterData(bean, isRefresh);
            }

        });
    }

    /**
     * Only initFilterMenu and onScroll read the stored top value, so a menu already added keeps
     * the margin it was given.
     */
    public void setPadding(int top, int bottom) {
        paddingTop = top;
        paddingBottom = bottom;
        mListViewLayout.getListView().setPadding(top, bottom);
    }

    public void setOption(DDOptionsBean option) {
        this.option = option;
    }

    /**
     * On refresh, the refresh time is stamped and any video is paused and detached before
     * appendData replaces the rows. filterMenuIndex is then recomputed from the new rows.
     */
    public void adapterData(DDComponentBean bean, boolean isRefresh) {
        if (isRefresh) {
            mListViewLayout.updateRefreshTime(System.currentTimeMillis() + "");
            checkIfPlaying2Pause();
        }
        mAdapter.appendData(bean, isRefresh);
        if (isRefresh) {
            filterMenuIndex = getFilterMenuIndex();
        }
        mListViewLayout.showData(true);
        // Load-more stays on only for component lists whose page held 20 or more items: 20 turns
        // it on, 19 turns it off.
        mListViewLayout.getListView().setPullLoadEnable(componentConfig.isComponentList() && bean.getCount() >= 20);
    }

    /**
     * Fetches the menu component by the id in the menu config. Both onSuccess and onCache route to
     * doResult, which builds the menu from bean.filterCmp and then loads page 1.
     */
    private void loadFilterMenuComponent(String id, DDComponentConfig componentConfig) {
        DDComponentLoader.loadComponentData(id, componentConfig, new ObjectRCB<DDComponentBean>() {

            @Override
            public void onSuccess(DDComponentBean t) {
                if (t == null) return;
                doResult(t);
            }

            @Override
            public void onError(NetCode code) {
                if (activityIsNULL()) {
                    return;
                }
                DDToast.showToast(mContext, code.msg);
                mListViewLayout.showFailure();
            }

            @Override
            public void onCache(DDComponentBean t) {
                doResult(t);
            }

            public void doResult(DDComponentBean bean) {
                if (bean == null) return;
                // If filterCmp is null, initFilterMenu does nothing, but page 1 still loads.
                initFilterMenu(bean.filterCmp);
                loadData(true);
            }

        });
    }

    /**
     * Can run more than once. It reuses the menu view and helper it already has, and adds the view
     * only while it has no parent, since Android rejects adding a child that already has one.
     */
    private void initFilterMenu(DDComponentBean bean) {
        if (bean != null) {
            filterBean = bean;
            DDComponentCfg componentCfg = (DDComponentCfg) componentConfig.getCmpFilterMenuConfig().style;
            if (mDDComponentFilterMenu == null) {
                mDDComponentFilterMenu = new DDComponentFilterMenu(mContext, module, componentCfg);
            }
            if (mDDFilterHelper == null) {
                mDDFilterHelper = new DDFilterHelper();
            }
            mDDComponentFilterMenu.initView(bean);
            mDDComponentFilterMenu.setFilterHelper(mDDFilterHelper);
            // The floating menu fills the root over the list, pushed down by the current top
            // padding.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = paddingTop;
            if (mDDComponentFilterMenu.getView().getParent() == null) {
                root.addView(mDDComponentFilterMenu.getView(), params);
            }
            mDDComponentFilterMenu.setVisibility(View.VISIBLE);
            // Until this runs, the helper has no listeners and the two filter callbacks never
            // fire.
            mDDFilterHelper.setOnFilteChangerListener(this);
            mDDFilterHelper.setOnCmpFilterClickListener(this);
            mDDComponentFilterMenu.getView().setFocusable(true);
        }
    }

    public void setVideoView(ViewHolder holder) {
        holder.setVideoView(((DDUIApplication) mContext.getApplicationContext()).videoContainer);
    }

    public void setBaseAdapter(ViewHolder holder) {
        holder.setBaseAdapter(mAdapter);
    }

    // 筛选结果回调
    @Override
    public void onFilterChange(ArrayList<DDConditionBean> condition, boolean filterLoadData) {
        // Turns sticky handling back on and rebinds rows so the in-list menu row shows the new
        // state. If filterLoadData is true, page 1 is reloaded with the new conditions, and the
        // menu row is scrolled to the top.
        isNeedHandleScroll = true;
        mListViewLayout.getListView().scrollBy(0, 0);
        mAdapter.notifyDataSetChanged();
        if (filterLoadData) {
            loadData(true);
        }
        scrollFilterToTop();
    }

    /**
     * Linear scan that returns the first row whose config is a filter menu, or -1 when the config
     * has no menu or none is found. For rows [banner, menu, item], it returns 1.
     */
    private int getFilterMenuIndex() {
        if (componentConfig.hasFilterMenu()) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                DDComponentBean rowBean = (DDComponentBean) mAdapter.getItem(i);
                if (rowBean != null && rowBean.config.isFilterMenu()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Keeps the menu pinned: the floating copy is shown exactly when the in-list row is hidden,
     * and this is also where a playing video is paused once its row leaves view.
     */
    AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (isNeedHandleScroll) {
                int position = filterMenuIndex;
                if (position >= 0) {
                    // Converts to list numbering. With the menu at 1 and one header, tab_index is
                    // 2, and with firstVisibleItem 1 the row is child 1.
                    int tab_index = position + ((ListView) view).getHeaderViewsCount();
                    if (tab_index >= firstVisibleItem && tab_index < firstVisibleItem + visibleItemCount && visibleItemCount > 0) {
                        View menuRowView = view.getChildAt(tab_index - firstVisibleItem);
                        // Once the row's top reaches the top padding, the row is hidden and the
                        // floating copy takes its place.
                        if (menuRowView.getTop() <= paddingTop) {
                            mDDComponentFilterMenu.getView().setVisibility(View.VISIBLE);
                            menuRowView.setVisibility(View.INVISIBLE);
                        } else {
                            mDDComponentFilterMenu.getView().setVisibility(View.INVISIBLE);
                            menuRowView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A row below the visible range hides the floating copy. A row already
                        // scrolled past, or a call with no visible items, shows it.
                        if (tab_index >= firstVisibleItem + visibleItemCount && visibleItemCount > 0) {
                            mDDComponentFilterMenu.getView().setVisibility(View.INVISIBLE);
                        } else {
                            mDDComponentFilterMenu.getView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            if (curPlaypostion != -1) {
                // The two checks combine into curPlaypostion + 1 < firstVisibleItem. With
                // curPlaypostion 3, the video pauses once firstVisibleItem is 5 or more.
                if (firstVisibleItem != 0 && curPlaypostion + 1 <= firstVisibleItem && curPlaypostion + 1 != firstVisibleItem
                        ) {
                    checkIfPlaying2Pause();

                }
                // With curPlaypostion 3, the video pauses when the last visible position is 3 or
                // less.
                if (curPlaypostion + 1 > view.getLastVisiblePosition()) {
                    checkIfPlaying2Pause();
                }
            }

        }
    };

    @Override
    public void onCmpFilterClicked(View cmpView, DDFilterBean filterBean) {
        // Child index of the menu row, computed from the scroll state before scrollFilterToTop
        // moves the list.
        int index = getFilterMenuIndex() + mListViewLayout.getListView().getHeaderViewsCount() - //headerview的索引
                mListViewLayout.getListView().getFirstVisiblePosition();// 第一条的索引
        final View menuRowView = mListViewLayout.getListView().getChildAt(index);
        scrollFilterToTop();
        menuRowView.setVisibility(View.INVISIBLE);
        mDDComponentFilterMenu.getView().setVisibility(View.VISIBLE);
        mDDFilterHelper.openPanel(filterBean);
        // Stops onScroll from changing menu visibility while the panel is open; onFilterChange
        // turns it back on.
        isNeedHandleScroll = false;
    }

    private void scrollFilterToTop() {
        int headerCount = mListViewLayout.getListView().getHeaderViewsCount();
        int index = getFilterMenuIndex() + headerCount;
        // Places the menu row flush with the list's top edge.
        mListViewLayout.getListView().setSelectionFromTop(index, 0);
    }

    /**
     * Pauses the shared player if it is playing, then detaches the video container by clearing
     * every child of its parent. This also runs on each refresh and whenever the playing row
     * scrolls away.
     */
    public void checkIfPlaying2Pause() {
        if (VDVideoViewController.getInstance(mContext) != null) {
            if (VDVideoViewController.getInstance(mContext).getIsPlaying()) {
                VDVideoViewController.getInstance(mContext).onPause();
            }
        }

        View videoContainer = ((DDUIApplication) mContext.getApplicationContext()).videoContainer;
        if (videoContainer != null) {
            if (videoContainer.getParent() != null) {
                ((ViewGroup) videoContainer.getParent()).removeAllViews();
            }
        }

        curPlaypostion = -1;
    }

}
