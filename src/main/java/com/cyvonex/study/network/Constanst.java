/*
 * Holds string constants only, with no logic: the release host, two standby hosts, the class host
 * used when none has been set, and a preference key.
 */
package com.cyvonex.study.network;

/**
 * Hosts of the study service and the preference key of the class host.
 */
public class Constanst {

    /**
     * 线上主域名
     */
    public static final String EVN_RELEASE_URL = "https://parent-ipad.example/";

    /**
     * 线上备用域名，主域名请求失败后依次重试
     */
    public static final String EVN_RELEASE_URL_STANDBY = "https://parent-ipad-standby.example/";

    /**
     * Second standby host, following the first one in the retry order described above.
     */
    public static final String EVN_RELEASE_URL_STANDBY_SECOND = "https://parent-ipad-standby2.example/";

    /**
     * 上课域名，未下发时使用
     */
    public static final String DEFAULT_HOST = "https://online-teach.example/";

    /**
     * SharePreUtil key under which the current class host is stored
     */
    public static final String EVN_ONLINE_TEACH = "EVN_ONLINE_TEACH";
}
