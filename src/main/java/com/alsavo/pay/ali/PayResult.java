/*
 * Splits the raw pay result on ";" and keeps only the resultStatus and result values; both stay
 * null when the string is empty or the key is absent.
 */
package com.alsavo.pay.ali;

import android.text.TextUtils;

/**
 * 支付结果: "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String param : rawResult.split(";")) {
            int start = param.indexOf("={");
            int end = param.lastIndexOf("}");
            if (start < 0 || end < start) {
                continue;
            }
            String key = param.substring(0, start).trim();
            // Takes what lies between "={" and the part's last "}", so "resultStatus={9000}" gives
            // "9000"; malformed parts were already skipped.
            String value = param.substring(start + 2, end);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
