/*
 * Keeps the signed-in account for the whole process: init stores the application context, runs
 * AccountConfig.init and creates the AccountStore that holds the persisted AccountInfo. Every
 * store access goes through a null-safe call, so before init reads return null and writes do
 * nothing. login turns a LoginResult into an AccountInfo and hands it to applyAccountInfo, which
 * saves it and pushes the new state to the LiveData holders; selectBaby, updateBabyInfo and logout
 * change the stored account and push in the same way. Each holder is created lazily by its getter
 * and seeded from the stored account, and updates made while a holder does not exist yet are
 * skipped, the getter's seed covering them later.
 */
package com.cyvonex.vkradio.account

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.cyvonex.vkradio.account.cache.AccountInfoCache
import com.cyvonex.vkradio.account.data.AccountInfo
import com.cyvonex.vkradio.account.data.BabyInfo
import com.cyvonex.vkradio.account.data.BabyX
import com.cyvonex.vkradio.account.data.CookieInfo
import com.cyvonex.vkradio.account.data.LoginResult
import com.cyvonex.vkradio.account.data.Setcookie
import com.cyvonex.vkradio.account.data.StudentList
import store.AccountStore

/**
 * 账号管理
 */
@SuppressLint("StaticFieldLeak")
object AccountManager {

    /**应用的上下文*/
    private var appContext: Context? = null

    /**持久化存储*/
    private var accountStore: AccountStore? = null

    /**扩展数据反序列化器*/
    var extraDataDeserializer: ExtraDataDeserializer<Any>? = null

    /**登录状态*/
    private var loginStateLiveData: PreValueIgnoredLiveData<AccountState?>? = null

    /**当前的BabyId*/
    private var currentBabyIdLiveData: PreValueIgnoredLiveData<String?>? = null

    /**当前的BabyInfo*/
    private var currentBabyInfoLiveData: PreValueIgnoredLiveData<BabyInfo?>? = null

    /**扩展信息*/
    private var extraDataLiveData: PreValueIgnoredLiveData<Any?>? = null

    /**
     * 保存账号信息
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        // Saves only; unlike applyAccountInfo it pushes nothing to the LiveData holders, so
        // observers keep their old values.
        accountStore?.accountInfo = accountInfo
    }

    /**
     * 应用的上下文
     */
    fun getContext(): Context? {
        return appContext
    }

    fun setContext(context: Context?) {
        appContext = context
    }

    /**
     * 注册额外数据反序列化器
     */
    fun registerExtraDeserializer(deserializer: ExtraDataDeserializer<Any>) {
        extraDataDeserializer = deserializer
    }

    /**
     * 初始化
     */
    @Deprecated(
        message = "", replaceWith = ReplaceWith(
            expression = "AccountManager.init(context, isDebug)",
        )
    )
    fun init(context: Context) {
        init(context, false)
    }

    /**
     * 初始化
     */
    fun init(context: Context, isDebug: Boolean) {
        // The application context is kept rather than the passed one, while AccountConfig.init
        // receives the passed context; the store is built last, so store-backed calls only work
        // after this returns.
        this.appContext = context.applicationContext
        AccountConfig.init(context, isDebug)
        accountStore = AccountStore(
            appContext!!
        )
    }

    /***
     * 解析cookies
     */
    fun convertCookies(s: List<Setcookie>?): List<CookieInfo>? {
        // A null list gives null, and so does a list in which no entry has both a url and a cookie
        // string, so callers never receive an empty list. Example: [{url, cookie}, {url, null}]
        // yields one CookieInfo.
        if (s == null) {
            return null
        }
        val cookies: MutableList<CookieInfo> = ArrayList<CookieInfo>()
        for (setcookie in s) {
            if (setcookie == null) {
                continue
            }
            val url: String? = setcookie.url
            val cookie: String? = setcookie.setCookie
            if (null == url || null == cookie) {
                continue
            }
            val cookieInfo: CookieInfo = CookieInfo(url, cookie)
            cookies.add(cookieInfo)
        }
        return if (cookies.size == 0) null else cookies
    }

    /**
     * 缓存序列化
     */
    fun setDiskCache(cache: AccountInfoCache) {
        accountStore?.setDiskCache(cache)
    }

