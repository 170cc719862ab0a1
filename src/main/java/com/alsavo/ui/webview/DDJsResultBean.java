package com.alsavo.ui.webview;

import com.google.gson.JsonObject;

/**
 * The result handed back to a page: code 0 on success, the message for the user and the data.
 */
public class DDJsResultBean {
    /**
     * 0 means success; any other value is a failure.
     */
    public int code;
    public String msg;
    /**
     * The payload for the page.
     */
    public JsonObject data;

    public DDJsResultBean(int code, String msg, JsonObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
