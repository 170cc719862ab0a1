/*
 * The appConfig section of config.json, which DDConfig.init reads.
 */
package com.alsavo.commons.config;

public class DDAppConfig {

    public DDAppInfo appInfo;
    public DDApiConfig api;
}
