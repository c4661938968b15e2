/*
 * Re-exports AccountConfig's stage, pre and online hosts as this module's own constants, so
 * network code can pick an environment's host without reading the account module directly.
 */
package com.cyvonex.app.net.config;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;

/**
 * Hosts of the account service's API (NetClientFactory's PARENT_APP_UC_API client), by
 * environment: the account module's ucaccount hosts.
 */
public class ApiOtherConfig {

    public static final String APIHOST_STAGE = AccountConfig.HOST_STAGE_PX;

    public static final String APIHOST_PRE = AccountConfig.HOST_PRE_PX;

    public static final String APIHOST_ONLINE = AccountConfig.HOST_ONLINE_PX;
}
