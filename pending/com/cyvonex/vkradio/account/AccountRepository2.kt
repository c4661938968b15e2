/*
 * Builds the account sign-up request that uses the device id, with base URLs chosen by the
 * configured environment. When the repository is built, it resolves two base addresses from
 * AccountConfig.env. It also creates its network services through BaseHttpServer, each with a
 * device-id interceptor. signUpByDeviceId builds a JSON body and runs the call on the IO
 * scheduler. It delivers results on the main thread and passes each response through
 * SignUpResultMapper. Then it wraps the stream in NetLiveData together with a URL from buildUrl.
 * For OK responses, the mapper hands the login payload to AccountManager and turns a false result
 * into a stream error.
 */
package com.cyvonex.vkradio.account

import android.content.Context
import androidx.lifecycle.LiveData
import com.cyvonex.study.network.BaseHttpServer
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.vkradio.account.data.LoginResult
import com.cyvonex.vkradio.account.net.BaseModel
import com.cyvonex.vkradio.account.net.NetLiveData
import com.cyvonex.vkradio.account.net.NetService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import id.DeviceIdInterceptor
import id.Resource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class AccountRepository2(context: Context) {

    /**
     * The application context is stored so that the repository holds no Activity or other
     * short-lived context.
     */
    var appContext: Context = context.applicationContext
    /**
     * This when has no else branch, so each value of AccountConfig.ENV needs a branch here and in
     * accountUrl below.
     */
    private val unionAccountUrl: String  = when(AccountConfig.env){
        AccountConfig.ENV.STAGE -> "http://test-api.service-qa.example/pub/union-account/"
        AccountConfig.ENV.PRE -> "https://pre-mobile.service.example/rest/gw/union-account/"
        AccountConfig.ENV.ONLIN -> "https://mobile.service.example/rest/gw/union-account/"
    }

    private val accountUrl:String = when(AccountConfig.env){
        AccountConfig.ENV.STAGE -> "http://stage-account.service-qa.example/rest/ucaccount/"
        AccountConfig.ENV.PRE -> "https://pre-account.service.example/rest/ucaccount/"
        AccountConfig.ENV.ONLIN -> "https://account.service.example/rest/ucaccount/"
    }

    /**
     * createDominService returns a general type, so the cast to NetService relies on it building
     * that interface.
     */
    private val netService = BaseHttpServer.createDominService(
        unionAccountUrl,
        mutableListOf(DeviceIdInterceptor(appContext)),
        NetService::class.java
    ) as NetService

    private val accountNetService = BaseHttpServer.createDominService(
        unionAccountUrl,
        mutableListOf(DeviceIdInterceptor(appContext)),
        NetService::class.java
    ) as NetService

    /**
     * Joins the path directly to a base URL. For example, buildUrl("a/b") gives unionAccountUrl +
     * "a/b", and buildUrl("a/b", true) gives accountUrl + "a/b". Each base already ends with a
     * slash.
     */
    fun buildUrl(path: String, useAccountUrl:Boolean = false): String {
        return if(useAccountUrl){
            "$accountUrl$path"
        }else{
            "$unionAccountUrl$path"
        }
    }

    fun signUpByDeviceId(countryCode: String?): LiveData<Resource<Boolean>> {
        val loginJson: JSONObject = JSONObject();
        try {
            // toIntOrNull yields null for a non-numeric channelId, and org.json's put with a null
            // value leaves the key out. So "12" is sent as 12, while "abc" drops channelId. A null
            // countryCode is dropped the same way.
            loginJson.put("channelId", AccountConfig.channelId.toIntOrNull())
            loginJson.put("countryCode", countryCode)
            loginJson.put("appId", AccountConfig.appId)
            loginJson.put("uid", DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext()))
        } catch (e: JSONException) {
            // The exception is only printed, so the request still goes out with whatever keys were
            // added before the failure.
            e.printStackTrace()
        }
        val body: RequestBody =
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), loginJson.toString())

        return NetLiveData(
            netService.signUpWithDeviceId(body,AccountConfig.appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(SignUpResultMapper()),
            buildUrl("account/register/appSignUpByDeviceId"),
            countryCode = countryCode,
        )
    }

    class SignUpResultMapper : Function<BaseModel<LoginResult>, Observable<BaseModel<Boolean>>> {
        override fun apply(baseModel: BaseModel<LoginResult>): Observable<BaseModel<Boolean>> {
            // Only an OK response whose login AccountManager rejects becomes an error. Non-OK
            // responses pass through with their code and desc unchanged.
            if (baseModel.isOK() && !isValidLogin(baseModel.getData())) {
                return Observable.error(IllegalArgumentException("用户信息错误"))
            }

            // The LoginResult payload is replaced by a false Boolean, while the code and desc are
            // kept.
            return Observable.just(BaseModel(baseModel.getCode(), baseModel.getDesc(), false))
        }

        fun isValidLogin(loginResult: LoginResult?): Boolean {
            return AccountManager.login(loginResult)
        }

    }

    companion object {
        /**
         * Does the same as calling the constructor directly.
         */
        fun create(context: Context): AccountRepository2 {
            return AccountRepository2(context)
        }
    }
}
