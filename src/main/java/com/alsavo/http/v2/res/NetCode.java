package com.alsavo.http.v2.res;

/**
 * Why a request failed: the HTTP status (0 when the server could not be reached or its answer
 * could not be read) and a message for the user.
 */
public class NetCode extends com.alsavo.http.NetCode {

    /**
     * Adds nothing to its parent; ObjectRCB.onError takes this type.
     */
    public NetCode(int code, String msg) {
        super(code, msg);
    }
}
