/*
 * Keeps the logged-in account for the whole process in one singleton: init sets up the application
 * context, the config and the cache, and account reads go through that cache's accountInfo. A
 * login result is turned into an AccountInfo with its babies, cookies and extras, then stored and
 * pushed to the observable values for login state, current baby id, current baby and extras. Each
 * observable is created by its getter and seeded from the cache at that moment; until that getter
 * runs, updates skip it. init must run first, since with no cache every read returns null and
 * every write does nothing.
 */
package cn.com.cyvonex.engine.suits.vklogincore

import com.cyvonex.vkradio.account.PreValueIgnoredLiveData
import com.cyvonex.vkradio.account.ExtraDataDeserializer

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.cyvonex.vkradio.account.cache.AccountInfoCache
import cn.com.cyvonex.engine.suits.vklogincore.cache.AccountInfoCacheImpl
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import cn.com.cyvonex.engine.suits.vklogincore.internal.Setcookie
import com.cyvonex.vkradio.account.AccountState

@SuppressLint("StaticFieldLeak")
object AccountManager {

    /**
     * Holds only the application context, because init stores context.applicationContext, so the
     * singleton keeps no activity alive.
     */
    internal var context: Context? = null

    private var cache: AccountInfoCacheImpl? = null

    private var accountStateData: PreValueIgnoredLiveData<AccountState>? = null

    @Deprecated("", ReplaceWith("AccountManager.init(context, isDebug)"))
    fun init(context: Context) {
        init(context = context, isDebug = false)
    }

    fun init(context: Context, isDebug: Boolean) {
        // A second init for the same application keeps its cache and the disk cache set on it.
        if (this.context !== context.applicationContext) cache = null
        this.context = context.applicationContext
        // AccountConfig gets the context exactly as passed, while the manager stores only its
        // application context.
        AccountConfig.init(context = context, isDebug = isDebug)
        cache = cache ?: AccountInfoCacheImpl(this.context!!)
    }

    /**
     * 获取已登录的账号信息
     *
     * @return 如果已登录，返回：[AccountInfo]，未登录返回：null
     */
    fun getAccountInfo(): AccountInfo? {
        return cache?.accountInfo
    }

    /**
     * @return 登录返回：true，未登录：false
     */
    fun isLogin(): Boolean {
        // Reading the state observable creates and seeds it if its getter has not run yet. After
        // that, only setLoginResult and clearAccountInfo change the answer; setAccountInfoOnly
        // does not.
        return getLoginState().value == AccountState.LOGIN
    }

    fun getUserId(): String? {
        return cache?.accountInfo?.id
    }

    fun getToken(): String? {
        return cache?.accountInfo?.token
    }


    /**
     * Entries with a null url or cookie are skipped, and the result is null both for null input
     * and when no entry survives, never an empty list.
     */
    private fun getCookie(data: List<Setcookie>?): List<CookieInfo>? {
        data?.let {
            val list = ArrayList<CookieInfo>()
            for (item in data) {
                val domain = item?.url
                val cookie = item?.setCookie
                if (domain == null || cookie == null) {
                    continue
                }
                list.add(CookieInfo(domain, cookie))
            }
            if (list.size != 0) {
                return list
            }
        }
        return null
    }

    private var currentBabyInfoData: PreValueIgnoredLiveData<BabyInfo>? = null

    fun getCurrentBabyInfo(): LiveData<BabyInfo> {
        if (currentBabyInfoData == null) {
            currentBabyInfoData = object : PreValueIgnoredLiveData<BabyInfo>() {}.also {
                // Seeds with the baby whose id equals currentBabyId, or null when there is no
                // account or no match.
                it.value = getAccountInfo()?.babys?.firstOrNull { info ->
                    TextUtils.equals(info.id, getAccountInfo()?.currentBabyId)
                }
            }
        }
        return currentBabyInfoData!!
    }

    private var currentBabyIdData: PreValueIgnoredLiveData<String>? = null

    fun getCurrentBabyId(): LiveData<String> {
        if (currentBabyIdData == null) {
            currentBabyIdData = object : PreValueIgnoredLiveData<String>() {}.also {
                it.value = getAccountInfo()?.currentBabyId
            }
        }
        return currentBabyIdData!!
    }

    /**
     * 切换正在学习的：[BabyInfo]
     */
    fun changeCurrentBaby(babyId: String) {
        // Does nothing if babyId is not among the cached babies or is already current. For
        // example, with babies A and B and A current, passing B updates the id and both
        // observables, while passing C changes nothing.
        val babyInfo = cache?.accountInfo?.babys?.firstOrNull {
            TextUtils.equals(it.id, babyId)
        } ?: return
        if (TextUtils.equals(babyId, getAccountInfo()?.currentBabyId)) {
            return
        }
        cache?.accountInfo?.currentBabyId = babyId
        // Assigns the same object back so the cache's setter runs again with the changed
        // currentBabyId.
        cache?.accountInfo = cache?.accountInfo
        currentBabyIdData?.value = babyId
        currentBabyInfoData?.value = babyInfo
    }

