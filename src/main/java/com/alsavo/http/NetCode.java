package com.alsavo.http;

/**
 * Why a download failed: the HTTP status (0 when the server could not be reached) and a message
 * for the user.
 */
public class NetCode {
    /**
     * 0 marks that no usable answer came; any other value is an HTTP status.
     */
    public int code;
    public String msg;

    public NetCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
