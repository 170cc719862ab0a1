package com.alsavo.ui.component.v2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.ui.listview.ViewHolder;

/**
 * A whole component shown as one list row (search box, filter menu). The holder is a frame that
 * takes the component's view on the first setData, so a component built outside a list (the
 * floating filter menu) creates its view only when it asks for it.
 */
public abstract class DDCmpBaseItem extends ViewHolder {

    protected Context mContext;
    protected DDComponentCfg cmpCfg;
    protected DDComponentBean mComponentBean;

    public DDCmpBaseItem(Context context, DDModule module, DDListConfig listConfig) {
        this.mContext = context;
        // The list config must be a DDComponentCfg, or construction throws ClassCastException.
        this.cmpCfg = (DDComponentCfg) listConfig;
        holder = new FrameLayout(context);
    }

    @Override
    public void setData(int position, Object data) {
        mComponentBean = (DDComponentBean) data;
        FrameLayout frame = (FrameLayout) holder;
        // The component view is made once. Later binds only replace mComponentBean, so the view
        // has to read the current bean itself.
        if (frame.getChildCount() == 0) {
            frame.addView(getComponentView());
        }
    }

    protected abstract View getComponentView();
}
