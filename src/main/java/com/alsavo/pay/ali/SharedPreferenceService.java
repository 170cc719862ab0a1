/*
 * Reads string values from the private "ddpay_config" preferences file. Each getInstance call
 * builds a new wrapper over the application context, so the wrapper holds no activity.
 */
package com.alsavo.pay.ali;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 支付配置的存储 (key "ddpay": 支付配置 json)
 */
public class SharedPreferenceService {
    static final String NAME = "ddpay_config";
    private final SharedPreferences sp;

    private SharedPreferenceService(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
