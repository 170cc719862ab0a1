/*
 * Shows a tab strip of filter options above a view pager, both stacked in one FrameLayout that
 * getView returns. The constructor styles the strip from the config's style, cast to
 * DDComponentCfg, or hides it. setOptions stores the options, installs a fresh PagerAdapter and
 * links the strip to the pager. The adapter asks the DDContainerAdapter for one sub container per
 * page and caches it by position in the SparseArray. setOptions must therefore run with a non-null
 * adapter before pages are built. Each page change pauses any playing video through
 * checkIfPlaying2Pause.
 */
package com.alsavo.ui.component.v2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.ui.container.DDContainerAdapter;
import com.alsavo.ui.container.DDSubContainerBase;
import com.alsavo.ui.container.DDSubContainerList;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.tab.DDPagerTabStrip;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.widget.DDViewPager;
import com.sina.sinavideo.sdk.VDVideoViewController;

import java.util.List;

/**
 * 筛选组件
 **/
public class DDComponentFilterNode {
    private Context mContext;
    private DDContainerAdapter<?> mDDContainerAdapter;
    private List<DDOptionsBean> options;
    private FrameLayout container;
    private DDPagerTabStrip tabView;
    private DDViewPager mDDViewPager;
    /**
     * Sub containers keyed by pager position; they are reused when a page is rebuilt and emptied
     * on every setOptions call.
     */
    private SparseArray<DDSubContainerBase> containers;
    private int topMargin;//距离顶部的margin
    /**
     * Whether the strip takes part in layout; page count, titles and page top padding all read it.
     */
    private boolean isVisiable = false;
    private DDComponentConfig mDDComponentConfig;
    /**
     * Pixel height of the strip; it is added to each page's top padding while the strip is
     * visible.
     */
    private int tabHeight;

