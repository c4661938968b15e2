/*
 * Rewrites each GET and POST request passing through an OkHttp chain so it carries a fixed set of
 * device and app parameters plus tracing, language and authorization headers, then sends it with
 * limited retries on standby hosts. intercept runs rebuildRequest, which picks rebuildGetRequest
 * or rebuildPostRequest, and hands the result to response, which asks switchServer for the host of
 * each retry. The shared commonParams map is filled once in init and read on every rebuild.
 * netSensor, getParams and refactorData time a single call, read its JSON body from a copy of the
 * buffer and report the outcome to tracking and APM helpers.
 */
package com.cyvonex.study.network

import android.os.Build

import com.cyvonex.appengine.network.kt.ext.StringExt
import com.cyvonex.apm.eventenum.EventType
import com.cyvonex.study.network.bean.NetSensorBean
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.study.utils.Vklogger

import apm.ApmEngine

import java.nio.charset.Charset

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

import tracking.ApmHelper
import tracking.SensorsTracker

/**
 * Common parameters live per instance, so every request through the same interceptor gets
 * identical values.
 */
class ComInterceptor : Interceptor {
    /**
     * Read by response() for each request; when false, or in debug builds, the request is sent
     * exactly once.
     */
    private var retryEnable = true
    /**
     * Copied into every rebuilt GET query string and POST body; being a public mutable map,
     * entries put here later are sent with later requests.
     */
    var commonParams: MutableMap<String, String> = HashMap()

