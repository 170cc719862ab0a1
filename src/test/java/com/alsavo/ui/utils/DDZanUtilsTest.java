/*
 * Tests DDZanUtils.gotoZan against the TestSupport.Server rule by toggling the like on item
 * "list-1" and reading the JSON that the callback hands back. Liking and then unliking both answer
 * code 0 with the flipped is_like value. With the server stopped, the answer is code 14 and
 * is_like stays false.
 */
package com.alsavo.ui.utils;

import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import com.alsavo.TestSupport;
import com.alsavo.ui.webview.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDZanUtilsTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    private JsonObject zan(String isLike) {
        // A one-element array lets the anonymous callback store its result, since a local captured
        // by it must be effectively final.
        final String[] answer = new String[1];
        DDZanUtils.gotoZan(RuntimeEnvironment.getApplication(), "list-1", isLike, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });
        // The callback may arrive later and on another thread, so the test blocks until answer[0]
        // is set before parsing it.
        waitFor(() -> answer[0] != null);
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    @Test
    public void likeThenUnlikeAnswerZeroWithTheNewState() throws Exception {
        JsonObject like = zan("false");
        assertEquals(0, like.get("code").getAsInt());
        assertEquals(true, like.getAsJsonObject("data").get("is_like").getAsBoolean());
        // Passing "true" states that the item is liked now, so this call unlikes it and the
        // answer's is_like must be false.
        JsonObject unlike = zan("true");
        assertEquals(0, unlike.get("code").getAsInt());
        assertEquals(false, unlike.getAsJsonObject("data").get("is_like").getAsBoolean());
    }

    @Test
    public void serverFailureAnswersFourteen() throws Exception {
        // The server is stopped before the call, so the request can only fail.
        server.stop();
        JsonObject like = zan("false");
        assertEquals(14, like.get("code").getAsInt());
        assertEquals(false, like.getAsJsonObject("data").get("is_like").getAsBoolean());
    }
}
