/*
 * Shows a module's components as rows of a ScaleListView, whose rows are sized between a minimum
 * and maximum height and are told their current scale as the list scrolls. ListViewLayout calls
 * onLoadData. A refresh with a filter menu configured first fetches the menu component and, once
 * that arrives, loads page 1; otherwise the page is fetched straight away. Each result goes
 * through adapterData into the adapter, which also decides whether load-more stays on.
 */
package com.alsavo.ui.container;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.component.v2.DDComponentFilterMenu;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.filter.DDFilterHelper;
import com.alsavo.ui.listview.DataLoadListener;
import com.alsavo.ui.listview.IScaleItemEvent;
import com.alsavo.ui.listview.ScaleListView;
import com.alsavo.ui.listview.ScaleListViewLayout;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDThemeColorUtils;

import java.util.List;

/**
 * Serves as its own load listener; unlike the plain list, it binds no video and keeps no pinned
 * menu.
 */
public class DDSubContainerScaleList extends DDSubContainerBase implements DataLoadListener<ScaleListViewLayout> {
    private ScaleListViewLayout mListViewLayout;
    private DDFilterHelper mDDFilterHelper;

    private int paddingTop;
    private int paddingBottom;

    private DDComponentBean filterBean;
    private DDOptionsBean option;
    private DDComponentAdapter mAdapter;

    public DDSubContainerScaleList(Activity context, DDModule module, DDListConfig listConfig,
                                   DDComponentConfig componentConfig) {
        super(context, module, listConfig, componentConfig);
        mListViewLayout = new ScaleListViewLayout(context, null);
        mListViewLayout.getListView().setPullLoadEnable(false);
        mListViewLayout.getListView().setOnItemScaleChangeListener(mOnItemScaleChangeListener);
        // Row heights are scaled with to320, and a configured height that scales to 0 falls back
        // to the scaled 100 (minimum) or 200 (maximum).
        mListViewLayout.getListView().setMinHeight(DDScreenUtils.to320(listConfig.itemMinHeight)==0?DDScreenUtils.to320(100):DDScreenUtils.to320(listConfig.itemMinHeight));
        mListViewLayout.getListView().setMaxHeight(DDScreenUtils.to320(listConfig.itemMaxHeight)==0?DDScreenUtils.to320(200):DDScreenUtils.to320(listConfig.itemMaxHeight));
        // Reads paddingTop and paddingBottom while they still hold their default 0.
        mListViewLayout.getListView().setListSpace(paddingTop, 0);
        mListViewLayout.setListLoadCall(this);
        mListViewLayout.getListView().setFooterBg(listConfig.getBackgroundColor(mContext));
        mListViewLayout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
        // Side padding comes from the config margins, scaled like the heights.
        mListViewLayout.getListView().setPadding(DDScreenUtils.to320(listConfig.marginLeft), 0,
                DDScreenUtils.to320(listConfig.marginRight), paddingBottom);
        // The adapter is attached before firstLoad because load results are appended to mAdapter.
        mAdapter = getComponentAdapter();
        mListViewLayout.getListView().setAdapter(mAdapter);
        root.addView(mListViewLayout);
        mListViewLayout.firstLoad();
    }

    @Override
    protected String getContainerType() {
        return "itemscale_container";
    }

    /**
     * Rows resolve their style, view type and view exactly as in the plain list container, but
     * under the container type from getContainerType.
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
                if (cmpBean.config != null && cmpBean.config.style != null) {
                    itemStyle = (DDListConfig) cmpBean.config.style;
                }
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
                // A holder is built only for a fresh view and kept as its tag. The scale listener
                // later reads this tag to pass on scale changes.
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
                    // Unlike the plain list, no video container is handed to the holder here.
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
    public void onLoadData(ScaleListViewLayout listView, boolean isRefresh) {
        // A menu refresh reaches loadData only through the menu fetch's callback; load-more always
        // goes straight to loadData.
        if (componentConfig.hasFilterMenu() && isRefresh) {
            loadFilterMenuComponent(componentConfig.getCmpFilterMenuConfig().id, componentConfig);
        } else {
            loadData(isRefresh);
        }
    }

    private void loadData(final boolean isRefresh) {
        List<DDConditionBean> conditions = null;
        if (mDDFilterHelper != null) {
            conditions = mDDFilterHelper.getCurrentCondition();
        }
        // A refresh asks for page 1, otherwise the current page. For example, after a refresh sets
        // page to 2, load-more requests page 2 and a success moves page to 3.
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
                // page is left unchanged, so retrying asks for the same page.
                DDToast.showToast(mContext, code.msg);
                mListViewLayout.showFailure();
            }

            @Override
            public void onCache(DDComponentBean t) {
                doResult(t);
            }

            private void doResult(DDComponentBean bean) {
                // When activityIsNULL() reports true, the result is dropped without changing page
                // or the views.
                if (activityIsNULL()) {
                    return;
                }
                if (bean == null) return;
                // Page 1 done means page 2 is next; each later success moves page on by one.
                if (isRefresh) {
                    page = 2;
                } else {
                    page++;
                }
                adapterData(bean, isRefresh);
            }

        });
    }

    public void setOption(DDOptionsBean option) {
        this.option = option;
    }

    /**
     * On refresh, the refresh time is stamped before appendData replaces the rows.
     */
    public void adapterData(DDComponentBean bean, boolean isRefresh) {
        if (isRefresh) {
            mListViewLayout.updateRefreshTime(System.currentTimeMillis() + "");
        }
        mAdapter.appendData(bean, isRefresh);
        mListViewLayout.showData(true);
        // Load-more is enabled only for component lists whose page held 20 or more items, so a
        // page of 19 turns it off.
        mListViewLayout.getListView().setPullLoadEnable(componentConfig.isComponentList() && bean.getCount() >= 20);
    }

    /**
     * The fetched menu bean is only checked for null; its sole effect is to start the page-1 load.
     * Both onSuccess and onCache lead there.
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
                loadData(true);
            }

        });
    }

    /**
     * Forwards each row's scale to its tag when that tag handles IScaleItemEvent; the tag is the
     * ViewHolder set in getView.
     */
    ScaleListView.OnItemScaleChangeListener mOnItemScaleChangeListener = new ScaleListView.OnItemScaleChangeListener() {
        @Override
        public void onItemScaleChange(ViewGroup view, View itemView, int position, float scale) {
            Object object = itemView.getTag();
            if (object instanceof IScaleItemEvent) {
                ((IScaleItemEvent) object).onItemScale(scale);
            }
        }
    };

    public void setBaseAdapter(ViewHolder holder) {
        holder.setBaseAdapter(mAdapter);
    }

    /**
     * Sets left and right padding to 0, replacing the margin-based side padding the constructor
     * applied.
     */
    public void setPadding(int top, int bottom) {
        mListViewLayout.getListView().setPadding(0, top, 0, bottom);
    }

}
