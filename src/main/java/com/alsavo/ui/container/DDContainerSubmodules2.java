/*
 * Shows a component's child modules as swipeable pages under a DDPagerTabStrip, whose labels come
 * from the adapter's page titles. getContentView picks one of two layouts from the column style,
 * links the DDViewPager to the strip and calls loadData. The load callbacks flatten the returned
 * groups into titleList and cmpItemsList, then run initConfig to style the strip and set the
 * pager's top padding, and then refresh the adapter and the strip. The cover layer shows the empty
 * and failure states, and a tap on either state reloads.
 */
package com.alsavo.ui.container;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.config.DDColumn;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.listview.DataLoadListener;
import com.alsavo.ui.tab.DDPagerTabStrip;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDThemeColorUtils;
import com.alsavo.ui.utils.DDUri;
import com.alsavo.ui.widget.DDCoverLayer;
import com.alsavo.ui.widget.DDViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 子模块容器风格2
 */
public class DDContainerSubmodules2<T> extends DDContainerBase implements DataLoadListener<T> {

    protected DDPagerTabStrip columns_view;
    protected DDViewPager pager_view;
    protected FragmentPagerAdapter adapter;
    protected DDCoverLayer coverlayer_layout;
    protected DDColumn column;
    private List<DDComponentBean> cmpItemsList = new ArrayList<DDComponentBean>();// 子组件
    private List<String> titleList = new ArrayList<String>();// 标题栏

    private View root_view = null;

    @Override
    protected String getContainerType() {
        return "submodules_container";
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {

        column = listConfig.column;
        // Style 0 uses dd_container_submodules2_1; any other value, not only 1, uses
        // dd_container_submodules2_2.
        if (column.style == 0) {
            root_view = DDUIApplication.getView(R.layout.dd_container_submodules2_1);
        } else {
            root_view = DDUIApplication.getView(R.layout.dd_container_submodules2_2);
        }
        int paddingBottom = DDScreenUtils.to320(module.uiPaddingBottom);
        root_view.setPadding(0, 0, 0, paddingBottom);
        coverlayer_layout = (DDCoverLayer) root_view.findViewById(R.id.coverlayer_layout);
        columns_view = (DDPagerTabStrip) root_view.findViewById(R.id.columns_view);
        pager_view = (DDViewPager) root_view.findViewById(R.id.pager_view);
        //设置适配器
        adapter = new SubModulesAdapter(getChildFragmentManager());
        pager_view.setAdapter(adapter);
        //viewpage关联标签栏
        columns_view.setViewPager(pager_view);
        // 重新加载事件
        View.OnClickListener reloadListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        };
        // The adapter and strip are already wired at this point, so the callbacks can refresh
        // them.
        if (listConfig != null) {
            loadData();
        }
        coverlayer_layout.setProgressBarColor(DDThemeColorUtils.getThemeColor(module));
        coverlayer_layout.setEmptyClickListener(reloadListener);
        coverlayer_layout.setFailureClickLisntener(reloadListener);
        return root_view;
    }

    /**
     * Set by initConfig when no titles were loaded. initConfig reads it to leave the tab height
     * out of the pager's top padding.
     */
    boolean isNoneColumn = false;

