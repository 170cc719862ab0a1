package com.alsavo.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.ui.webview.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DDZanUtilsTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = ContentServer.start(0);
        DDConfig.appConfig.api.clientApiV3 = server.baseUrl();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private JsonObject zan(String isLike) throws InterruptedException {
        final String[] answer = new String[1];
        DDZanUtils.gotoZan(RuntimeEnvironment.getApplication(), "list-1", isLike, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    @Test
    public void likeThenUnlikeAnswerZeroWithTheNewState() throws Exception {
        JsonObject like = zan("false");
        assertEquals(0, like.get("code").getAsInt());
        assertEquals(true, like.getAsJsonObject("data").get("is_like").getAsBoolean());
        JsonObject unlike = zan("true");
        assertEquals(0, unlike.get("code").getAsInt());
        assertEquals(false, unlike.getAsJsonObject("data").get("is_like").getAsBoolean());
    }

    @Test
    public void serverFailureAnswersFourteen() throws Exception {
        server.stop();
        server = null;
        JsonObject like = zan("false");
        assertEquals(14, like.get("code").getAsInt());
        assertEquals(false, like.getAsJsonObject("data").get("is_like").getAsBoolean());
    }
}
