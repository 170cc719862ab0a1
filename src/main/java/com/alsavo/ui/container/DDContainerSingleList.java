/*
 * List screen whose filter pages are DDSubContainerList. It pauses any playing video and detaches
 * the shared video view when paused, and stops the player when stopped.
 */
package com.alsavo.ui.container;

import android.view.View;
import android.view.ViewGroup;

import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.sina.sinavideo.sdk.VDVideoViewController;

public class DDContainerSingleList extends DDContainerListBase<DDSubContainerList> {
    /**
     * This class's own play position, separate from DDSubContainerList.curPlaypostion, which the
     * filter node resets.
     */
    protected static int curPlaypostion = -1;

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        checkIfPlaying2Pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (VDVideoViewController.getInstance(mContext) != null
                && VDVideoViewController.getInstance(mContext).getIsPlaying()) {
            VDVideoViewController.getInstance(mContext).onStop();
        }
    }

    /**
     * Follows the same steps as the filter node's pause. It looks up the player with mActivity,
     * and it resets this class's curPlaypostion rather than DDSubContainerList's.
     */
    public void checkIfPlaying2Pause() {
        if (VDVideoViewController.getInstance(mActivity) != null
                && VDVideoViewController.getInstance(mActivity).getIsPlaying()) {
            VDVideoViewController.getInstance(mActivity).onPause();
        }
        View videoView = ((DDUIApplication) mContext.getApplicationContext()).videoContainer;
        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
        curPlaypostion = -1;
    }

    @Override
    public DDSubContainerList getSubContainer(DDOptionsBean option, int position, int paddingTop, int paddingBottom) {
        DDSubContainerList container = new DDSubContainerList(getActivity(), module, listConfig, component);
        // For a module that is not on top, with an action bar of 48, a scaled listPaddingTop of 10
        // and an incoming 44, the top padding becomes 102.
        if (module != null && module.isTop) {
            paddingTop = DDScreenUtils.to320(module.listPaddingTop);
        } else {
            if (!isNotHaveActionbar) {
                paddingTop = paddingTop + actionBar.getBarHeight();
            }
            paddingTop = paddingTop + DDScreenUtils.to320(module.listPaddingTop);
        }
        // The bottom padding is the scaled uiPaddingBottom when an action bar is shown; otherwise
        // it is the caller's paddingBottom, which the filter node passes as 0.
        container.setPadding(paddingTop,
                !isNotHaveActionbar ? DDScreenUtils.to320(module.uiPaddingBottom) : paddingBottom);
        container.setOption(option);
        return container;
    }

    @Override
    protected String getContainerType() {
        return "list_container";
    }
}
