// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing; the served SDK no longer has
// pay(String)). Nothing is ever paid: a signed order is answered 6001 (cancelled, unpaid), an order
// without partner or signature 4000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String lastPayInfo;

    /**
     * The activity is ignored here; the real PayTask pays through it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String payInfo) {
        lastPayInfo = payInfo;
        if (payInfo == null || !payInfo.contains("partner=\"") || !payInfo.contains("&sign=\"")
                || !payInfo.contains("sign_type=\"RSA\"")) {
            return "resultStatus={4000};memo={订单参数错误};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    /** The order info of the last pay call. */
    public static String getLastPayInfo() {
        return lastPayInfo;
    }
}