    /**
     * Must run after titleList is filled. With no titles it hides the strip; otherwise it applies
     * the column settings. In both cases it then recomputes the pager's top padding.
     */
    private void initConfig() {

        if (titleList.size() == 0) { //当标题里面没有东西时候
            isNoneColumn = true;
            columns_view.setVisibility(View.GONE);
        } else {//有标题
            isNoneColumn = false;
            columns_view.setVisibility(View.VISIBLE);
            columns_view.setIndicatorStyle(column.cursorType);
            columns_view.setBackgroundDrawable(column.bg.getDrawable(mContext));
            columns_view.setIndicatorColor(column.cursorColor.getColor());

            // The cast requires the strip's parent in both layouts to be a FrameLayout; any other
            // parent type throws ClassCastException here.
            FrameLayout.LayoutParams lpColumns = (FrameLayout.LayoutParams) columns_view.getLayoutParams();
            // The strip height is the column height scaled with to320, the same value that is
            // added to the pager's top padding below.
            lpColumns.height = DDScreenUtils.to320(column.height);
            columns_view.setLayoutParams(lpColumns);
            columns_view.setShouldExpand(column.isSplit);//等分显示
            columns_view.setTabPadding(DDScreenUtils.to320(column.space));
            columns_view.setTextSize(column.textSize);
            columns_view.setTabTextColor(column.getTextColor());
        }

        //设置列表框到顶部的距离
        int paddingTop = 0;
        if (module != null && module.isTop) {// 作为顶模，直接设置padding处理
            paddingTop = DDScreenUtils.to320(module.listPaddingTop);
        } else {// 非顶模，需要考虑栏目的高度
            // Example: with style 0, titles present, column height 40 and listPaddingTop 10, the
            // result is to320(40) + to320(10). With no titles it is only to320(10), and any other
            // style also gives only to320(10).
            if (column.style == 0) {//有头的话
                if (!isNoneColumn) {
                    paddingTop += DDScreenUtils.to320(column.height);
                }
                paddingTop += DDScreenUtils.to320(module.listPaddingTop);
            } else {
                paddingTop = DDScreenUtils.to320(module.listPaddingTop);
            }
        }
        // Only the top padding is set; the left, right and bottom padding are reset to 0.
        pager_view.setPadding(0, paddingTop, 0, 0);
    }

    private void loadData() {
        coverlayer_layout.showLoading();
        loadComponentData(String.valueOf(component.id), component, null, new ObjectRCB<DDComponentBean>() {

            @Override
            public void onSuccess(DDComponentBean t) {
                // Callbacks may arrive after the activity is finishing; the early return keeps
                // them away from its views.
                if (activityIsNULL())
                    return;
                titleList.clear();
                List<DDComponentBean> items = new ArrayList<DDComponentBean>();
                // Example: groups [A, B] and [C] give titles A, B, C and pages in the same order.
                for (int i = 0; i < t.cmpItems.size(); i++) {
                    cmpItemsList = t.cmpItems.get(i).cmpItems;
                    items.addAll(cmpItemsList);
                    for (int j = 0; j < cmpItemsList.size(); j++) {
                        titleList.add(cmpItemsList.get(j).getItem().getValue("title"));
                    }
                }
                // Without this assignment the list would hold only the last group, and getItem
                // positions would no longer line up with the titles.
                cmpItemsList = items;
                initConfig();
                coverlayer_layout.hideAll();
                // The adapter gets its new count first. The strip is refreshed afterwards, and
                // only when the bean reports items.
                adapter.notifyDataSetChanged();
                if (t.getCount() == 0) {
                    DDToast.showToast(mContext, "没有更多数据");
                } else {
                    columns_view.notifyDataSetChanged();
                }

                if (adapter.getCount() == 0) {
                    coverlayer_layout.showEmpty();
                }
            }

            @Override
            public void onError(NetCode code) {
                if (activityIsNULL())
                    return;
                DDToast.showToast(mContext, code.msg);
                // The failure cover appears only when no page exists, so earlier pages remain
                // after a failed request.
                if (adapter.getCount() == 0) {
                    coverlayer_layout.showFailure();
                }
            }

            @Override
            public void onCache(DDComponentBean t) {
                super.onCache(t);
                // A null cached bean and a finishing activity both lead to the failure cover in
                // the else branch.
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
                    adapter.notifyDataSetChanged();
                    if (t.getCount() == 0) {
                        DDToast.showToast(mContext, "没有更多数据");
                    } else {
                        columns_view.notifyDataSetChanged();
                    }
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
        FragmentManager fm;
        ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();

        public SubModulesAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.fm = fm;
        }

        public SubModulesAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment is built from the item's url value through DDUri.
            DDComponentBean bean = cmpItemsList.get(position);
            String url = bean.getItem().getValue("url");
            return DDUri.getFragmentByUri(Uri.parse(url), true);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every current page as gone on
            // notifyDataSetChanged. After a reload it therefore instantiates all pages again
            // instead of keeping stale positions.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the strip labels. Positions match because titleList and cmpItemsList are
            // filled together.
            return titleList.get(position).toString();
        }

        @Override
        public int getCount() {
            return titleList == null ? 0 : titleList.size();
        }
    }

}
