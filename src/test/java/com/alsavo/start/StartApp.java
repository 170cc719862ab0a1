/*
 * The port comes from the clientApiV3 address in DDConfig, so the app's requests reach the server
 * started here, and the finally block stops it. With -Dmodule, the module is found in
 * DDConfig.moduleList by id and the view showing its name is clicked. The intent recorded by that
 * click is then built into a DDModuleActivity. The screen gets 40 rounds of looper time and
 * drawing before its visible text is printed and a last frame is saved.
 */
package com.alsavo.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.ui.activity.DDModuleActivity;
import com.alsavo.ui.main.DDMainActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, doing the host's part: starts the content server replacement on the port
 * the config names, launches the launcher activity as a device would, optionally taps the module
 * named by -Dmodule=ID, lets the screen load, prints its text and writes target/screen-*.png.
 * Run: mvn -B test -Dtest=StartApp [-Dmodule=list]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(URI.create(DDConfig.appConfig.api.clientApiV3).getPort());
        try {
            Activity activity = Robolectric.buildActivity(DDMainActivity1.class).setup().get();
            String moduleId = System.getProperty("module");
            // An empty property value counts as no module.
            if (moduleId != null && moduleId.length() > 0) {
                int index = 0;
                // Linear search by id; an id missing from moduleList ends in an
                // IndexOutOfBoundsException from get.
                while (!moduleId.equals(DDConfig.moduleList.get(index).id)) {
                    index++;
                }
                findByText(activity.getWindow().getDecorView(), DDConfig.moduleList.get(index).name).performClick();
                // Robolectric only records the started activity, so the test builds it itself from
                // that intent.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                activity = Robolectric.buildActivity(DDModuleActivity.class, intent).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap matches the laid-out decor view; 360dp at xhdpi's density of 2 gives 720
            // pixels across.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // The 40 rounds advance the looper by 4 seconds of clock time and sleep about 2
            // seconds of real time, so both background loads and timed animations progress.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                // drawing starts the pictures' fade-in, as a device's frames would
                root.draw(new Canvas(bitmap));
            }
            System.out.println("=== screen: " + activity.getClass().getSimpleName()
                    + (moduleId == null ? "" : " (module " + moduleId + ")"));
            print(root);
            // The file is named after the module id, or "main" without one.
            File png = new File("target/screen-" + (moduleId == null ? "main" : moduleId) + ".png");
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("=== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Depth-first, so the first matching TextView wins. From it the search climbs to the nearest
     * clickable ancestor, stopping at the topmost View parent if none is clickable. null means no
     * view shows the text.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view) {
        // A hidden view, or one with no visible area on screen, is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
