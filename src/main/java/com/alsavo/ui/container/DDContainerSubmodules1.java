/*
 * Shows a component's child modules as swipeable pages under a segmented tab bar. getContentView
 * picks a layout from the column style, links a ViewPager to the segmented view and starts
 * loadData. The load callbacks flatten the returned groups into the shared titleList and
 * cmpItemsList, restyle the tabs through initConfig and refresh the adapter, which reads those
 * same two lists. The cover layer shows the loading, empty and failure states, and a tap on the
 * empty or failure state runs loadData again.
 */
package com.alsavo.ui.container;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.alsavo.commons.config.DDColumn;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.listview.DataLoadListener;
import com.alsavo.ui.tab.DDSegmentedView;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDThemeColorUtils;
import com.alsavo.ui.utils.DDUri;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDCoverLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 子模块容器风格1
 */
public class DDContainerSubmodules1<T> extends DDContainerBase implements DataLoadListener<T> {

    /**
     * Assigned only when the style is not 0; with style 0 it stays null.
     */
    protected RelativeLayout layout_submodule;
    protected HorizontalScrollView horizontal_scrollview;
    protected DDSegmentedView submodule_view;
    protected ViewPager pager_view;
    protected FragmentPagerAdapter adapter;
    protected DDCoverLayer coverlayer_layout;
    /**
     * Flattened page components. Index i must match titleList index i, because the adapter counts
     * pages by titles but builds each page from this list.
     */
    private List<DDComponentBean> cmpItemsList = new ArrayList<DDComponentBean>();// 子组件
    private List<String> titleList = new ArrayList<String>();// 标题栏
    /**
     * Indexed by column style; a style outside 0..1 falls back to the first layout.
     */
    private int[] layoutIds = new int[]{
            R.layout.dd_container_submodules1_1,// 常态显示
            R.layout.dd_container_submodules1_2,// 让用户左右滑动
    };
    private Integer style;

    @Override
    protected String getContainerType() {
        return "submodules_container";
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        style = listConfig.column.style;
        // Example: style 1 selects dd_container_submodules1_2, while style 5 or -1 keeps
        // dd_container_submodules1_1.
        int layoutID = layoutIds[0];
        if (style >= 0 && style < layoutIds.length) {
            layoutID = layoutIds[style];
        }
        View root_view = DDUIApplication.getView(layoutID);
        Injection.init(this, root_view);
        coverlayer_layout = (DDCoverLayer) root_view.findViewById(R.id.coverlayer_layout);
        // Bottom padding comes from the module setting, scaled with DDScreenUtils.to320.
        int paddingBottom = DDScreenUtils.to320(module.uiPaddingBottom);
        root_view.setPadding(0, 0, 0, paddingBottom);

        // Style 0 inflates a separate top bar and centres the segmented view in the action bar
        // title. Other styles use the segmented view inside the root layout, wrapped in a
        // horizontal scroll view.
        if (style == 0) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View top = layoutInflater.inflate(R.layout.dd_container_submodule_top, null);
            submodule_view = (DDSegmentedView) top.findViewById(R.id.submodule_view);
            actionBar.setTitleContent(top, Gravity.CENTER);
        } else {
            layout_submodule = (RelativeLayout) root_view.findViewById(R.id.layout_submodule);
            // Bottom padding of 50 units in 320-wide scale for the scrolling layout.
            layout_submodule.setPadding(0, 0, 0, DDScreenUtils.to320(50));
            submodule_view = (DDSegmentedView) root_view.findViewById(R.id.submodule_view);
            horizontal_scrollview = (HorizontalScrollView) root_view.findViewById(R.id.horizontal_scrollview);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives the scroll view 15-unit margins on each side, scaled the same way as the
            // padding.
            lp.leftMargin = DDScreenUtils.to320(15);
            lp.rightMargin = DDScreenUtils.to320(15);
            horizontal_scrollview.setLayoutParams(lp);
        }
        pager_view = (ViewPager) root_view.findViewById(R.id.pager_view);
        coverlayer_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
        //设置适配器
        adapter = new SubModulesAdapter(getChildFragmentManager());
        pager_view.setAdapter(adapter);
        //viewpage关联segmentedview
        submodule_view.setViewPager(pager_view);
        if (listConfig != null) {
            // The adapter and segmented view are wired before this call because the load callbacks
            // refresh both.
            loadData();
        }