    /**
     * @param componentConfig
     * @param topMargin       组件距离顶部的margin值，由标题栏给它。
     */
    public DDComponentFilterNode(Context context, DDComponentConfig componentConfig, int topMargin) {
        this.mContext = context;
        this.mDDComponentConfig = componentConfig;
        this.topMargin = topMargin;
        container = new FrameLayout(mContext);
        tabView = new DDPagerTabStrip(mContext);
        mDDViewPager = new DDViewPager(mContext, null);
        containers = new SparseArray<>();
        // The pager is added before the strip, so the strip is drawn on top of the pages.
        container.addView(mDDViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(tabView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        if (componentConfig != null && componentConfig.style != null && (((DDComponentCfg) componentConfig.style).isVisiable)) {
            DDComponentCfg config = (DDComponentCfg) componentConfig.style;
            tabView.setVisibility(View.VISIBLE);
            tabView.setIndicatorStyle(config.cursorType);//下标类型
            FrameLayout.LayoutParams lpColumns = (FrameLayout.LayoutParams) tabView.getLayoutParams();
            // The stroke is counted twice, once above and once below the text. For example, a
            // scaled height of 40 and a scaled stroke of 2 give a tabHeight of 44.
            tabHeight = DDScreenUtils.to320(config.height) + DDScreenUtils.to320(config.strokeWidth) * 2;

            lpColumns.height = tabHeight;
            // Pushes the strip down past the bar above it, by the margin the caller passed in.
            lpColumns.topMargin = topMargin;
            lpColumns.leftMargin = DDScreenUtils.to320(config.marginLeft);
            lpColumns.rightMargin = DDScreenUtils.to320(config.marginRight);

            tabView.setLayoutParams(lpColumns);
            tabView.setIndicatorColor(config.cursorColor.getColor());
            tabView.setShouldExpand(config.isSplit);
            tabView.setTabPadding(DDScreenUtils.to320(config.space));
            tabView.setTextSize(config.textSize);
            tabView.setTabTextColor(config.getTextColor());
            tabView.setBackgroundDrawable(config.bg.getDrawable(mContext, config.strokeColor, DDScreenUtils.to320(config.strokeWidth), DDScreenUtils.to320(config.cornerRadius)));
            isVisiable = true;
        } else {
            tabView.setVisibility(View.GONE);
            isVisiable = false;
        }

    }

    /**
     * 判断是否有筛选节点
     */
    public boolean isHaveFilterNode(DDComponentConfig componentConfig) {
        // Applies the same test as the constructor to whatever config is passed in, without
        // changing any state.
        return componentConfig != null && componentConfig.style != null && ((DDComponentCfg) componentConfig.style).isVisiable;
    }

    /**
     * 如果有筛选节点返回筛选控件的高度
     */
    public int filterNodeHeight(DDComponentConfig componentConfig) {
        // Besides returning the height, this also sets the strip to VISIBLE and recomputes
        // tabHeight, even after setOptions has hidden the strip for an empty option list. It
        // returns 0 when the config has no visible strip.
        int height = 0;
        if (isHaveFilterNode(componentConfig)) {
            DDComponentCfg config = (DDComponentCfg) componentConfig.style;
            tabView.setVisibility(View.VISIBLE);
            tabHeight = DDScreenUtils.to320(config.height) + DDScreenUtils.to320(config.strokeWidth) * 2;
            height = tabHeight;
        }
        return height;
    }

    /**
     * 设置筛选组件列表显示数据
     *
     * @param options
     * @param adapter
     */
    public void setOptions(List<DDOptionsBean> options, DDContainerAdapter<?> adapter) {
        this.options = options;
        // With no options the strip is hidden and isVisiable cleared, so the pager drops to a
        // single page and page titles are empty; options again bring back the strip the config
        // shows.
        if (options == null || options.isEmpty()) {
            tabView.setVisibility(View.GONE);
            isVisiable = false;
        } else if (isHaveFilterNode(mDDComponentConfig)) {
            tabView.setVisibility(View.VISIBLE);
            isVisiable = true;
        }
        this.mDDContainerAdapter = adapter;
        // A new adapter is set on every call, and the sub containers built for the earlier options
        // are dropped, so each page is built again for its new option.
        containers.clear();
        mDDViewPager.setAdapter(getAdapter());
        tabView.setViewPager(mDDViewPager);
        tabView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                checkIfPlaying2Pause();
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        mDDViewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * A new adapter is created on each setOptions call, so the pager never keeps page counts from
     * the previous options.
     */
    private PagerAdapter getAdapter() {
        return new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                // The title is empty whenever the strip is hidden, so no tab text is produced for
                // the single fallback page.
                return isVisiable && options != null && options.size() != 0 ? options.get(position).name : "";
            }

            @Override
            public int getCount() {
                // Falls back to one page, so an empty or hidden filter still shows one list.
                return isVisiable && options != null && options.size() != 0 ? options.size() : 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The option stays null on the fallback page, or when the position is past the end
                // of the list.
                DDOptionsBean option = null;
                if (options != null && options.size() > position) {
                    option = options.get(position);
                }

                DDSubContainerBase subContainer;
                if (containers.get(position) != null) {
                    subContainer = containers.get(position);
                } else {

                    if (mDDContainerAdapter == null) {
                        // Reached only when a page is built before setOptions has supplied an
                        // adapter.
                        throw new IllegalStateException("plase set container adapter first!");
                    }
                    // Pages start below the title bar and, while the strip shows, below the strip
                    // as well. For example, topMargin 48 and tabHeight 44 give 92.
                    int paddingTop = topMargin;
                    if (isVisiable) {
                        paddingTop = paddingTop + tabHeight;
                    }
                    subContainer = mDDContainerAdapter.getContainer(option, position, paddingTop, 0);
                    containers.put(position, subContainer);
                }

                View view = subContainer.getView();
                // destroyItem detaches the view but the cache keeps it, so a page that returns is
                // re-attached here. Index 0 places it beneath views that are already present.
                if (view.getParent() == null) {
                    container.addView(view, 0);
                }
                return view;
            }
        };
    }

    public View getView() {
        return container;
    }

    /**
     * Pauses the shared player if it is playing. It then clears every child of the application's
     * video container parent and resets DDSubContainerList.curPlaypostion to -1.
     */
    public void checkIfPlaying2Pause() {
        if (VDVideoViewController.getInstance(mContext) != null && VDVideoViewController.getInstance(mContext).getIsPlaying()) {
            VDVideoViewController.getInstance(mContext).onPause();
        }
        View videoView = ((DDUIApplication) mContext.getApplicationContext()).videoContainer;
        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
        DDSubContainerList.curPlaypostion = -1;
    }

}
