/*
 * Launcher menu settings from config.json: the more rows and a text size.
 */
package com.alsavo.commons.config;

public class DDMenu {

    public DDMenuMore more;
    public String textSize;
}
