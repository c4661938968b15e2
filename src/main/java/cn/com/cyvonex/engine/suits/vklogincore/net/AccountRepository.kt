/*
 * Sends the account service requests: verification codes, logins by password, code, token or
 * third-party code, sign-ups, password reset and the region list. It uses two NetService instances
 * built by BaseHttpServer.createDominService, each with a base host chosen from AccountConfig.env.
 * Each public method builds a JSON body or a parameter map, calls the service with subscribeOn(io)
 * and observeOn(main thread), and wraps the result in NetLiveData together with the endpoint URL
 * and reporting extras such as the last four phone characters. Login and sign-up replies first
 * pass through LoginResultFlatMap. That hands the returned login data to AccountManager and
 * reduces the reply to a BaseModel<Boolean?>.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import com.cyvonex.vkradio.account.net.BaseModel

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.LiveData

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager
import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean
import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckInterceptor
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import cn.com.cyvonex.engine.suits.vklogincore.utils.EncryptUtil

import com.cyvonex.study.network.BaseHttpServer

import io.reactivex.Observable

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.schedulers.Schedulers

import io.reactivex.functions.Function

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class AccountRepository(context: Context) {

    /**
     * get() constructs a new repository on every call and caches nothing, so each caller also gets
     * its own pair of service instances.
     */
    companion object {
        /**
         * These values go to the server as the code-delivery type. In getVerifyCode, 1 selects the
         * SMS reporting type and any other value selects voice.
         */
        private const val TYPE_VERIFY_CODE_SMS = 1
        private const val TYPE_VERIFY_CODE_CALL = 2

        fun get(context: Context): AccountRepository {
            return AccountRepository(context)
        }
    }

    private var context: Context = context

    private val TAG: String = "AccountRepository"

    /**
     * This runs before the netService and pxNetService initializers below, because Kotlin runs
     * property initializers and init blocks in declaration order. The interceptors therefore
     * receive the application context, and the repository does not keep a reference to a caller's
     * Activity.
     */
    init {
        this.context = context.applicationContext
    }

    /**
     * The host is resolved once, at construction. Changing AccountConfig.env afterwards does not
     * affect an existing repository. The when is used as an expression, so any new ENV value needs
     * a branch here and in pxHost.
     */
    private val host: String =
        when (AccountConfig.env) {
            AccountConfig.ENV.STAGE -> AccountConfig.HOST_STAGE
            AccountConfig.ENV.PRE -> AccountConfig.HOST_PRE
            AccountConfig.ENV.ONLIN -> AccountConfig.HOST_ONLINE
        }

    // PX 登录服务
    private val pxHost: String =
        when (AccountConfig.env) {
            AccountConfig.ENV.STAGE -> AccountConfig.HOST_STAGE_PX
            AccountConfig.ENV.PRE -> AccountConfig.HOST_PRE_PX
            AccountConfig.ENV.ONLIN -> AccountConfig.HOST_ONLINE_PX
        }

    /**
     * Both services get their own instances of the same two interceptor types, and only their base
     * host differs. The request methods use netService, except that loginWithPassword can switch
     * to pxNetService.
     */
    private val netService: NetService =
        BaseHttpServer.createDominService(
            host,
            mutableListOf<Interceptor>(CommonParamsInterceptor(this.context), CaptchaCheckInterceptor()),
            NetService::class.java
        )

    private val pxNetService: NetService =
        BaseHttpServer.createDominService(
            pxHost,
            mutableListOf<Interceptor>(CommonParamsInterceptor(this.context), CaptchaCheckInterceptor()),
            NetService::class.java
        )

    /**
     * 获取请求 url 以备上报;
     */
    private fun getUrl(path:String, isPx:Boolean = false): String{
        // Host and path are joined with no separator, so the URL has a slash between them only if
        // the host ends with one. For example, host "h/" plus "account/login/appLogin" gives
        // "h/account/login/appLogin".
        return if (isPx) {
            "$pxHost$path"
        } else {
            "$host$path"
        }

    }

    /**
     * 获取最后4位手机号以备上报
     */
    private fun getLastAlias(alias: String?): String? {
        // Null stays null. For "12345678901" (length 11), substring(7, 11) returns "8901". Input
        // of four characters or fewer, including an empty string, comes back unchanged.
        if (alias == null) return null
        val length = alias.length
        if (length < 4) {
            return alias
        } else {
            return alias.substring(length - 4, length)
        }
    }

    /**
     * 网络请求返回结果处理
     */
    class LoginResultFlatMap : Function<BaseModel<LoginResult>, Observable<BaseModel<Boolean?>>> {
        private fun handleLoginResult(result: LoginResult?): Boolean {
            return AccountManager.handleLoginResult(result)
        }

        /**
         * A null model or a non-OK model skips all handling and yields BaseModel(code, desc,
         * isOK). For a null model, all three are null. An OK model either fails the adult check,
         * which returns code 140001 with data false, or is handed to AccountManager. A false
         * result from AccountManager becomes onError with IllegalArgumentException.
         */
        override fun apply(model: BaseModel<LoginResult>?): Observable<BaseModel<Boolean?>> {
            if (model?.isOK == true) {
                if (model.data != null){
                    // This check runs only for this appId and only when
                    // AccountConfig.needCheckAdult is set. It passes if at least one baby in
                    // studentList has adultIdentify equal to the string "1". A null studentList,
                    // null babys or an empty list leaves hasAdult false, so the login is refused.
                    if (AccountConfig.appId == "10072" && AccountConfig.needCheckAdult){
                        var hasAdult = false
                        model.data?.studentList?.apply {
                            babys?.forEach {
                                it?.baby?.apply {
                                    if (adultIdentify == "1"){
                                        hasAdult = true
                                    }
                                }
                            }
                        }

                        if(!hasAdult){
                             // This returns before handleLoginResult, so the login data from this
                             // reply is not passed to AccountManager.
                             return Observable.just(BaseModel(140001,"需要成人账号",false))
                        }
                    }
                }
                // This also runs when model.data is null, because the adult check is skipped then.
                // AccountManager.handleLoginResult receives null in that case, and its boolean
                // alone decides between error and success.
                if (!handleLoginResult(model.data)) {
                    return Observable.error(
                        IllegalArgumentException(
                            "用户信息错误"
                        )
                    )
                }
            }
            // This is reached both on success, after the result is stored, and on a non-OK
            // response. Data carries the model's OK flag, so callers can tell them apart.
            return Observable.just(
                BaseModel(
                    model?.code,
                    model?.desc,
                    model?.isOK
                )
            )
        }
    }

    /**
     * 通过手机号获取验证码
     */
    private fun getVerifyCode(phoneNum: String, type: Int, captcha: String?): LiveData<NetResult<Boolean?>> {
        // The flatMap discards any payload and keeps only code, desc and the OK flag, which
        // becomes the data.
        val observable = netService
            .getSmsCode(
                phoneNum,
                type,
                AccountConfig.appId,
                captcha
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { Observable.just(BaseModel<Boolean?>(it?.code, it?.desc, it?.isOK)) }
        val url = getUrl("account/verifycode/appLoginOrRegister/sms")
        // Only TYPE_VERIFY_CODE_SMS maps to the SMS type, so getVerifyCodeWithCall reports voice.
        val verifyType: String = if (type == TYPE_VERIFY_CODE_SMS) APMTrack.VERIFY_TYPE_SMS else APMTrack.VERIFY_TYPE_VOICE
        val lastAlias = getLastAlias(phoneNum)
        return NetLiveData(observable, url, verifyType, captcha,lastAlias)
    }

    /**
     * 登录获取用户Token
     */
    private fun appAccountLoginByVerifyCode(phone: String, pwd: String, accountType: Int, channelId: String, thirdPartyCode: String?, captcha: String?): LiveData<NetResult<Boolean?>> {
        // The phone number is encrypted with the login key, while the verification code is sent as
        // typed. loginWithverifyCode reaches here with accountType 0 and a null thirdPartyCode.
        // BindPhoneToWechatAndLogin passes 11 and the third-party code.
        val alias = EncryptUtil.encryptWithLoginKey(phone)
        val verifyCode = pwd

        val json = JSONObject().apply {
            try {
                put("alias", alias)
                put("verifyCode", verifyCode)
                put("channelId", channelId)
                // An accountType of 0 leaves the field out of the body rather than sending 0.
                if (accountType != 0) {
                    put("accountType", accountType)
                }
                // An empty or null thirdPartyCode is left out of the body.
                if (!TextUtils.isEmpty(thirdPartyCode)) {
                    put("thirdPartyCode", thirdPartyCode)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // This uses the OkHttp 3 RequestBody.create(MediaType, String) form, and the charset in
        // the media type sets how the JSON string is encoded.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val observable = netService
            .appAccountLoginByVerifyCode(body, AccountConfig.appId, captcha)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
            .doOnError {
            }

        val url = getUrl("account/login/appAccountLoginByVerifyCode")
        val lastAlias = getLastAlias(phone)
        return NetLiveData(observable, url, countryCode = captcha, alias = lastAlias)
    }

    /**
     * APP 注册用户
     */
    private fun signUpAccount(phoneNum: String, smsCode: String, age: String, referee: String?, accountType: Int, thirdPartyCode: String?, captcha: String?): LiveData<NetResult<Boolean?>> {
        // A null encryption result becomes an empty string. alias is added only when the raw phone
        // number is non-empty, so an empty phone omits alias even though encryption still ran.
        val alias = EncryptUtil.encryptWithLoginKey(phoneNum) ?: ""
        val parameters = HashMap<String, Any>()
        if (!TextUtils.isEmpty(phoneNum)) {
            parameters["alias"] = alias
        }
        if (!TextUtils.isEmpty(smsCode)) {
            parameters["verifyCode"] = smsCode
        }
        if (!TextUtils.isEmpty(age)) {
            parameters["age"] = age
        }
        // channelId and channelKeyword are always taken from AccountConfig here. The code-login
        // path instead receives channelId as an argument.
        parameters["channelId"] = AccountConfig.channelId
        parameters["channelKeyword"] = AccountConfig.channelName
        if (!TextUtils.isEmpty(referee)) {
            parameters["referee"] = referee ?: ""
        }
        if (accountType != 0) {
            parameters["accountType"] = accountType
        }
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            // The !! cannot throw here: TextUtils.isEmpty returns true for null, so reaching this
            // line means thirdPartyCode is non-null.
            parameters["thirdPartyCode"] = thirdPartyCode!!
        }

        val observable = netService
            .appAccountSignUp(parameters, AccountConfig.appId, captcha)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url = getUrl("account/register/appAccountSignUp")
        val lastAlias = getLastAlias(phoneNum)
        return NetLiveData(observable, url, countryCode = captcha, alias = lastAlias)
    }

    /**
     * 获取地区列表
     */
    fun getRegionList(): LiveData<NetResult<List<RegionBean>?>> {
        // There is no flatMap, so the region list reaches NetLiveData as the service delivers it,
        // with no AccountManager handling.
        val observable =netService.getRegionList(AccountConfig.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val url=getUrl("api/international/getList")
        return NetLiveData(observable,url)
    }

    /**
     * APP忘记密码
     */
    fun forgetPassword(phoneNum: String, pwd: String, verifyCode: String, captcha: String?): LiveData<NetResult<Boolean?>> {

        val pwdRef = pwd
        // Unlike the login calls, username and password are put into the body without EncryptUtil.
        // The reply still goes through LoginResultFlatMap, so a successful reset hands any
        // returned login data to AccountManager.
        val json = JSONObject().apply {
            try {
                put("username", phoneNum)
                put("password", pwdRef)
                put("verifyCode", verifyCode)
            } catch (e: JSONException) {
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        val observable = netService.forgetPassword(body, AccountConfig.appId, captcha)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url = getUrl("account/password/appForgetPassword")
        val lastAlias = getLastAlias(phoneNum)
        return NetLiveData(observable, url, countryCode = captcha, alias = lastAlias)
    }

    /**
     * App三方登录认证
     */
    fun appThirdPartAuthorizeLogin(code: String?): NetLiveData<Boolean?> {
        // This sends accountType 13 with the third-party code. loginWithWechat calls the same
        // service method with 11.
        val json = JSONObject().apply {
            try {
                put("code", code)
                put("accountType", 13)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val observable = netService
            .appThirdPartAuthorizeLogin(body, AccountConfig.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
            .doOnError {
            }
        val url =getUrl("account/mutilbusiness/thirdPartAuthorizeLogin")
        return NetLiveData(observable, url)
    }

    /**
     * 获取验证码
     */
    fun getVerifyCodeWithCall(phoneNum: String, captcha: String?): LiveData<NetResult<Boolean?>> {
        // These two are thin wrappers that differ only in the delivery type passed to
        // getVerifyCode.
        return getVerifyCode(phoneNum, TYPE_VERIFY_CODE_CALL, captcha)
    }

    fun getVerifyCodeWithSms(phoneNum: String, captcha: String?): LiveData<NetResult<Boolean?>> {
        return getVerifyCode(phoneNum, TYPE_VERIFY_CODE_SMS, captcha)
    }

    /**
     * This calls the forget-password code endpoint with the call type and always reports the voice
     * type. Like getVerifyCode, it keeps only code, desc and the OK flag.
     */
    fun getVerifyCodeWithCallForgetPwd(phoneNum: String, captcha: String?): LiveData<NetResult<Boolean?>> {
        val observable= netService
            .getSmsCodeForForgetPassword(
                phoneNum,
                TYPE_VERIFY_CODE_CALL,
                AccountConfig.appId,
                captcha
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { Observable.just(BaseModel<Boolean?>(it?.code, it?.desc, it?.isOK)) }
        val url=getUrl("account/verifycode/appLoginOrRegister/sms")
        val verifyTypeVoice = APMTrack.VERIFY_TYPE_VOICE
        val lastAlias = getLastAlias(phoneNum)
        return  NetLiveData(observable,url,verifyTypeVoice,captcha,lastAlias)

    }

    /**
     * This is the SMS variant. It passes no verify type to NetLiveData, only the captcha and the
     * last four phone characters.
     */
    fun getVerifyCodeWithSmsForgetPwd(phoneNum: String, captcha: String?): LiveData<NetResult<Boolean?>> {
        val observable= netService
            .getSmsCodeForForgetPassword(
                phoneNum,
                TYPE_VERIFY_CODE_SMS,
                AccountConfig.appId,
                captcha
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { Observable.just(BaseModel<Boolean?>(it?.code, it?.desc, it?.isOK)) }
        val url =getUrl("account/verifycode/appForgetPassword/sms")
        val lastAlias = getLastAlias(phoneNum)
        return NetLiveData(observable,url,countryCode = captcha,alias = lastAlias)

    }

    /**
     * 设置注册信息
     */
    fun signUpWithToken(token: String, age: String): LiveData<NetResult<Boolean?>> {
        // This completes registration from a token. The other signUpWithToken overload differs
        // only by adding adultIdentify to the body.
        val json = JSONObject().apply {
            try {
                put("token", token)
                put("age", age)
                put("channelId", AccountConfig.channelId)
                put("channelKeyword", AccountConfig.channelName)
            } catch (e: Exception) {
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val observable=netService.signUpWithToken(body, AccountConfig.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url=getUrl("account/register/appOneSignUp")
        return NetLiveData(observable,url)
    }

    /**
     * Both the phone and the password are encrypted with the login key, and is_encrypted is sent
     * as "1" alongside them. usePx decides whether pxNetService or netService sends the request.
     */
    fun loginWithPassword(phoneNum: String, pwd: String, channelId: String, captcha: String?, usePx: Boolean = false): LiveData<NetResult<Boolean?>> {
        val alias = EncryptUtil.encryptWithLoginKey(phoneNum)
        val password = EncryptUtil.encryptWithLoginKey(pwd)

        val json = JSONObject().apply {
            try {
                put("alias", alias)
                put("password", password)
                put("channelId", channelId)
                put("is_encrypted", "1")
            } catch (e: JSONException) {
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())

        val service = if (usePx) {
            pxNetService
        } else {
            netService
        }

        val observable = service.loginWithPwd(body, AccountConfig.appId, captcha)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url = getUrl("account/login/appLogin")
        val lastAlias = getLastAlias(phoneNum)
        return NetLiveData(observable, url, countryCode = captcha, alias = lastAlias)
    }

    /**
     * This delegates with accountType 0 and a null thirdPartyCode, so neither field appears in the
     * body.
     */
    fun loginWithverifyCode(phoneNum: String, verifyCode: String, channelId: String, captcha: String?): LiveData<NetResult<Boolean?>> {
        return appAccountLoginByVerifyCode(phoneNum, verifyCode, 0, channelId, null, captcha)
    }

    /**
     * accountType 11 is the same value that BindPhoneToWechatAndLogin and signUpWithWechat pass as
     * accountType.
     */
    fun loginWithWechat(thirdPartyCode: String): LiveData<NetResult<Boolean?>> {
        val json = JSONObject().apply {
            try {
                put("code", thirdPartyCode)
                put("accountType", 11)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val observable=netService.appThirdPartAuthorizeLogin(body, AccountConfig.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url=getUrl("account/mutilbusiness/thirdPartAuthorizeLogin")
        return NetLiveData(observable,url, APMTrack.VERIFY_TYPE_VOICE)
    }

    /**
     * Only the token goes in the body. The reply passes through LoginResultFlatMap like the other
     * logins, so it is subject to the same adult check and AccountManager handling.
     */
    fun loginWithToken(token: String): LiveData<NetResult<Boolean?>> {
        val json = JSONObject().apply {
            try {
                put("token", token)
            } catch (e: Exception) {
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val observable=netService.loginWithToken(body, AccountConfig.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url=getUrl("account/login/oneLogin")
        return NetLiveData(observable,url)
    }

    /**
     * 用户注册
     */
    fun signUpWithVerifyCode(phoneNum: String, verifyCode: String, age: String, captcha: String?) =
        signUpAccount(phoneNum, verifyCode, age, null, 0, null, captcha)

    /**
     * 微信授权注册
     */
    fun signUpWithWechat(thirdPartyCode: String, phoneNum: String, verifyCode: String, age: String, captcha: String?) =
        signUpAccount(phoneNum, verifyCode, age, null, 11, thirdPartyCode, captcha)

    /**
     * 绑定手机号并登录接口
     */
    fun BindPhoneToWechatAndLogin(
        thirdPartyCode: String, phoneNum: String, channelId: String, verifyCode: String, captcha: String?
    ) =
        appAccountLoginByVerifyCode(phoneNum, verifyCode, 11, channelId, thirdPartyCode, captcha)

    /**
     * 用户注册 adultIdentify
     */
    fun signUpWithVerifyCode(phoneNum: String, verifyCode: String, age: String, captcha: String?,adultIdentify:Int) =
        signUpAccount(phoneNum, verifyCode, age, null, 0, null, captcha,adultIdentify)

    /**
     * 微信授权注册  adultIdentify
     */
    fun signUpWithWechat(thirdPartyCode: String, phoneNum: String, verifyCode: String, age: String, captcha: String?,adultIdentify:Int) =
        signUpAccount(phoneNum, verifyCode, age, null, 11, thirdPartyCode, captcha,adultIdentify)

    /**
     * 设置注册信息adultIdentify
     */
    fun signUpWithToken(token: String, age: String,adultIdentify:Int): LiveData<NetResult<Boolean?>> {
        // This builds the same body as the two-argument signUpWithToken, plus adultIdentify, and
        // uses the same service method and URL.
        val json = JSONObject().apply {
            try {
                put("token", token)
                put("age", age)
                put("adultIdentify", adultIdentify)
                put("channelId", AccountConfig.channelId)
                put("channelKeyword", AccountConfig.channelName)
            } catch (e: Exception) {
            }
        }

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val observable=netService.signUpWithToken(body, AccountConfig.appId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url=getUrl("account/register/appOneSignUp")
        return NetLiveData(observable,url)
    }

    /**
     * APP 注册用户 adultIdentify
     */
    private fun signUpAccount(phone: String, smsCode: String, age: String, referee: String?, accountType: Int, thirdPartyCode: String?, captcha: String?,adultIdentify:Int): LiveData<NetResult<Boolean?>> {
        // In this overload, phoneNum holds the encrypted value and phone holds the raw one. The
        // emptiness check and getLastAlias both use the raw phone. Kotlin tells this overload
        // apart from the seven-argument signUpAccount by its extra adultIdentify parameter.
        val phoneNum = EncryptUtil.encryptWithLoginKey(phone) ?: ""
        val parameters = HashMap<String, Any>()
        if (!TextUtils.isEmpty(phone)) {
            parameters.put("alias", phoneNum)
        }
        if (!TextUtils.isEmpty(smsCode)) {
            parameters.put("verifyCode", smsCode)
        }
        if (!TextUtils.isEmpty(age)) {
            parameters.put("age", age)
        }
        parameters.put("channelId", AccountConfig.channelId)
        parameters.put("channelKeyword", AccountConfig.channelName)
        if (!TextUtils.isEmpty(referee)) {
            parameters.put("referee", referee ?: "")
        }

        // The adultIdentify put that follows has no condition, so the value is sent even when it
        // is 0. This differs from accountType, which is dropped when it is 0.
        if (accountType != 0) {
            parameters.put("accountType", accountType)
        }
        //加入成人标记adultIdentify
        parameters.put("adultIdentify", adultIdentify)

        // As in the seven-argument version, the !! is reached only after isEmpty has ruled out
        // null.
        if (!TextUtils.isEmpty(thirdPartyCode)) {
            parameters.put("thirdPartyCode", thirdPartyCode!!)
        }

        // This uses the same service method, URL and LoginResultFlatMap as the seven-argument
        // signUpAccount. Only the parameter map differs.
        val observable=netService.appAccountSignUp(parameters, AccountConfig.appId, captcha)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultFlatMap())
        val url =getUrl("account/register/appAccountSignUp")
        val lastAlias = getLastAlias(phone)
        return NetLiveData(observable,url,countryCode = captcha,alias = lastAlias)

    }
}
