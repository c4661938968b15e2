/*
 * Sets up the account SDK and installs a disk cache that copies every account write into the app's
 * own storage. init assigns the environment before AccountManager.init runs, then hands the SDK an
 * AppAccountInfoCache. That cache reads and writes through the SDK's default disk cache and saves
 * the token under "Authorization". A null account clears the local account. Any other account is
 * mapped to LoginInfo and MineInfo and saved through AccountHelper.
 */
package com.cyvonex.vkradio.app

import android.app.Application
import account.AccountHelper
import database.AppDataManager
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo
import com.cyvonex.study.utils.SharePreUtil
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.cache.AccountInfoCacheImpl
import com.cyvonex.vkradio.account.cache.AccountInfoCache
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import account.mapper.AccountInfoMapper
import config.ConfigFlags

/**
 * 初始化账户模块，并把账户信息同步到本地存储
 */
class AccountInitializer {
    companion object {
        fun init(application: Application, envApp: AccountConfig.ENV) {
            //账户初始化
            AccountConfig.env = envApp
            // The debug flag is read from ConfigFlags, which VKFMApp.initAppConfig sets in
            // onCreate before init can reach this call.
            AccountManager.init(application,ConfigFlags.debug)
            AccountManager.setDeskCache(AppAccountInfoCache(application))
        }

        private class AppAccountInfoCache(private val app: Application) : AccountInfoCache {
            private val prefs = AccountInfoCacheImpl.DefaultDiskCache(app)

            override fun getAccountInfo(): AccountInfo? {
                return prefs.getAccountInfo()
            }

            /**
             * The SDK cache and the token are written first, so they are updated even when the
             * local save below is skipped.
             */
            override fun setAccountInfo(data: AccountInfo?) {
                prefs.setAccountInfo(data)
                // A null account stores an empty token rather than removing the key.
                SharePreUtil.saveStringData(app, "Authorization", data?.token ?: "")
                // Logout: the local account goes too (an empty account cannot be saved).
                if (data == null) {
                    AccountHelper.clearAccount()
                    return
                }
                val loginInfo: LoginInfo? = AccountInfoMapper.buildLoginInfo(data)
                val userInfo: MineInfo? = AccountInfoMapper.buildMineInfo(data)
                // If either mapping returns null, no local login is saved, but the SDK cache and
                // token keep the new account.
                if (loginInfo != null && userInfo != null) {
                    // Both entities are bound to the app's shared DAO session before AccountHelper
                    // saves them.
                    userInfo.__setDaoSession(AppDataManager.getInstance().daoSession)
                    loginInfo.__setDaoSession(AppDataManager.getInstance().daoSession)
                    AccountHelper.saveLogin(loginInfo, userInfo, -1)
                }
            }

        }
    }
}