    /**
     * 是否登录
     */
    fun isLoggedIn(): Boolean {
        // Calling getLoginState here creates and seeds the login-state holder on first use.
        return getLoginState().getValue() === AccountState.LOGIN
    }

    /**
     * 切换学生
     */
    fun selectBaby(babyId: String) {
        val babyInfo: BabyInfo? =
            accountStore?.accountInfo?.babys?.firstOrNull {
                TextUtils.equals(
                    it.id,
                    babyId
                )
            }
        // Unknown ids and the id already current are ignored, so no holder emits for them.
        if (babyInfo != null) {
            val currentBabyId: String? = getAccountInfo()?.currentBabyId
            if (TextUtils.equals(babyId, currentBabyId)) {
                return
            }
            accountStore?.accountInfo?.currentBabyId = babyId
            // Writing the same object back runs the store's accountInfo setter again after the
            // in-place change to currentBabyId.
            accountStore?.accountInfo = accountStore?.accountInfo
            currentBabyIdLiveData?.setValue(babyId)
            currentBabyInfoLiveData?.setValue(babyInfo)
        }
    }

    /**
     * 更新学生信息
     */
    fun updateBabyInfo(babyInfo: BabyInfo) {
        var notify = false
        val account: AccountInfo? = accountStore?.accountInfo
        if (account != null) {
            // The babys list is copied into a mutable list and put back on the account, so the
            // replacement happens on the copy the account then holds.
            val babyInfoList: MutableList<BabyInfo>? = account.babys?.toMutableList()
            account.babys = babyInfoList
            if (babyInfoList != null) {
                for (i in babyInfoList.indices) {
                    val item = babyInfoList[i]
                    if (TextUtils.equals(item.id, babyInfo.id)) {
                        // Replaces at the same index so list order is kept; break stops after the
                        // first match. Example: babys [A, B] with current B, updating with B'
                        // gives [A, B'] and the current-baby holder emits B'.
                        babyInfoList.removeAt(i)
                        babyInfoList.add(i, babyInfo)
                        if (TextUtils.equals(item.id, account.currentBabyId)) {
                            notify = true
                        }
                        break
                    }
                }
            }
        }
        // Stored even when no id matched; with no account this writes null back.
        accountStore?.accountInfo = account
        if (notify) {
            currentBabyInfoLiveData?.setValue(babyInfo)
        }
    }

    fun getAccountInfo(): AccountInfo? {
        return accountStore?.accountInfo
    }

    fun getAccountId(): String? {
        return accountStore?.accountInfo?.id
    }

    fun getToken(): String? {
        return accountStore?.accountInfo?.token
    }