    /**
     * Returns false for a null result or for any exception while building the account, such as a
     * missing token. In either case nothing is stored, because setLoginResult runs only after the
     * account is fully built.
     */
    internal fun handleLoginResult(result: LoginResult?): Boolean {
        if (result == null) {
            return false
        }
        try {
            val accountInfo = AccountInfo(
                id = result.studentList?.parent?.id,
                token = result.token ?: throw NullPointerException("[verify]: token is null")
            ).also { accountInfo ->
                accountInfo.cookies = getCookie(result.setcookie)
                accountInfo.babys = result.studentList?.babys?.mapNotNull { item ->
                    item ?: return@mapNotNull null
                    val baby = item.baby
                    // Items with a null or empty baby id are dropped here, so the id checks below
                    // cannot fail.
                    if (baby?.id.isNullOrEmpty()) {
                        return@mapNotNull null
                    }
                    return@mapNotNull BabyInfo(
                        id = baby!!.id ?: throw NullPointerException("[verify]: baby id is null"),
                    ).also {
                        it.lifeCycle = item.lifeCycle
                        it.avatar = baby.avatarUrl
                        it.englishName = baby.englishName
                        it.courseTypeName = baby.courseTypeName
                        it.courseTypeImg = baby.courseTypeImg
                        it.chineseName = baby.chineseName
                        it.gender = baby.gender
                        it.adultIdentify = baby.adultIdentify
                        it.bizType = baby.bizType
                        it.cookies = getCookie(item.setCookies)
                    }
                }
                // The first surviving baby becomes current, or the empty string when there are
                // none.
                accountInfo.currentBabyId = accountInfo.babys?.firstOrNull()?.id ?: ""
                // With no deserializer the raw extra is kept. Otherwise the deserializer gets
                // extra's string form, or null when extra is null.
                accountInfo.extras = if (deserializer == null) {
                    result.extra
                } else {
                    deserializer?.deserialize(result.extra?.toString())
                }
                accountInfo.function = result.function
                accountInfo.kidAdultBinding = result
                    .studentList
                    ?.kidAdultBindingList
            }
            setLoginResult(accountInfo)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun setBabyInfo(babyInfo: BabyInfo) {
        val accountInfo = getAccountInfo()
        var isCurrentBaby = false
        // Replaces the baby with the same id in a copied list. If no id matches, the list stays as
        // it was but the account is still written back.
        accountInfo?.babys?.let { babys ->
            for ((index, info) in babys.withIndex()) {
                if (TextUtils.equals(info.id, babyInfo.id)) {
                    accountInfo.babys = babys.toMutableList().also { it[index] = babyInfo }
                    isCurrentBaby = TextUtils.equals(info.id, accountInfo.currentBabyId)
                    break
                }
            }
        }
        cache?.accountInfo = accountInfo
        // Emits the new baby only when it replaced the current one.
        if (isCurrentBaby) {
            currentBabyInfoData?.value = babyInfo
        }
    }

    fun setAccountInfoOnly(accountInfo: AccountInfo) {
        cache?.accountInfo = accountInfo
    }

    /**
     * Writes the cache first and sets the state last, so when LOGIN is set, the cache and the
     * other observables already hold the new account.
     */
    internal fun setLoginResult(accountInfo: AccountInfo) {
        cache?.accountInfo = accountInfo
        currentBabyIdData?.value = accountInfo.currentBabyId
        extraData?.value = accountInfo.extras
        currentBabyInfoData?.value = accountInfo.babys?.firstOrNull { info ->
            TextUtils.equals(info.id, accountInfo.currentBabyId)
        }
        accountStateData?.value = AccountState.LOGIN
    }

    internal fun clearAccountInfo() {
        cache?.accountInfo = null
        currentBabyIdData?.value = null
        extraData?.value = null
        currentBabyInfoData?.value = null
        // The same order as setLoginResult: stored data and the other observables are cleared
        // before LOGOUT is set.
        accountStateData?.value = AccountState.LOGOUT
    }

    fun setDeserializer(deserializer: ExtraDataDeserializer<Any>?) {
        this.deserializer = deserializer
    }

    /**
     * Read only by handleLoginResult, so a new deserializer affects later logins, not extras
     * already stored. setDeserializer and setExtraDataDeserializer both write this field.
     */
    private var deserializer: ExtraDataDeserializer<Any>? = null
    fun getDeserializer() = deserializer

    private var extraData: PreValueIgnoredLiveData<Any?>? = null

    fun getExtraData(): LiveData<Any?> {
        if (extraData == null) {
            extraData = object : PreValueIgnoredLiveData<Any?>() {}.also {
                it.value = getAccountInfo()?.extras
            }
        }
        return extraData!!
    }

    fun getLoginState(): LiveData<AccountState> {
        if (accountStateData == null) {
            accountStateData = object : PreValueIgnoredLiveData<AccountState>() {}.also {
                // A null or empty token seeds LOGOUT, and any other token seeds LOGIN.
                it.value = if (getAccountInfo()?.token.isNullOrEmpty()) AccountState.LOGOUT else AccountState.LOGIN
            }
        }
        return accountStateData!!
    }

    fun setDeskCache(diskCache: AccountInfoCache) {
        // Before init there is no cache, so the disk cache is not set.
        cache?.setDiskCache(diskCache)
    }

    fun setExtraDataDeserializer(deserializer: ExtraDataDeserializer<Any>) {
        this.deserializer = deserializer
    }
}
