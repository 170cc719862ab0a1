/*
 * Calls DDComponentLoader, DDContentsRest and DDHttp.download against the content server that the
 * TestSupport.Server rule runs for each test. Every callback appends a short string such as
 * "success 20 <first title>" to events. await blocks until enough strings have arrived, so each
 * test asserts the whole ordered sequence of callbacks. A second request is only sent after the
 * first one's event has been recorded, which keeps that order fixed.
 */
package com.alsavo.rest;

import com.alsavo.TestSupport;
import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.DDHttp;
import com.alsavo.http.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.container.DDComponentLoader;
import com.android.volley.DownloadCallBack;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DDContentsRestTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private DDComponentConfig list;
    /**
     * Shared by all callbacks of a test; its size is what await waits on.
     */
    private List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        list = DDConfig.getComponentConfig("list");
    }

    @Test
    public void loaderPagesAComponent() {
        // The flag false asks for the first page and true for a following one. The second call
        // passes page 2 and its first item is number 21, so a page holds 20 items.
        DDComponentLoader.loadComponentData(list.getComponentParamters(null, null, false), list, 1, record());
        await(1);
        DDComponentLoader.loadComponentData(list.getComponentParamters(null, null, true), list, 2, record());
        await(2);
        assertEquals(Arrays.asList("success 20 列表条目 1", "success 20 列表条目 21"), events);
    }

    @Test
    public void conditionsAndOptionNarrowTheItems() {
        DDConditionBean tech = condition("category", "=", "tech");
        DDOptionsBean option = new DDOptionsBean();
        // The bounds are given as "300,100", high value first.
        option.condition = condition("price", "between", "300,100");
        DDComponentLoader.loadComponentData(list.getComponentParamters(Arrays.asList(tech), option, false), list, 1, record());
        await(1);
        // tech items are 2, 5, 8, ...; of them only 2 and 5 cost 100..300
        assertEquals(Arrays.asList("success 2 列表条目 2"), events);
    }

    @Test
    public void storedPageComesFirstAndAGoneServerGivesAReadableError() {
        // This successful load is what the later call serves from store.
        DDComponentLoader.loadComponentData(list.getComponentParamters(null, null, false), list, 1, record());
        await(1);
        server.stop();
        // With the server stopped, the same request first answers from store with the "cache"
        // event and then reports error code 0 with DDHttp.MSG_NO_NETWORK. await(3) also counts the
        // earlier success.
        DDComponentLoader.loadComponentData(list.getComponentParamters(null, null, false), list, 1, record());
        await(3);
        assertEquals(Arrays.asList("success 20 列表条目 1", "cache 20 列表条目 1", "error 0 " + DDHttp.MSG_NO_NETWORK), events);
    }

    @Test
    public void refusedRequestGivesTheServersMessage() {
        // The overload without a page asks for content by id; the server's 404 and its message
        // reach onError unchanged.
        DDComponentLoader.loadComponentData("nope", list, record());
        await(1);
        assertEquals(Arrays.asList("error 404 内容不存在：nope"), events);
    }

    @Test
    public void likeThenUnlikeChangesTheCount() {
        // Awaiting between the calls keeps the like and the cancel in order: the like answers a
        // count of 4 and is_like true, the cancel 3 and false.
        DDContentsRest.createZan("list-3", zan());
        await(1);
        DDContentsRest.cancelZan("list-3", zan());
        await(2);
        assertEquals(Arrays.asList("4 true", "3 false"), events);
    }

    @Test
    public void downloadWritesTheFileAndCancelsWhenItIsThere() throws Exception {
        final File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/x.png");
        // The server sizes the image from the w and h parameters, here 30 by 20.
        String url = server.baseUrl() + "images/x.png?w=30&h=20";
        DownloadCallBack<File> callBack = new DownloadCallBack<File>() {
            @Override
            public void progress(int progress) {
                // Only the 100 percent step is recorded, so the event list does not depend on how
                // many progress steps arrive.
                if (progress == 100) {
                    events.add("100%");
                }
            }

            @Override
            public void getData(File data) {
                events.add(data.getPath());
            }

            @Override
            public void onError(NetCode netCode) {
                events.add(netCode.msg);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
        DDHttp.download(url, "t", file, callBack);
        await(2);
        assertEquals(Arrays.asList("100%", file.getPath()), events);
        byte[] png = Files.readAllBytes(file.toPath());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        // In a PNG the IHDR width and height are big-endian ints at bytes 16 to 19 and 20 to 23.
        // Bytes 19 and 23 therefore hold the low bytes: 30 and 20.
        assertEquals(30, png[19]);
        assertEquals(20, png[23]);

        // The file now exists, so the same download ends in onCancel, the third event.
        DDHttp.download(url, "t", file, callBack);
        await(3);
        assertEquals("cancel", events.get(2));
    }

    private ObjectRCB<DDComponentBean> record() {
        return new ObjectRCB<DDComponentBean>() {
            @Override
            public void onSuccess(DDComponentBean t) {
                events.add("success " + describe(t));
            }

            @Override
            public void onError(com.alsavo.http.v2.res.NetCode code) {
                events.add("error " + code.code + " " + code.msg);
            }

            @Override
            public void onCache(DDComponentBean t) {
                events.add("cache " + describe(t));
            }
        };
    }

    private ObjectRCB<JsonObject> zan() {
        return new ObjectRCB<JsonObject>() {
            @Override
            public void onSuccess(JsonObject t) {
                events.add(t.get("like_count").getAsInt() + " " + t.get("is_like").getAsBoolean());
            }

            @Override
            public void onError(com.alsavo.http.v2.res.NetCode code) {
                events.add(code.msg);
            }
        };
    }

    /**
     * Gives the count of the loaded component and the title of the first item inside its first
     * child.
     */
    private static String describe(DDComponentBean bean) {
        DDComponentBean first = bean.cmpItems.get(0).cmpItems.get(0);
        return bean.getCount() + " " + first.getItem().getTitle();
    }

    private static DDConditionBean condition(String key, String operator, String value) {
        DDConditionBean c = new DDConditionBean();
        c.key = key;
        c.operator = operator;
        c.value = value;
        return c;
    }

    /**
     * Waits through TestSupport.waitFor until at least count events are recorded; any extra event
     * still shows up in the list assertions.
     */
    private void await(int count) {
        waitFor(() -> events.size() >= count);
    }
}
