package com.cyvonex.vkradio.app

import android.app.Application
import account.AccountHelper
import database.AppDataManager
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.vkradio.account.AccountConfig
import com.cyvonex.vkradio.account.AccountManager
import com.cyvonex.vkradio.account.cache.AccountInfoCache
import com.cyvonex.vkradio.account.data.AccountInfo
import mapping.LoginMapper
import config.ConfigFlags

/**
 * 初始化账户模块，并把账户信息同步到本地存储
 */
class AccountInitializer {
    companion object {
        fun init(appAppLaction: Application, envApp: AccountConfig.ENV) {
            //账户初始化
            AccountConfig.setEnv(envApp)
            // Reads ConfigFlags.debug, so initAppConfig must have run first; in this app that
            // happens in onCreate.
            AccountManager.init(appAppLaction,ConfigFlags.debug)
            // The cache never supplies stored account info back, as getAccountInfo returns null;
            // it only writes out.
            AccountManager.setDiskCache(AppAccountInfoCache(appAppLaction))
        }

        private class AppAccountInfoCache(private val app: Application) : AccountInfoCache {
            override fun getAccountInfo(): AccountInfo? {
                return null
            }

            override fun setAccountInfo(data: AccountInfo?) {
                // A null account stores an empty string under "Authorization" rather than removing
                // the key.
                SharePreUtil.saveStringData(app, "Authorization", data?.token ?: "")
                val loginInfo: LoginInfo? = LoginMapper.toLoginInfo(data)
                val userInfo: MineInfo? = LoginMapper.toMineInfo(data)
                // The database login is saved only when both mappings succeed; otherwise only the
                // token string is updated.
                if (loginInfo != null && userInfo != null) {
                    // Both entities get the shared DAO session before saving so they are bound to
                    // the same database session.
                    userInfo.__setDaoSession(AppDataManager.getInstance().daoSession)
                    loginInfo.__setDaoSession(AppDataManager.getInstance().daoSession)
                    AccountHelper.saveLogin(loginInfo, userInfo, -1)
                }
            }

        }
    }
}
