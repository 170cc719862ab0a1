/*
 * Fragment base that wraps a subclass's content view in a FrameLayout and, unless told not to,
 * lays an action bar over its top. setModule has to be called before the view is created, because
 * onCreateView reads the flags and module name it stores. Subclasses supply getContentView and may
 * override isBelowActionBar to let content run under the bar. activityIsNULL lets late callbacks,
 * such as those from loadComponentData, check that the fragment is still attached before touching
 * views.
 */
package com.alsavo.ui.container;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.interfaces.DDHomeEvent;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.widget.DDActionBar;

import java.util.Map;

/**
 * A module's screen: an action bar titled with the module's name over the container's content.
 */
public abstract class DDContainerBase extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected DDModule module;
    protected DDListConfig listConfig;
    protected DDComponentConfig component;
    protected boolean isNotHaveActionbar;
    protected boolean isShowBack;
    protected DDActionBar actionBar;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment,
     * normally the main thread.
     */
    protected Handler mHandler = new Handler();

    /**
     * Gives the container its module and component config; the list config is the component's
     * style.
     */
    public void setModule(DDModule module, DDComponentConfig component, boolean isNotHaveActionbar, boolean isShowBack) {
        this.module = module;
        this.component = component;
        // The component's style must be a DDListConfig, or this cast throws; a null component
        // leaves listConfig null.
        this.listConfig = component == null ? null : (DDListConfig) component.style;
        this.isNotHaveActionbar = isNotHaveActionbar;
        this.isShowBack = isShowBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity;
        FrameLayout root = new FrameLayout(mContext);
        if (!isNotHaveActionbar) {
            // The bar is built before the content so that getContentView and the top margin below
            // can already use actionBar.
            initActionBar();
        }
        View content = getContentView(inflater);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!isNotHaveActionbar && isBelowActionBar()) {
            // Moves the content down by the bar's height so the two don't overlap.
            lp.topMargin = actionBar.getBarHeight();
        }
        root.addView(content, lp);
        if (!isNotHaveActionbar) {
            // Added after the content, so the FrameLayout draws the bar on top of it.
            root.addView(actionBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, actionBar.getBarHeight()));
        }
        return root;
    }

    /**
     * Whether the content starts below the action bar; false lets it run under the bar.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    protected abstract View getContentView(LayoutInflater inflater);

    protected String getContainerType() {
        return null;
    }

    protected void initActionBar() {
        actionBar = new DDActionBar(mContext, null);
        actionBar.setTitle(module == null ? "" : module.name);
        actionBar.setLeftVisible(isShowBack);
        actionBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps are passed on only when the hosting activity implements DDHomeEvent;
                // otherwise they do nothing.
                if (getActivity() instanceof DDHomeEvent) {
                    ((DDHomeEvent) getActivity()).moduleLeftClick();
                }
            }
        });
    }

    protected boolean activityIsNULL() {
        // True once the fragment is detached or its activity is gone or finishing; check it before
        // updating views from a late callback.
        return getActivity() == null || getActivity().isFinishing() || !isAdded();
    }

    protected void loadComponentData(String id, DDComponentConfig component, Map<String, String> params, ObjectRCB<DDComponentBean> orcb) {
        DDComponentLoader.loadComponentData(id, params, component, orcb);
    }
}
