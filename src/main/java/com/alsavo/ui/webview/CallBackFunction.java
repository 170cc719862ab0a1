package com.alsavo.ui.webview;

/**
 * Answers a page's call with the result as JSON.
 */
public interface CallBackFunction {
    /**
     * data is the result as JSON text.
     */
    void onCallBack(String data);
}
