package com.cyvonex.app.net.config;

/**
 * Hosts of the parent app's servers.
 */
public class APIConfig {

    /**
     * The host of the parent web pages (/parents/...).
     */
    public static String sHost = "https://mobile.app.example";
}