    /**
     * Values are read once at construction, so network state, operator name and screen figures
     * stay as they were when the interceptor was created.
     */
    init {
        commonParams["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())
        commonParams["tn"] = SensorsTracker.channel
        commonParams["app"] = "learn"
        commonParams["vn"] = DeviceUtils.getVersionName().toString()
        commonParams["vc"] = VcUtils.getVcValue().toString()
        commonParams["os"] = "a"
        commonParams["app"] = "learn"
        commonParams["ovn"] = "Android " + DeviceUtils.getSystemVersion()
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString() + ""
        val deviceType = DeviceUtils.getSystemModel()
        commonParams["mod"] = deviceType
        val deviceBrand = DeviceUtils.getDeviceBrand()
        commonParams["man"] = deviceBrand
        commonParams["dis"] = ScreenUtil.getScreenHeight(
            ApplicationHelper.mAppContext
        ).toString() + "_" + ScreenUtil.getScreenWidth(
            ApplicationHelper.mAppContext
        )
        commonParams["den"] =
            SharePreUtil.getStringData(
                ApplicationHelper.getmAppContext(),
                "density", "3"
            )
        commonParams["net"] = NetWorkUtils.getNetworkState()
        commonParams["apn"] = NetWorkUtils.getOperatorName()
        commonParams["aid"] = "com.example.studypad"
        commonParams["width"] = DeviceUtils.getRealScreenWidth(ApplicationHelper.mAppContext)
            .toString()
        commonParams["height"] = DeviceUtils.getRealScreenHeight(ApplicationHelper.mAppContext)
            .toString()
        commonParams["screenSize"] = DeviceUtils.getScreenInch(ApplicationHelper.mAppContext)
            .toString()
        commonParams["memory"] = DeviceUtils.getRAMMemory(ApplicationHelper.mAppContext)
            .toString() + ""
        val packageName = ApplicationHelper.getmAppContext().packageName
        commonParams["appname"] = packageName
    }


    /**
     * Serialises the body into an Okio buffer and decodes it as UTF-8; a null body yields an empty
     * string. Used both for tracking text and for parsing JSON bodies in rebuildPostRequest.
     */
    private fun getParamContent(body: RequestBody?): String {
        val buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }


    /**
     * Builds a text form of the request parameters for tracking: for GET the text after the first
     * "?" in the URL, for a form POST the map of still-encoded names and values, e.g. "{a=1,
     * b=x%20y}", for other POST bodies the raw body text, and "{}" for any other method.
     */
    private fun getParams(request: Request): String {
        val map = HashMap<String, String>()
        if ("GET".equals(request.method(), true)) {
            val url = request.url().url().toString()
            return url.split("?")[1]
        }
        if ("POST".equals(request.method(), true)) {
            if (request.body() is FormBody) {
                val body = request.body() as FormBody
                for (index in 0 until body.size()) {
                    map[body.encodedName(index)] = body.encodedValue(index)
                }
            } else {
                return getParamContent(request.body())
            }
        }
        return map.toString()
    }

    /**
     * 放回一个正常的response
     * @param chain
     * @return
     */

    private fun netSensor(chain: Interceptor.Chain, request: Request, switchNum: Int): Response? {
        // Sends the request once and records duration, HTTP status, body code and message to three
        // sinks: a SensorsTracker event, an APM event keyed by the VTrace-Only-Key header, and
        // NetSensorUtils. Exceptions from proceed or parsing are caught and stored as fail_msg, so
        // when proceed itself fails the method returns null instead of throwing.
        val params = HashMap<String, String>()
        val onlyKey = request.header("VTrace-Only-Key")
        var duration = 0L
        var responseMsg: Response? = null
        var jsonObj: JSONObject? = null
        var contentLengthStr: String
        try {
            Vklogger.i("httpdns请求开始request:" + request.url().toString() + "  host ：" + request.url().host() + "")
            val startTime = System.currentTimeMillis()
            responseMsg = chain.proceed(request)

            duration = System.currentTimeMillis() - startTime
            Vklogger.i("httpdns___response.request:host" + responseMsg.request().url().host())
            val responseBody = responseMsg.body()
            if (responseBody == null) {
                contentLengthStr = ""
            } else {
                val peekBody = responseBody.source()
                // request(Long.MAX_VALUE) pulls the whole body into the source's buffer, and
                // reading from a clone leaves that buffer intact, so the caller can still read the
                // body afterwards.
                peekBody.request(Long.MAX_VALUE)
                val buffer = peekBody.buffer()
                val characterEncoding =
                    Charset.forName("UTF-8")
                val jsonString = buffer?.clone()?.readString(characterEncoding)
                // A body that is not a JSON object throws here and lands in the catch, leaving
                // jsonObj null so inner_code, msg and content_length are not added.
                jsonObj = JSONObject(jsonString)
                contentLengthStr = buffer?.size().toString()
            }
        } catch (e: Exception) {
            params["fail_msg"] = e.message.toString()
            contentLengthStr = ""
        }
        if (jsonObj != null) {
            params["inner_code"] = jsonObj.opt("code").toString()
            params["msg"] = jsonObj.optString("msg")
            params["content_length"] = contentLengthStr
        }
        // 0 marks that no response exists because proceed threw.
        val statuscode = responseMsg?.code() ?: 0
        // Failures while collecting these fields or sending the tracking event are swallowed, so
        // tracking cannot change the returned response.
        try {
            params["read_time"] = duration.toString()
            params["request_parent"] = "true"
            params["status_code"] = statuscode.toString()
            params["host"] = request.url().host()
            params["path"] = request.url().encodedPath()
            params["param"] = getParams(request)
            params["method"] = request.method()
            SensorsTracker.trackPageTriggerWithProps(
                "study_center_net_request",
                "网络请求parentb", params
            )
        } catch (e: Exception) {

        }
        // Values longer than 1000 characters are cut before the APM event is logged.
        val refactorData = refactorData(params, request)
        refactorData.put("statuscode", statuscode)
        ApmHelper.logEventWithId(onlyKey, EventType.network, "net", refactorData)

        val sensorBean = NetSensorBean()
        if (jsonObj != null) {
            val codeObject = jsonObj.opt("code")
            sensorBean.jsonMsg = jsonObj.optString("msg")
            try {
                // jsonCode is set only when the parsed code is an Int; string or other numeric
                // codes leave the bean's default.
                if (codeObject !is String && codeObject is Int) {
                    sensorBean.jsonCode = codeObject.toLong()
                }
            } catch (e: Exception) {
                sensorBean.jsonCode = -5000
            }
        }
        // isSuccess depends only on HTTP 200, independent of the code inside the JSON body.
        if (responseMsg != null && responseMsg.code() == 200) {
            sensorBean.isSuccess = 1
        }
        sensorBean.switchHost = if (switchNum > 0) true else false
        sensorBean.switchNum = switchNum
        // lastHost is chosen by switchNum: 0 gives an empty string, 1 realmName, 2
        // realmName_standby; other values leave the bean's default.
        if (switchNum == 0) {
            sensorBean.lastHost = ""
        } else if (switchNum == 1) {
            sensorBean.lastHost = HttpUrlUtil.realmName
        } else if (switchNum == 2) {
            sensorBean.lastHost = HttpUrlUtil.realmName_standby
        }
        sensorBean.request = request
        sensorBean.response = responseMsg
        sensorBean.duration = duration
        NetSensorUtils.responseSensor(sensorBean)
        return responseMsg
    }

    /**
     * 只拦截post与get请求在原有请求基础增加中台认证信息
     * @param request
     * @return
     */
    private fun rebuildRequest(request: Request): Request {
        // Methods other than POST and GET, e.g. PUT or DELETE, pass through without common
        // parameters or extra headers.
        var currentRequest = request
        if (request.method() == "POST") {
            currentRequest = rebuildPostRequest(request)
        } else if (request.method() == "GET") {
            currentRequest = rebuildGetRequest(request)
        }
        return currentRequest
    }

    /**
     * post请求，增加public参数，form表单校验，header校验（公有参数，认证信息）
     * @param request
     * @return
     */
    private fun rebuildPostRequest(request: Request): Request {
        // The body is rebuilt per type: form fields get commonParams appended, multipart bodies
        // are kept as they are, and any other body is treated as JSON and merged with
        // commonParams.
        var requestBody = request.body()
        when (requestBody) {
            is FormBody -> {
                val body = request.body() as FormBody?
                val formBuilder = FormBody.Builder()
                body?.let {
                    // Decoded names and values are re-added, and FormBody.Builder encodes them
                    // again on build.
                    for (index in 0 until body.size()) {
                        formBuilder.add(body.name(index), body.value(index))
                    }
                }
                // Each common key is added as an extra field, so a key already present in the form
                // is sent twice.
                if (commonParams.isNotEmpty()) {
                    for (key in commonParams.keys) {
                        val value = commonParams[key]
                        value?.let {
                            formBuilder.add(key, it)
                        }
                    }
                }
                requestBody = formBuilder.build()
            }
            is MultipartBody -> {
                //参数类型是file ,不做校验
            }
            else -> {

                try {
                    // A zero-length body starts from an empty object; a null or non-JSON body
                    // makes the JSONObject constructor throw, and the catch then keeps the
                    // original requestBody.
                    val jsonObject = if (requestBody != null && requestBody.contentLength() == 0L) {
                        JSONObject()
                    } else {
                        JSONObject(getParamContent(requestBody))
                    }
                    if (commonParams.isNotEmpty()) {
                        for (key in commonParams.keys) {
                            val value = commonParams[key]
                            // put overwrites, so common values replace body fields with the same
                            // key, e.g. a body {"app":"x"} is sent with app set to learn.
                            jsonObject.put(key, value)
                        }
                    }
                    // The original content type is reused; the new body's length follows from the
                    // re-serialised JSON.
                    requestBody =
                        RequestBody.create(
                            requestBody?.contentType(),
                            jsonObject.toString()
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Read here only to decide whether the header is sent; the value itself is read again
        // below.
        val npsSignature =
            SharePreUtil.getStringData(
                ApplicationHelper.getmAppContext(),
                "npsSignature", ""
            )
        val vtrace = ApmEngine.getInstance().buildCommonInfo()
        // header() replaces any existing value while addHeader appends, so an Authorization header
        // already on the request is kept next to the stored one. VTrace-Only-Key is regenerated on
        // each rebuild and later read back by netSensor and refactorData.
        val newRequestBuilder = request.newBuilder()
            .header("User-Agent", "Example-android-StudyCenter")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .header("VTrace-Only-Key", vtrace)
            .addHeader(
                "Authorization",
                SharePreUtil.getStringData(
                    ApplicationHelper.getmAppContext(),
                    "Authorization",
                    ""
                )
            )
        if (!StringExt.isEmpty(npsSignature)) {
            newRequestBuilder.header(
                "npsSignature",
                SharePreUtil.getStringData(
                    ApplicationHelper.getmAppContext(),
                    "npsSignature", ""
                )
            )
        }
        // The original method is kept with the possibly replaced body; a multipart body stays the
        // same object.
        return newRequestBuilder
            .method(request.method(), requestBody)
            .build()
    }

    /**
     * get请求，增加public参数，校验（公有参数，认证信息）
     * @param request
     * @return
     */
    private fun rebuildGetRequest(request: Request): Request {
        val url = request.url().toString()
        val paramsBeginIndex = url.indexOf("?")
        val url1 = StringBuilder(url)

        if (!commonParams.isEmpty()) {
            if (paramsBeginIndex == -1) {
                url1.append("?")
            }
            val keySet: Set<String> = commonParams.keys
            for (key in keySet) {
                url1.append("&").append(key).append("=").append(commonParams[key])
            }
        }

        // Unlike the POST path, these headers use addHeader, so values already set on the request
        // are kept alongside the new ones; only VTrace-Only-Key is replaced.
        val newRequestBuilder = request.newBuilder()
        val vtrace = ApmEngine.getInstance().buildCommonInfo()
        return newRequestBuilder.url(url1.toString())
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("User-Agent", "Example-android-StudyCenter")
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .header("VTrace-Only-Key", vtrace)
            .addHeader(
                "Authorization",
                SharePreUtil.getStringData(
                    ApplicationHelper.getmAppContext(),
                    "Authorization",
                    ""
                )
            )
            .build()
    }

    /**
     * Copies tracking params into a JSON object for ApmHelper, keeping at most the first 1000
     * characters of each value (a 2500-character param keeps 1000), and adds the request's
     * VTrace-Only-Key as "key".
     */
    private fun refactorData(map: HashMap<String, String>, request: Request): JSONObject {
        val jsonObject = JSONObject()
        val set = map.entries
        for (entry in set) {
            var value = entry.value
            if (value.length > 1000) {
                value = value.substring(0, 1000)
            }
            jsonObject.put(entry.key, value)
        }
        jsonObject.put("key", request.header("VTrace-Only-Key"))
        return jsonObject
    }

    /**
     * Sends the request and, outside debug builds with retries enabled, repeats it up to two more
     * times while the status is not 200, waiting 1500 ms before each retry and moving the URL to
     * the next standby host. OkHttp allows repeated proceed calls only in application
     * interceptors.
     */
    private fun response(chain: Interceptor.Chain, request: Request): Response {
        //-----第一次请求
        var url = request.url().toString()
        var response: Response? = chain.proceed(request)
        //-----重试次数计数
        var tryCount = 0
        val debug = ApplicationHelper.isDebug() //调试模式重试关闭
        if (!debug && retryEnable) {
            // Example: a first 500 makes tryCount 1 and switchServer(url, 0) moves realmName to
            // realmName_standby; a second 500 makes tryCount 2 and switchServer(url, 1) moves
            // realmName_standby to realmName_standby_second; the loop then ends with that third
            // response whatever its code.
            while ((response == null || response.code() != 200) && tryCount < 2) {
                //-----如果token失效 则停止重试
                if (response != null && response.code() == 401) {
                    Vklogger.i("token失效了：${response.code()}")
                    RouterUtil.navigation(
                        "/user/tokenReset?type=1",
                        ApplicationHelper.getmAppContext()
                    )
                    break
                }
                try {
                    Thread.sleep(1500)
                } catch (e: InterruptedException) {
                    // Restoring the interrupt flag keeps the interruption visible to callers; the
                    // retry still goes ahead.
                    Thread.currentThread().interrupt()
                }
                tryCount += 1
                Vklogger.i("第" + tryCount + "次重试")
                //----切换备用域名
                url = switchServer(url, tryCount - 1)

                //----获取第二次请求的request
                val secondRequest =
                    request
                        .newBuilder()
                        .url(url)
                        .build()
                // The previous response is closed before the next proceed so its connection and
                // body are released.
                response?.close()
                response = chain.proceed(secondRequest)
            }
        }
        // Handles a 401 from the last retry, which the loop never inspects because it exits once
        // tryCount reaches 2.
        if (tryCount >= 2 && response != null && response.code() == 401) {
            RouterUtil.navigation(
                "/user/tokenReset?type=1",
                ApplicationHelper.getmAppContext()
            )
            Vklogger.i("重试跳转重新登陆：（在备用域名重试中）")
        }
        // An IOException from any proceed call is not caught here and propagates to the OkHttp
        // call.
        return response!!
    }

    /**
     * @param url,
     * @param tryCount，重试次数
     */
    private fun switchServer(url: String, tryCount: Int): String {
        // Replaces the host expected for this attempt at the start of the URL, keeping the path
        // and query. Any other URL is returned unchanged.
        var newUrl = url
        // Swaps by tryCount: 0 replaces realmName with realmName_standby, 1 replaces
        // realmName_standby with realmName_standby_second; response only passes 0 or 1.
        var newRealmName = HttpUrlUtil.realmName_standby
        if (tryCount == 0) {
            newRealmName = HttpUrlUtil.realmName_standby
        } else if (tryCount == 1) {
            newRealmName = HttpUrlUtil.realmName_standby_second
        }
        var oldRealmNameLen = HttpUrlUtil.realmName.length
        if (tryCount == 0) {
            oldRealmNameLen = HttpUrlUtil.realmName.length
        } else if (tryCount == 1) {
            oldRealmNameLen = HttpUrlUtil.realmName_standby.length
        }
        if (url.length > oldRealmNameLen && url.startsWith(if (tryCount == 0) HttpUrlUtil.realmName else HttpUrlUtil.realmName_standby)) {
            val afterRealmName = url.substring(oldRealmNameLen)
            newUrl = newRealmName + afterRealmName
        }
        return newUrl
    }

    /**
     * Called by OkHttp for each call; a rebuilt copy is sent while the original request object is
     * left as it is.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        //重新构建request
        val newRequest = rebuildRequest(originalRequest)
        return response(chain, newRequest)
    }

    /**
     * Takes effect for requests whose response() runs after the change, since the flag is read per
     * request.
     */
    fun setRetryEnable(retryEnable: Boolean) {
        this.retryEnable = retryEnable
    }
}
