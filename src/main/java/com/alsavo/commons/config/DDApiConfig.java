package com.alsavo.commons.config;

/**
 * Filled from appConfig.api of config.json by DDConfig.init.
 */
public class DDApiConfig {

    /** Base address of the content API, e.g. http://127.0.0.1:8723/v3 */
    public String clientApiV3;
}
