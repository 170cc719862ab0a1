/*
 * Starts an Alipay payment and reports progress through an optional Handler. The partner id, RSA
 * keys and notify address are read on demand from the stored "ddpay" JSON into static fields. They
 * stay cached there once all four are non-empty. doPay builds a quoted key=value order string,
 * signs it with the private key, URL-encodes the signature, and runs PayTask on a new thread. The
 * Handler gets what=1 with the result status once pay returns. It also gets what=-1 with a null
 * obj after the thread starts, or what=-1 with "" when the configuration is missing.
 */
package com.alsavo.pay.ali;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayUtil {
    /**
     * These four fields hold the values of the whole process and start empty until initDDPayAction
     * fills them.
     */
    private static String PID = "";
    private static String PRIVATE_RSA = "";
    private static String PUBLIC_RSA = "";
    private static String NOTIFY_URL = "";

    /**
     * 创建支付订单,没有支付配置时会报错
     *
     * @param pName      商品标题
     * @param pBrief     商品描述
     * @param pPrice     商品价格
     * @param outTradNo  可以为null
     * @param handler    Handler
     */
    public static void doPay(final Context context, String pName, String pBrief, double pPrice, String outTradNo, final Handler handler) throws Exception {
        initDDPayAction(context);
        // NOTIFY_URL is not required here; getOrderInfo writes "test" in its place when it is
        // empty.
        if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(PRIVATE_RSA) || TextUtils.isEmpty(PUBLIC_RSA)) {
            setResult2Handler(handler, -1, "");
            throw new Exception("没有支付宝支付相关配置");
        }
        String orderInfo = getOrderInfo(pName, pBrief, pPrice, PID, outTradNo, NOTIFY_URL);
        // Backslashes are removed from the stored private key before signing.
        String sign = sign(orderInfo, PRIVATE_RSA.replace("\\", ""));
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException("支付发生异常");
        }
        // The result looks like: orderInfo&sign="<encoded>"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // context must be an Activity, or the cast fails on this worker thread rather than
                // in the caller.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payInfo);
                PayResult payResult = new PayResult(result);
                // The return value is not used; only the result status reaches the Handler.
                payResult.getResult();//同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                setResult2Handler(handler, 1, resultStatus);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        // what=-1 is used both here, with a null obj, and for missing configuration, with "", so a
        // receiver can tell the two apart only by obj.
        setResult2Handler(handler, -1, null);//开启支付流程
    }

    private static void setResult2Handler(Handler handler, int what, String msgStr) {
        if (handler != null) {
            // Nothing is sent when handler is null. A message that is sent is handled on the
            // Handler's own thread.
            Message msg = new Message();
            msg.what = what;
            msg.obj = msgStr;
            handler.sendMessage(msg);
        }
    }

    private static String getOrderInfo(String subject, String body, double price, String pid, String outTradNo,
                                       String notifyUrl) {

        String orderInfo = "partner=" + "\"" + pid + "\"";
        orderInfo += "&seller_id=" + "\"" + pid + "\"";
        orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo(outTradNo) + "\"";
        orderInfo += "&subject=" + "\"" + subject + "\"";
        orderInfo += "&body=" + "\"" + body + "\"";
        // The double is written with its Java string form, so 0.01 gives "0.01" and 100 gives
        // "100.0".
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // The one-argument URLEncoder.encode uses the platform default charset.
        orderInfo += "&notify_url=" + "\"" + (TextUtils.isEmpty(notifyUrl) ? "test" : URLEncoder.encode(notifyUrl)) + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&return_url=" + "\"m.alipay.com\"";

        return orderInfo;
    }

    private static String getOutTradeNo(String outTradNo) {
        // A generated number is ten digits of month, day, hour, minute and second followed by a
        // random int, which may start with '-'. It is cut to 15 characters, so at most five
        // characters of the random part remain.
        if (TextUtils.isEmpty(outTradNo)) {
            // 订单
            SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
            Date date = new Date();
            String key = format.format(date);
            Random r = new Random();
            key += r.nextInt();
            key = key.substring(0, Math.min(key.length(), 15));
            outTradNo = key;
        }
        return outTradNo;
    }

    private static String sign(String content, String key) {
        return SignUtils.sign(content, key);
    }

    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    private static void initDDPayAction(Context context) {
        // The config is reloaded only while any field is still empty, so stored changes are not
        // picked up once all four are set.
        if (TextUtils.isEmpty(PID) || TextUtils.isEmpty(PRIVATE_RSA) || TextUtils.isEmpty(PUBLIC_RSA) || TextUtils.isEmpty(NOTIFY_URL)) {
            // 加载支付配置数据
            String ddPayJson = SharedPreferenceService.getInstance(context).get("ddpay", null);
            if (!TextUtils.isEmpty(ddPayJson)) {// 如果有支付配置
                try {
                    // If the JSON or the "ddpay_ali" object is invalid, the exception is printed
                    // and no field is assigned. doPay then reports the configuration as missing.
                    JSONObject payObj = new JSONObject(ddPayJson).getJSONObject("ddpay_ali");
                    PID = parseJsonBykey(payObj, "ddpay_ali_pid");
                    PRIVATE_RSA = parseJsonBykey(payObj, "ddpay_ali_private_rsa");
                    PUBLIC_RSA = parseJsonBykey(payObj, "ddpay_ali_public_rsa");
                    NOTIFY_URL = parseJsonBykey(payObj, "ddpay_ali_notify_url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据key,从json中取值，如果取不到则返回""
     *
     * @param object
     * @param key
     * @return
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        // Returns "" for a null object, a missing key, or a value that getString rejects, so
        // callers never receive null.
        String value = "";
        if (object != null) {
            if (object.has(key)) {
                try {
                    value = object.getString(key);
                } catch (JSONException e) {
                }
            }
        }
        return value;
    }

}