        // Shared by the failure and empty covers, so a tap on either retries the whole load.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        };
        coverlayer_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
        coverlayer_layout.setFailureClickLisntener(listener);
        coverlayer_layout.setEmptyClickListener(listener);
        return root_view;
    }

    /**
     * Applies the column styling and the current titles to the segmented view, so it must run
     * after titleList is filled. Any exception, for instance from a null color field, is printed,
     * and the remaining setup steps are skipped.
     */
    private void initConfig() {
        try {
            DDColumn column = listConfig.column;
            if (column != null) {

                // Only the height is scaled with to320; the text size is passed through unchanged.
                int height = DDScreenUtils.to320(column.height);
                int textSize = column.textSize;
                int cursorColor = column.cursorColor.getColor();
                int textCurColor = column.textCurColor.getColor();
                int bgNormalColor = column.bgColor.getColor();
                int textNormalColor = column.textNorColor.getColor();

                // 把参数赋值给它的状态
                submodule_view.setTabHeight(height);
                submodule_view.setTextSize(textSize);

                submodule_view.setColors(cursorColor, textCurColor, bgNormalColor,
                        textNormalColor);// 游标颜色 选中字体颜色 背景颜色 常态字体颜色
                submodule_view.setStretch(true);
                submodule_view.setItems(titleList);
                // Every load resets the selection to the first tab.
                submodule_view.setDefaultSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // The loading cover stays up until a callback hides it or swaps in the empty or failure
        // state.
        coverlayer_layout.showLoading();
        loadComponentData(String.valueOf(component.id), component, null, new ObjectRCB<DDComponentBean>() {

            @Override
            public void onSuccess(DDComponentBean t) {
                // Callbacks can arrive after the activity is finishing; returning early keeps them
                // away from its views.
                if (activityIsNULL())
                    return;
                titleList.clear();
                // Titles and pages are both taken from every group, in order.
                List<DDComponentBean> items = new ArrayList<DDComponentBean>();
                // Example: groups [A, B] and [C] give titles A, B, C and three pages in that same
                // order.
                for (int i = 0; i < t.cmpItems.size(); i++) {
                    cmpItemsList = t.cmpItems.get(i).cmpItems;
                    items.addAll(cmpItemsList);
                    for (int j = 0; j < cmpItemsList.size(); j++) {
                        titleList.add(cmpItemsList.get(j).getItem().getValue("title"));
                    }
                }
                // The loop leaves cmpItemsList pointing at the last group only. Assigning the
                // flattened list here restores the position match with titleList.
                cmpItemsList = items;
                initConfig();
                coverlayer_layout.hideAll();
                // The toast follows the bean's own count, while the empty cover below is decided
                // separately from the title count.
                if (t.getCount() == 0) {
                    DDToast.showToast(mContext, "没有更多数据");
                }
                // Must follow the list updates so that the pager reads the new title count.
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    coverlayer_layout.showEmpty();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (activityIsNULL())
                    return;
                DDToast.showToast(mContext, code.msg);
                // The failure cover appears only when no page exists yet, so pages from an earlier
                // load or from the cache stay visible after a network error.
                if (adapter.getCount() == 0) {
                    coverlayer_layout.showFailure();
                }
            }

            @Override
            public void onCache(DDComponentBean t) {
                super.onCache(t);
                // The else branch runs both when the cached bean is null and when the activity is
                // finishing, and shows the failure cover in either case.
                if (!activityIsNULL() && (t != null)) {
                    coverlayer_layout.hideAll();
                    // As in onSuccess, titles and pages come from every group.
                    titleList.clear();
                    List<DDComponentBean> items = new ArrayList<DDComponentBean>();
                    for (int i = 0; i < t.cmpItems.size(); i++) {
                        cmpItemsList = t.cmpItems.get(i).cmpItems;
                        items.addAll(cmpItemsList);
                        for (int j = 0; j < cmpItemsList.size(); j++) {
                            titleList.add(cmpItemsList.get(j).getItem().getValue("title"));
                        }
                    }
                    cmpItemsList = items;
                    initConfig();
                    if (t.getCount() == 0) {
                        DDToast.showToast(mContext, "没有更多数据");
                    }
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() == 0) {
                        coverlayer_layout.showEmpty();
                    }
                } else {
                    coverlayer_layout.showFailure();
                }
            }
        });
    }

    @Override
    public void onLoadData(T listView, boolean isRefresh) {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    class SubModulesAdapter extends FragmentPagerAdapter {

        public SubModulesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds each page from the item's url value through DDUri. FragmentPagerAdapter calls
            // this only when the fragment manager holds no fragment for that position yet.
            DDComponentBean bean = cmpItemsList.get(position);
            String url = bean.getItem().getValue("url");
            return DDUri.getFragmentByUri(Uri.parse(url), true);
        }

        @Override
        public int getCount() {
            // Counting titles instead of cmpItemsList depends on both lists being filled together
            // in the callbacks.
            return titleList.size();
        }
    }

}
