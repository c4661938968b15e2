/*
 * Provides an init hook for network configuration that does nothing.
 */
package com.cyvonex.study.network.config

/**
 * Description: <NetWorkConfig>
 */
class NetWorkConfig {

    companion object {
        // 目前无需任何初始化
        fun init() {
        }
    }
}
