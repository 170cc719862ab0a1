package com.alsavo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.ui.activity.DDModuleActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/** What the Robolectric tests share: the content server, opening a module, waiting on the main looper, view finders. */
public final class TestSupport {

    private TestSupport() {
    }

    /** As a @Rule: the content server on a free port for each test, the app's API pointed at it. */
    public static class Server extends ExternalResource {
        private ContentServer server;

        @Override
        protected void before() {
            // Port 0 lets the server take a free port, so tests never collide on one.
            start(0);
        }

        @Override
        protected void after() {
            stop();
        }

        /** Starts the server on port (0: a free one) and points the app's API at it. */
        public void start(int port) {
            server = ContentServer.start(port);
            // The address goes into the shared static config, so it must be set before a screen
            // starts loading.
            DDConfig.appConfig.api.clientApiV3 = server.baseUrl();
        }

        /** Stops the server if it runs; the API address stays, so requests then fail to connect. */
        public void stop() {
            // A second stop does nothing, e.g. a test that stopped the server itself and then
            // after().
            if (server != null) {
                server.stop();
                // Until the next start, put, port and baseUrl throw NullPointerException.
                server = null;
            }
        }

        /** Serves json in place of the data file of the component id (null: the file again). */
        public void put(String id, String json) {
            server.put(id, json);
        }

        public int port() {
            return server.port();
        }

        public String baseUrl() {
            return server.baseUrl();
        }
    }

    public static DDModule module(String id) {
        for (DDModule m : DDConfig.moduleList) {
            // First match wins; a missing id fails the test here instead of returning null.
            if (m.id.equals(id)) {
                return m;
            }
        }
        throw new AssertionError("no module " + id);
    }

    /** The module's screen, started as the app opens a module. */
    public static DDModuleActivity open(String moduleId) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is ready to
        // inspect.
        return Robolectric.buildActivity(DDModuleActivity.class, new Intent().putExtra("module", module(moduleId))).setup().get();
    }

    /** Runs the main looper's tasks due within millis (its clock moves on), then gives other threads 20 ms. */
    public static void idle(long millis) {
        // idleFor also moves the looper clock, so tasks posted with a delay run too.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        try {
            // Real time for background threads, e.g. network replies, to post their results; those
            // run on the next idle.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles 100 ms at a time until the condition holds; fails after 500 rounds. */
    public static void waitFor(BooleanSupplier condition) {
        // 500 rounds move the looper clock 50 s and take at least 10 s of real time in sleeps.
        for (int i = 0; i < 500; i++) {
            idle(100);
            // Checked only after idling, so even a condition already true costs one round.
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The first view of the type, depth first from view itself, that test (null: any) accepts. */
    public static <T> T find(View view, Class<T> type, Predicate<? super T> test) {
        // The view itself is tested before its children, so an ancestor match wins.
        if (type.isInstance(view) && (test == null || test.test(type.cast(view)))) {
            return type.cast(view);
        }
        // The loop condition also stops views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /** The first TextView showing exactly text. */
    public static TextView find(View view, final String text) {
        // Exact and case-sensitive; a null text throws NullPointerException on the first TextView.
        return find(view, TextView.class, t -> text.equals(t.getText().toString()));
    }

    /** The non-empty texts under view, depth first, skipping views not VISIBLE and their children. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // INVISIBLE and GONE both skip the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static String text(View view) {
        // A view that is not a TextView throws ClassCastException; a null one, e.g. an id
        // findViewById misses, throws NullPointerException.
        return ((TextView) view).getText().toString();
    }

    public static String text(View view, int id) {
        return text(view.findViewById(id));
    }
}
