/*
 * App identity from config.json; DDModule passes guid when loading icons.
 */
package com.alsavo.commons.config;

public class DDAppInfo {

    public String guid;
}
