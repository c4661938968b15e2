/*
 * Supplies base URLs to the network layer: a primary host that debug builds read from shared
 * preferences, two fixed standby hosts that ComInterceptor.switchServer swaps in on retries, and a
 * stored class host. handleClassHost rotates that class host through a host table in the app
 * database and saves the chosen host to preferences, where classRealmName reads it.
 */
package com.cyvonex.study.network

import database.AppDataManager

import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.SharePreUtil

object HttpUrlUtil {
    /**
     * 线上主备域名
     */
    val realmName_standby: String = Constanst.EVN_RELEASE_URL_STANDBY

    /**
     * 线上备用域名
     */
    val realmName_standby_second: String = Constanst.EVN_RELEASE_URL_STANDBY_SECOND

    /**
     * @return 存储的域名（上课域名）
     */
    val classRealmName: String
        get() {
            // Read from preferences on each access, so it returns the latest handleClassHost
            // result, or Constanst.DEFAULT_HOST when none is stored.
            return SharePreUtil.getStringData(
                ApplicationHelper.mAppContext,
                Constanst.EVN_ONLINE_TEACH,
                Constanst.DEFAULT_HOST
            )
        }

    /**
     * 线上主域名，调试模式下取存储的环境域名
     */
    val realmName: String
        get() {
            return if (ApplicationHelper.isDebug()) {
                SharePreUtil.getStringData(
                    ApplicationHelper.mAppContext,
                    "evn",
                    "https://parent-ipad.example/"
                )
            } else Constanst.EVN_RELEASE_URL
        }

    val serverAdress: String
        get() {
            return if (ApplicationHelper.isDebug()) SharePreUtil.getStringData(
                ApplicationHelper.mAppContext,
                "serveradress",
                ""
            ) else "online"
        }

    /**
     * 切换上课域名
     * @param flag
     */
    fun handleClassHost(flag: Boolean) {
        // The class lock serialises rotations so two callers cannot read the same currentIndex.
        // Example: with 3 hosts and currentIndex 2, the next index 3 wraps to 0 and hosts[0].host
        // is saved; flag false changes nothing.
        synchronized(HttpUrlUtil::class.java) {
            val netWorkRetryHostDao =
                AppDataManager.getInstance().daoSession.netWorkRetryHostDao
            val netWorkRetryDao =
                AppDataManager.getInstance().daoSession.netWorkRetryDao
            val hosts = netWorkRetryHostDao.loadAll()
            if (flag) {
                val netWorkRetrys = netWorkRetryDao.loadAll()
                var sourceIndex: Long = netWorkRetrys[0].currentIndex + 1
                if (sourceIndex >= hosts.size) {
                    sourceIndex = 0
                }
                netWorkRetrys[0].currentIndex = sourceIndex
                netWorkRetryDao.update(netWorkRetrys[0])

                SharePreUtil.saveStringData(
                    ApplicationHelper.mAppContext,
                    Constanst.EVN_ONLINE_TEACH,
                    hosts[sourceIndex.toInt()].host
                )
            }
        }
    }


}
