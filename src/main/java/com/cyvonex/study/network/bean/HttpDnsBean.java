/*
 * Public-field pair of an IP address and a host name.
 */
package com.cyvonex.study.network.bean;

public class HttpDnsBean {

    public String ip;
    public String host;
}
