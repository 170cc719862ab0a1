/*
 * Base for list screens. getContentView stacks a cover layer for loading and failure states with a
 * DDComponentFilterNode in one FrameLayout. loadData shows loading and, after 500 ms, gets filter
 * options from config defaults or from the network. initView then hides the cover and passes those
 * options, with an adapter, to the filter node. The filter node builds each page through
 * getAdapter, which calls the subclass's getSubContainer.
 */
package com.alsavo.ui.container;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.R;
import com.alsavo.ui.component.v2.DDComponentFilterNode;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.widget.DDCoverLayer;

import java.util.ArrayList;
import java.util.List;

public abstract class DDContainerListBase<T extends DDSubContainerBase> extends DDContainerBase {

    protected DDCoverLayer coverlayer_layout;
    protected DDComponentFilterNode mDDComponentFilterNode;
    protected FrameLayout container;
    protected DDComponentConfig filterNodeConfig;

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        container = new FrameLayout(mContext);
        coverlayer_layout = (DDCoverLayer) inflater.inflate(R.layout.dd_include_coverlayer, null);
        container.addView(coverlayer_layout);
        // Tapping the failure state retries the whole load.
        coverlayer_layout.setFailureClickLisntener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        filterNodeConfig = component.getCmpFilterNodeConfig();
        // The filter node is offset by the action bar height only when a filter config exists and
        // an action bar is shown; otherwise the offset is 0.
        int marginTop = 0;
        if (filterNodeConfig != null) {
            if (!isNotHaveActionbar) {
                marginTop = actionBar.getBarHeight();
            } else {
                marginTop = 0;
            }
        }
        mDDComponentFilterNode = new DDComponentFilterNode(getActivity(), filterNodeConfig, marginTop);
        container.addView(mDDComponentFilterNode.getView());

        //判断listconfig是否为空
        if (listConfig != null && listConfig.isValid()) {
            loadData();
        }
        return container;
    }


    /**
     * 加载组件数据，先加载筛选组件的数据，再加载列表数据
     */
    public void loadData() {
        coverlayer_layout.showLoading();
        // Every load, including a retry, waits 500 ms before it fetches.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 先加载筛选组件的选项
                if (component.hasFilterNode()) {
                    DDComponentConfig filterNodeConfig = component.getCmpFilterNodeConfig();
                    // Default options from config are used directly, with no network request, and
                    // only the first filter entry is read.
                    List<DDFilterBean> filterBeans = filterNodeConfig.getFilterOptionDefault();
                    if (filterBeans != null && filterBeans.size() > 0) {
                        initView(filterBeans.get(0).options);
                    } else {
                        // Both the cache and the network callbacks call doResult. A cached reply
                        // followed by a fresh one runs initView twice, and each run rebuilds the
                        // pages through setOptions.
                        DDComponentLoader.loadComponentData(filterNodeConfig.id, component, new ObjectRCB<DDComponentBean>() {
                            @Override
                            public void onSuccess(DDComponentBean t) {
                                doResult(t);
                            }

                            @Override
                            public void onError(NetCode code) {
                                DDToast.showToast(mContext, code.msg);
                                coverlayer_layout.showFailure();
                            }

                            @Override
                            public void onCache(DDComponentBean t) {
                                doResult(t);
                            }

                            private void doResult(DDComponentBean t) {
                                List<DDOptionsBean> options = new ArrayList<>();
                                // Options come from the first component item's content; in any
                                // other case the list stays empty. With an empty list the filter
                                // node hides its strip and shows a single page.
                                if (t != null && t.filterCmp != null && t.filterCmp.cmpItems.size() > 0) {
                                    DDContentBean contentBean = t.filterCmp.cmpItems.get(0).item;
                                    if (contentBean != null) {
                                        options = contentBean.getOptions();
                                    }
                                }
                                initView(options);
                            }
                        });
                    }

                } else {
                    initView();
                }
            }
        }, 500);
    }

    /**
     * 初始化组件正常数据
     */
    public void initView() {
        // An empty list hides the filter strip, so the filter node shows a single page.
        initView(new ArrayList<DDOptionsBean>());
    }


    /**
     * 更新筛选组件和加载列表数据
     *
     * @param options
     */
    public void initView(List<DDOptionsBean> options) {
        coverlayer_layout.hideAll();
        mDDComponentFilterNode.setOptions(options, getAdapter());
    }

    /**
     * 获取列表条目组件类型名称
     */
    protected String getContainerType() {
        return "";
    }

    public DDContainerAdapter<?> getAdapter() {
        // Each call returns a new adapter that delegates to getSubContainer.
        return new DDContainerAdapter<DDSubContainerBase>() {

            @Override
            public DDSubContainerBase getContainer(DDOptionsBean option, int position, int paddingTop, int paddingBottom) {
                int top;
                // With a visible filter config, the paddingTop the filter node passed is replaced
                // by the strip height alone. For example, a passed 92 (margin 48 plus strip 44)
                // becomes 44. The filterNodeHeight call also sets the strip visible.
                if (mDDComponentFilterNode.isHaveFilterNode(filterNodeConfig)) {
                    top = mDDComponentFilterNode.filterNodeHeight(filterNodeConfig);
                } else {
                    top = paddingTop;
                }
                return getSubContainer(option, position, top, paddingBottom);
            }
        };
    }

    public abstract T getSubContainer(DDOptionsBean option, int position, int paddingTop, int paddingBottom);

}
