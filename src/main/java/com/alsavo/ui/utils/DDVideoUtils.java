/*
 * Pauses the shared video controller if it reports playing, then detaches the application's video
 * container by clearing every view from its current parent; each step is skipped when the
 * controller or the container's parent is missing.
 */
package com.alsavo.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alsavo.ui.context.DDUIApplication;
import com.sina.sinavideo.sdk.VDVideoViewController;

public class DDVideoUtils {
    
    public void checkIfPlaying2Pause(Context context) {
        // 如果有video正在播放，暂停
        if (VDVideoViewController.getInstance(context) != null
                && VDVideoViewController.getInstance(context).getIsPlaying()) {
            VDVideoViewController.getInstance(context).onPause();
        }
        // 把视频容器从父布局中移除
        View video = ((DDUIApplication)context.getApplicationContext()).videoContainer;
        if (video != null && video.getParent() != null) {
            ((ViewGroup)video.getParent()).removeAllViews();
        }
    }
}
