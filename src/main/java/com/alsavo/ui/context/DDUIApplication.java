package com.alsavo.ui.context;

import android.view.View;

import com.alsavo.context.DDApplication;

/**
 * The application class the manifest names: holds the shared video container that list items
 * play their videos in.
 */
public class DDUIApplication extends DDApplication {

    public View videoContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        // It is inflated once for the whole app. A view has one parent at a time, so only one item
        // can hold it.
        videoContainer = getView(com.example.ddlistui_14.R.layout.dd_video_container);
    }

    public static DDUIApplication getApp() {
        // getApp and getUIApp return the same instance.
        return (DDUIApplication) app;
    }

    public static DDUIApplication getUIApp() {
        return (DDUIApplication) app;
    }

    /**
     * A preview build shows the modules without opening them; this app is never one.
     */
    public static boolean isPreview() {
        return false;
    }
}