    fun login(loginResult: LoginResult?): Boolean {
        if (loginResult == null) {
            return false
        }
        return try {
            val studentList: StudentList? = loginResult.studentList
            // A null token makes !! throw; that and any other exception in this block is caught
            // and login returns false before applyAccountInfo runs, so nothing is stored or
            // emitted.
            val accountInfo = AccountInfo(studentList?.parent?.id, loginResult.token!!)
            accountInfo.cookies = convertCookies(loginResult.setcookie)
            var babys: MutableList<BabyInfo>? = null
            val babyInfoList = loginResult.studentList?.babys
            if (babyInfoList != null) {
                babys = ArrayList()
                for (baby in babyInfoList) {
                    // Null entries, entries without an inner baby and entries whose id is null or
                    // empty are skipped. Example: [null, {baby=null}, {baby id "7"}] yields one
                    // BabyInfo with id "7".
                    if (baby == null) {
                        continue
                    }
                    val inner: BabyX? = baby.baby
                    if (inner == null) {
                        continue
                    }
                    val childId: String? = inner.id
                    if (TextUtils.isEmpty(childId)) {
                        continue
                    }
                    val babyInfo = BabyInfo(childId!!)
                    babyInfo.lifeCycle = baby.lifeCycle
                    babyInfo.avatar = inner.avatarUrl
                    babyInfo.englishName = inner.englishName
                    babyInfo.courseTypeName = inner.courseTypeName
                    babyInfo.courseTypeImg = inner.courseTypeImg
                    babyInfo.chineseName = inner.chineseName
                    babyInfo.gender = inner.gender
                    babyInfo.adultIdentify = inner.adultIdentify
                    babyInfo.cookies = convertCookies(baby.setCookies)
                    babys.add(babyInfo)
                }
            }
            accountInfo.babys = babys
            // The first baby becomes current. With a babys list that is empty, or no list at all,
            // the current id is "".
            val currentBabyId: String? = babys?.firstOrNull()?.id
            accountInfo.currentBabyId = currentBabyId ?: ""
            // Without a registered deserializer the raw extra is stored as is; with one, the
            // extra's string form is passed, or null when extra is null.
            val extraStr = if (extraDataDeserializer == null) {
                loginResult.extra
            } else {
                extraDataDeserializer?.deserialize(loginResult.extra?.toString())
            }
            accountInfo.extras = extraStr
            accountInfo.function = loginResult.function
            accountInfo.kidAdultBinding = studentList?.kidAdultBindingList
            // Runs only after every field is built, so a failure above leaves the previous account
            // in place.
            applyAccountInfo(accountInfo)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 登出
     */
    fun logout() {
        // The store is cleared first so observers reading getAccountInfo see no account; the login
        // state is emitted last, after the baby and extra holders already hold null.
        accountStore?.accountInfo = null
        currentBabyIdLiveData?.setValue(null)
        extraDataLiveData?.setValue(null)
        currentBabyInfoLiveData?.setValue(null)
        loginStateLiveData?.setValue(AccountState.LOGOUT)
    }

    /**
     * 获取当前学生ID
     */
    fun getCurrentBabyId(): LiveData<String?> {
        if (currentBabyIdLiveData == null) {
            // Created on first request and seeded from the stored account; later changes arrive
            // through selectBaby, applyAccountInfo and logout.
            currentBabyIdLiveData = object : PreValueIgnoredLiveData<String?>() {}
            val accountInfo: AccountInfo? = getAccountInfo()
            val babyId: String? = accountInfo?.currentBabyId
            currentBabyIdLiveData?.setValue(babyId)
        }
        return currentBabyIdLiveData!!
    }

    /**
     * 获取当前baby信息
     */
    fun getCurrentBabyInfo(): LiveData<BabyInfo?> {
        if (currentBabyInfoLiveData == null) {
            currentBabyInfoLiveData = object : PreValueIgnoredLiveData<BabyInfo?>() {}
            val babyInfo: BabyInfo? =
                getAccountInfo()?.babys?.firstOrNull {
                    TextUtils.equals(
                        it.id,
                        getAccountInfo()?.currentBabyId
                    )
                }
            currentBabyInfoLiveData?.setValue(babyInfo)
        }
        return currentBabyInfoLiveData!!
    }

    /**
     * 获取扩展数据
     */
    fun getExtraData(): LiveData<Any?> {
        if (extraDataLiveData == null) {
            extraDataLiveData = object : PreValueIgnoredLiveData<Any?>() {}
            val accountInfo: AccountInfo? = getAccountInfo()
            val extraData: Any? = accountInfo?.extras
            extraDataLiveData?.setValue(extraData)
        }
        return extraDataLiveData!!
    }

    /**
     * 获取登录状态
     */
    fun getLoginState(): LiveData<AccountState?> {
        if (loginStateLiveData == null) {
            loginStateLiveData = object : PreValueIgnoredLiveData<AccountState?>() {}
            val accountInfo: AccountInfo? = getAccountInfo()
            // Seeds LOGIN exactly when the stored account has a non-empty token; no account counts
            // as LOGOUT.
            val accountState: AccountState =
                if (TextUtils.isEmpty(accountInfo?.token)) AccountState.LOGOUT else AccountState.LOGIN
            loginStateLiveData?.setValue(accountState)
        }
        return loginStateLiveData!!
    }

    fun applyAccountInfo(accountInfo: AccountInfo) {
        accountStore?.accountInfo = accountInfo
        // Store first, then the holders, with login state last, the same order as logout.
        currentBabyIdLiveData?.setValue(accountInfo.currentBabyId)
        extraDataLiveData?.setValue(accountInfo.extras)
        // The current baby is looked up by currentBabyId in the new list; after login that is the
        // first baby, or none when currentBabyId is "".
        currentBabyInfoLiveData?.setValue(
            accountInfo.babys?.firstOrNull { TextUtils.equals(it.id, accountInfo.currentBabyId) }
        )
        loginStateLiveData?.setValue(AccountState.LOGIN)
    }
}
