/*
 * Robolectric tests of DDXiuTanUtils.parseViodeUrl against the test server. The XiuTan callback
 * appends each answer to answers, and resolve clears the list, starts a parse and waits until the
 * first answer arrives. The tests check a successful parse and both failure callbacks.
 */
package com.alsavo.ui.utils;

import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsavo.TestSupport;
import com.alsavo.commons.bean.DDXiutanBean;
import com.alsavo.commons.config.DDConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DDXiuTanUtilsTest {
    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    /**
     * Callback results in arrival order: a DDXiutanBean on success, or the strings "fail" or
     * "connectFail".
     */
    private final List<Object> answers = new ArrayList<Object>();
    private final DDXiuTanUtils.XiuTan xiuTan = new DDXiuTanUtils.XiuTan() {
        @Override
        public void onSuccess(DDXiutanBean data) {
            answers.add(data);
        }

        @Override
        public void onFail() {
            answers.add("fail");
        }

        @Override
        public void onConnectFail() {
            answers.add("connectFail");
        }
    };

    private Object resolve(String pageUrl) {
        answers.clear();
        DDXiuTanUtils.parseViodeUrl(RuntimeEnvironment.getApplication(), pageUrl, xiuTan);
        // The parse completes asynchronously, so resolve polls until any callback has fired and
        // returns only the first answer.
        waitFor(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void pageResolvesToItsStreamsDecryptedPartByPart() throws Exception {
        DDXiutanBean bean = (DDXiutanBean) resolve(server.baseUrl() + "pages/video-2.html");
        // One download entry, split into several parts that are each decrypted separately.
        assertEquals(1, bean.download.size());
        List<String> parts = bean.download.get(0);
        assertTrue(parts.size() > 1);
        StringBuilder url = new StringBuilder();
        for (String part : parts) {
            // Each part is decrypted with the public key, and the pieces are joined in order to
            // rebuild the stream URL.
            url.append(RSAUtils.jieMiByPublicKey(part));
        }
        assertEquals(server.baseUrl() + "streams/video-2/index.m3u8?quality=high&session=0123456789abcdef0123456789abcdef"
                + "0123456789abcdef0123456789abcdef0123456789abcdef", url.toString());
    }

    @Test
    public void unknownPageFailsAndStoppedServerFailsToConnect() throws Exception {
        // A page the server does not know is expected to give onFail.
        assertEquals("fail", resolve(server.baseUrl() + "pages/none.html"));
        // With the server stopped, the request is expected to give onConnectFail instead of
        // onFail.
        server.stop();
        assertEquals("connectFail", resolve(DDConfig.appConfig.api.clientApiV3 + "pages/video-1.html"));
    }
}
