/*
 * OkHttp interceptor that adds a shared set of common parameters and fixed headers to GET and POST
 * requests. It sends the request, reports the first attempt to SensorsTracker, and may retry once
 * on a standby host. intercept calls rebuildRequest, which picks the GET or POST rebuild by
 * method, and then responseget, which makes the call, builds a tracking map from the response and
 * request, and runs the retry loop. The companion's commonParams map is shared by all instances.
 * Each construction refills its device and app entries, and addKey or removeKey change what every
 * later request carries.
 */
package com.cyvonex.study.network

import android.os.Build
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.RouterUtil
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import com.cyvonex.study.utils.Vklogger
import tracking.SensorsTracker
import java.io.IOException
import java.io.InterruptedIOException
import java.nio.charset.Charset
import org.json.JSONObject
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

/**
 * 全局请求的拦截器
 */
class NetWorkInterceptor : Interceptor {

    companion object {
        /**
         * Entries are appended in HashMap iteration order, so the order of common parameters in
         * URLs and bodies is not fixed.
         */
        var commonParams: MutableMap<String, String> = HashMap()
        fun addKey(key: String, value: String) {
            commonParams[key] = value
        }

        fun removeKey(key: String) {
            commonParams.remove(key)
        }

    }

    init {
        if (commonParams == null) {
            commonParams = HashMap()
        }
        // These values are read once, when an instance is created, so changes such as network type
        // (net, apn) only reach the map through a new instance or an addKey that overwrites them.
        val uid = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())
        commonParams["uid"] = uid
        commonParams["tn"] = SensorsTracker.channel//渠道
        commonParams["app"] = "learn"//固定传值
        commonParams["vn"] = DeviceUtils.getVersionName().toString()//版本名称
        commonParams["vc"] = VcUtils.getVcValue().toString()//版本号
        commonParams["os"] = "a"
        commonParams["app"] = "learn"
        commonParams["ovn"] = "Android " + DeviceUtils.getSystemVersion()
        commonParams["ovc"] = Build.VERSION.SDK_INT.toString()
        commonParams["mod"] = DeviceUtils.getSystemModel()
        commonParams["man"] = DeviceUtils.getDeviceBrand()
        // Height comes before width, joined by an underscore: a 2000 by 1200 screen gives
        // "2000_1200".
        commonParams["dis"] = ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext).toString() +
                "_" + ScreenUtil.getScreenWidth(ApplicationHelper.mAppContext).toString()
        // Read from shared preferences under "density", with "3" when nothing is stored.
        commonParams["den"] = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3")
        commonParams["net"] = NetWorkUtils.getNetworkState()
        commonParams["apn"] = NetWorkUtils.getOperatorName()
        commonParams["aid"] = "com.cyvonex.studypad"
    }

    /**
     * Writes the body into an okio buffer and reads it back as UTF-8; a null body gives an empty
     * string.
     */
    private fun getParamContent(body: RequestBody?): String {
        val okioBuffer = Buffer()
        body?.writeTo(okioBuffer)
        return okioBuffer.readUtf8()
    }

    /**
     * 获取请求参数
     */
    private fun getParams(request: Request): String {
        // Builds the param text for the tracking map. GET returns the raw query after '?'. A
        // FormBody POST returns the encoded pairs in map form, such as {a=1, b=2}. Any other POST
        // body is returned as its full text, and other methods give "{}".
        val paramMap = HashMap<String, String>()
        //GET方法
        when {
            "GET".equals(request.method(), ignoreCase = true) -> {
                var getParams = request.url().url().toString()
                getParams = getParams!!.split("?")[1]
                return getParams
            }
            //POST方法
            "POST".equals(request.method(), ignoreCase = true) -> if (request.body() is FormBody) {
                val formBody = request.body() as FormBody
                for (i in 0 until formBody.size()) {
                    paramMap[formBody.encodedName(i)] = formBody.encodedValue(i)
                }
            } else {
                val okioBuffer = Buffer()
                val writeTo = request.body()?.writeTo(okioBuffer)
                return okioBuffer.readUtf8()
            }
        }
        return paramMap.toString()
    }


    /**
     * 添加Get的公共请求参数
     */
    private fun rebuildGetRequest(request: Request): Request {
        val preRequest = request.url().toString()
        // A '?' is added only when the URL has none, and each parameter is then appended as
        // "&key=value". So "/a" becomes "/a?&os=a&..." and "/a?x=1" becomes "/a?x=1&os=a&...".
        val symbolLocation = preRequest.indexOf("?")
        val oldUrlBuilder = StringBuilder(preRequest)
        if (commonParams.isNotEmpty()) {
            if (symbolLocation == -1) {
                oldUrlBuilder.append("?")
            }
            for (key in commonParams.keys) {
                oldUrlBuilder.append("&").append(key).append("=").append(commonParams[key])
            }
        }
        // addHeader appends rather than replaces, so headers already on the request stay beside
        // these. Authorization is the stored token, or empty when none is saved.
        return request.newBuilder().url(oldUrlBuilder.toString()).addHeader("User-Agent", "CYVONEX-android-StudyCenter")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", "")).build()
    }

    /**
     * Post添加公共请求参数
     * 这里对不同的RequestBody类型做了判断
     */
    private fun rebuildPostRequest(request: Request): Request {
        // The new body depends on the original's type. A FormBody is copied with the common
        // parameters appended and a MultipartBody is kept. Any other body is handled as JSON: an
        // empty one becomes an object holding only the common parameters, and text that does not
        // parse as a JSON object leaves the original body in place through the catch.
        var newRequestBody: RequestBody? = null//新构造的Body
        val originalRequestBody = request.body()//旧的Body
        when {
            originalRequestBody is FormBody -> //这里说明：原来Post请求的时候，Body的类型是FormBody
            {
                val formBodyBuilder = FormBody.Builder()
                val formBody = request.body() as FormBody
                //添加原来的Body
                for (i in 0 until formBody.size()) {
                    // name(i) and value(i) return decoded text, so Builder.add encodes each pair
                    // just once.
                    formBodyBuilder.add(formBody.name(i), formBody.value(i))
                }
                //添加公共请求参数
                if (commonParams.isNotEmpty()) {
                    for (key in commonParams.keys) {
                        formBodyBuilder.add(key, commonParams[key])
                    }
                }
                newRequestBody = formBodyBuilder.build()
            }
            originalRequestBody is MultipartBody -> {
                // A multipart body is passed on unchanged, without common parameters; a null
                // body would make a POST throw.
                newRequestBody = originalRequestBody
            }
            else -> try {
                //原来的Body为空，说明没有添加过body，不能直接在原来的Body中添加参数，需要重新构造JsonObject
                //如果原来的Body不为空，则表达找那个原来的Body是自定义的实体Json，那么则将原来的参数转换为JsonObject
                //再重新添加公共参数，构建新的RequestBody
                val jsonObject = if (originalRequestBody != null && originalRequestBody.contentLength() == 0L) {
                    // A contentLength of 0 means there is no text to parse, so a fresh object is
                    // used instead.
                    JSONObject()
                } else {
                    JSONObject(getParamContent(originalRequestBody))
                }

                if (commonParams.isNotEmpty()) {
                    for (key in commonParams.keys) {
                        //向JsonObject中添加公共参数
                        jsonObject.put(key, commonParams[key])
                    }
                }
                // The rebuilt JSON keeps the original content type. For example, {"id":5} becomes
                // {"id":5,"os":"a",...}. A body field with the same name as a common key is
                // overwritten, because put replaces it.
                newRequestBody = RequestBody.create(originalRequestBody?.contentType(), jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                // 构造失败时沿用原来的Body
                newRequestBody = originalRequestBody
            }
        }
        //不管什么时候，都要重写User-Agent,避免被位置给替换掉了，最后和新的body一起构建新的request
        return request.newBuilder()
                .header("User-Agent", "CYVONEX-android-StudyCenter")
                .header("Accept-Language", "zh-Hans-CN;q=1")
                .addHeader("Authorization", SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", ""))
                .method(request.method(), newRequestBody).build()
    }

    /**
     * 获取重新构造的请求
     *
     * @throws IOException
     */
    @Throws(IOException::class)
    private fun rebuildRequest(request: Request): Request {
        // Only the exact strings "POST" and "GET" are rebuilt. Other methods such as PUT or DELETE
        // are sent without common parameters or these headers.
        var requestN: Request = request
        if ("POST" == request.method()) {
            requestN = rebuildPostRequest(request)
        } else if ("GET" == request.method()) {
            requestN = rebuildGetRequest(request)
        }
        return requestN
    }

    private fun switchServer(url: String?): String {
        // Replaces the primary host at the start of the URL with the standby host; any other URL
        // is returned unchanged.
        val backUpHost = HttpUrlUtil.realmName_standby + ""
        val hostLength: Int = HttpUrlUtil.realmName.length
        val stringBuilder = StringBuilder()

        if (url!=null && url.length > hostLength && url.startsWith(HttpUrlUtil.realmName)) {
            stringBuilder.append(backUpHost)
            stringBuilder.append(url.substring(hostLength))
        } else return url ?: ""
        return stringBuilder.toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The rebuilt request is the one sent and later retried; the original serves only as its
        // source.
        val request = chain.request()
        val newRequest = rebuildRequest(request)
        return responseget(chain, newRequest)
    }

    fun responseget(chain: Interceptor.Chain, request: Request?): Response {
        // The caller must pass a non-null request. The result is the last response received, which
        // may still be non-200. When no attempt produced a response, the last exception is thrown
        // instead.
        var SecondRequest: Request = request!!
        var mewResponse: Response?
        var startMs: Long // 请求发起的时间
        val localurl = request.url().toString()
        Vklogger.i("First首次请求" + localurl)
        val map: MutableMap<String, String> = HashMap()
        var failure: Exception? = null
        //第一次请求网络接口
        try {
            startMs = System.currentTimeMillis()
            mewResponse = chain.proceed(request)
            try {
                val endMs = System.currentTimeMillis()//结束时间
                val code = mewResponse.code()
                val body = mewResponse.body()
                val source = body?.source()
                if (source != null) {
                    // Requesting Long.MAX_VALUE buffers the whole body. Reading a clone of the
                    // buffer leaves those bytes in place, so the caller can still consume the
                    // response body.
                    source.request(Long.MAX_VALUE)
                    val buffer = source.buffer()
                    var charset = Charset.forName("UTF-8")
                    var bodyString: String? = null
                    if (buffer != null) {
                        bodyString = buffer.clone().readString(charset)
                    }
                    // A body that is not JSON throws here. The inner catch then skips the
                    // remaining map entries, but the first response is still kept and may be
                    // returned.
                    val jsonObject = JSONObject(bodyString)
                    val code1 = jsonObject.opt("code")
                    map["code"] = code1.toString()
                    // code holds the JSON body's code field, while msg is recorded only when the
                    // HTTP status is not 200.
                    if (code != 200) map["msg"] = jsonObject.optString("msg")
                    map["content_length"] = buffer?.size().toString()
                }
                map["host"] = request.url().host()
                map["path"] = request.url().encodedPath()
                map["param"] = getParams(request)
                map["method"] = request.method()
                map["status_code"] = code.toString()
                // endMs is taken before the body is buffered, so time covers only the proceed
                // call.
                map["time"] = (endMs - startMs).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // A first attempt that throws still sends a tracking event carrying fail_msg. It also
            // leaves mewResponse null, so the retry loop can run.
            map["fail_msg"] = e.message.toString()
            failure = e
            mewResponse = null
        }
        // One event is sent per intercept call, describing the first attempt only; retries are not
        // tracked.
        SensorsTracker.trackPageTriggerWithProps("study_center_net_request", "网络请求", map) //当有网络请求返回时，记录到神策
        Vklogger.i("首次respon：" + mewResponse)
        if (mewResponse != null) {
            Vklogger.i("首次responCODE：" + mewResponse.code())
        }
        var retryCount = 0
        val maxRetry = 1
        // Retries run only in release builds; in debug a failed first call reaches the end and
        // its error is thrown.
        if (!ApplicationHelper.isDebug()) {
            // Retries run while there is no response or a non-200 one, and maxRetry of 1 allows at
            // most one retry. A 401 on the first response opens the token reset route and ends the
            // loop without retrying.
            while ((mewResponse == null || mewResponse.code() != 200) && retryCount < maxRetry) {
                if (mewResponse != null && mewResponse.code() == 401) {
                    Vklogger.i("token失效了：" + mewResponse.code())
                    RouterUtil.navigation("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
                    Vklogger.i("跳转重新登陆：")
                    break
                }
                //等待1.5秒后再重试
                try {
                    // Blocks the calling OkHttp thread for 1.5 s. An interrupt restores the
                    // thread's flag and surfaces as InterruptedIOException, which reaches OkHttp
                    // as an I/O failure.
                    Thread.sleep(1500)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    throw InterruptedIOException()
                }
                retryCount++
                Vklogger.i("第" + retryCount + "次重试")
                // The retry copies the sent request and only rewrites its URL, so the rebuilt
                // headers and body carry over. A URL not on the primary host is sent again
                // unchanged.
                SecondRequest = SecondRequest.newBuilder().url(switchServer(localurl)).build()
                try {
                    mewResponse = chain.proceed(SecondRequest)
                } catch (e: Exception) {
                    retryCount++
                    Vklogger.i("第" + retryCount  + "次重试过程中exception")
                    failure = e
                    mewResponse = null
                }
            }
        }
        Vklogger.i("response " + mewResponse + "   ")
        //进行了备用域名尝试
        if (retryCount >= 1 && mewResponse != null && mewResponse.code() == 401) {
            // Reached only when a retry ran and the standby host answered 401. A 401 on the first
            // attempt already navigated inside the loop, and in debug builds no 401 leads to
            // navigation.
            Vklogger.i("token失效了（在备用域名重试中）：" + mewResponse.code())
            RouterUtil.navigation("/user/tokenReset?type=1", ApplicationHelper.getmAppContext())
            Vklogger.i("跳转重新登陆：（在备用域名重试中）")
        }
        // Throws when every attempt failed, so callers see the last error as an IOException.
        return mewResponse ?: throw (failure as? IOException ?: IOException(failure))
    }
}
