package com.alsavo.context;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.alsavo.commons.config.DDConfig;

import java.io.File;

/**
 * The app's base application: reads the config at start and serves views and config icons to
 * code that has no context of its own.
 */
public class DDApplication extends Application {

    protected static DDApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before DDConfig.init, so code run by init can already use the static helpers here.
        app = this;
        DDConfig.init(this);
    }

    /**
     * Inflates a layout with the application context.
     */
    public static View getView(int layoutId) {
        // With no parent, the root's layout attributes are not applied. The caller sets layout
        // params when adding the view.
        return LayoutInflater.from(app).inflate(layoutId, null);
    }

    /**
     * A config icon: the app's file stored under the config's guid, else the drawable resource of
     * that name; null when neither exists.
     */
    public static Drawable getDrawable(String icon, String guid) {
        if (icon == null || icon.length() == 0) {
            return null;
        }
        // A null guid looks straight in the files directory. A file found here wins over a
        // drawable resource of the same name.
        File file = new File(new File(app.getFilesDir(), guid == null ? "" : guid), icon);
        if (file.isFile()) {
            return Drawable.createFromPath(file.getAbsolutePath());
        }
        // getIdentifier gives 0 when no such drawable exists.
        int id = app.getResources().getIdentifier(icon, "drawable", app.getPackageName());
        return id == 0 ? null : app.getResources().getDrawable(id);
    }
}
