/*
 * Drives AliPayUtil.doPay inside Robolectric and inspects every Message it sends to a main-looper
 * handler. The first test pays with no stored pay config and expects both an exception and a
 * single message whose what is -1. The second test stores a config holding a fresh RSA key pair
 * under the "ddpay" preference and pays. It then waits for the message whose what is 1, splits the
 * pay string that PayTask last received and checks its signature against the public key.
 */
package com.alsavo.pay.ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

// AliPayUtil keeps a loaded config in static fields, so the test without config runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AliPayUtilTest {
    private final List<Message> results = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept for the
            // assertions.
            results.add(Message.obtain(msg));
        }
    };

    @Test
    public void a_withoutConfigReportsMinusOneAndThrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            AliPayUtil.doPay(activity, "book", "a book", 9.9, null, handler);
            fail("no pay config must throw");
        } catch (Exception expected) {
        }
        // Runs the messages posted to the main looper so that results holds them before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(-1, results.get(0).what);
    }

    @Test
    public void b_withConfigSignsTheOrderAndReportsUnpaid() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // Keys are stored as unwrapped Base64 of their standard encodings: PKCS#8 for the private
        // key and X.509 for the public key.
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        JSONObject ali = new JSONObject().put("ddpay_ali_pid", "2088000000000001").put("ddpay_ali_private_rsa", privateKey)
                .put("ddpay_ali_public_rsa", publicKey).put("ddpay_ali_notify_url", "http://127.0.0.1/notify");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so doPay finds this config on its next call.
        activity.getSharedPreferences(SharedPreferenceService.NAME, Context.MODE_PRIVATE).edit()
                .putString("ddpay", new JSONObject().put("ddpay_ali", ali).toString()).commit();

        AliPayUtil.doPay(activity, "book", "a book", 9.9, "T100", handler);
        Message paid = null;
        // The result can arrive after doPay returns. The loop polls up to 200 times, 10 ms apart
        // (about two seconds), drains the looper each round and keeps any message whose what is 1.
        for (int i = 0; i < 200 && paid == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : results) {
                paid = m.what == 1 ? m : paid;
            }
        }
        assertEquals("6001", paid.obj);

        String payInfo = PayTask.getLastPayInfo();
        assertNotNull(payInfo);
        // The order part is everything before &sign=". The value starts 7 characters later, the
        // length of that marker, and ends at the quote before &sign_type=. It is URL-decoded, then
        // Base64-decoded, and must verify as SHA1withRSA over the order part's UTF-8 bytes.
        int signAt = payInfo.indexOf("&sign=\"");
        String orderInfo = payInfo.substring(0, signAt);
        assertTrue(orderInfo.startsWith("partner=\"2088000000000001\""));
        assertTrue(orderInfo.contains("&out_trade_no=\"T100\"&subject=\"book\""));
        String sign = URLDecoder.decode(payInfo.substring(signAt + 7, payInfo.indexOf("\"&sign_type=")), "UTF-8");
        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(orderInfo.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
    }
}
