package com.cyvonex.study.network.online_teacher

import android.net.Uri
import android.os.Build
import com.cyvonex.study.network.Constanst
import com.cyvonex.study.utils.ApplicationHelper
import com.cyvonex.study.utils.DeviceUtils
import com.cyvonex.study.utils.NetWorkUtils
import com.cyvonex.study.utils.ScreenUtil
import com.cyvonex.study.utils.SharePreUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * Description: <线上教师端>
 */
class OnlineComInterceptor : Interceptor {

    /**
     * Every new instance rewrites these keys in the shared companion map, so the last instance
     * created wins. Keys added through addKey stay unless they share a name with one set here.
     */
    init {
        if (commonParams == null) {
            commonParams = HashMap()
        }
        //公共变量，如有变化请更改
        // sn	String	T 应用名称
        //vn	String	T 应用版本号(标准格式：主版本+次版本+修订版本 )
        //vc	String	T 应用版本码(唯一自增id)
        //did	String	T 设备唯一码
        //os	String	T 操作系统
        //ovn	String	T 系统版本号：如iOS 10.0
        //ovc	String	T 系统版本码：如iOS 10.0.0
        //man	String	T 设备厂商
        //mod	String	T 设备型号
        //dis	String	T 屏幕分辨率，格式为垂直分辨率_水平分辨率如：1334_750或者720*1280
        //den	String	T 屏幕密度
        //net	String	T 网络状态: 2g 3g 4g wifi none
        //apn	String	T 移动运营商(中国移动 中国联通 中国电信)
        //lat	String	T 应用当前经纬度(含高度)
        //pj	String	T 项目名称
        //tn	String	T 模块名：如server、room
        //rv	String	T 应用版本类型:A内部测试版、B灰度测版、R正式版
        //epv	String	T 加密解密版本号，默认1.0
        //tz	String	T 时区
        //uk	String	T 客户端唯一id
        //ak	String	T 服务端下发的
        //cur	String	T 国际化标识(国家化)

        // android端将获取设备ANDROID_ID 作为标识，0客户端唯一id
        // uid	String	F 用户ID
        commonParams!!["uid"] = DeviceUtils.getAndroidId(ApplicationHelper.getmAppContext())

        // sn	String	T 应用名称
        // 	tn	String	T 模块名：如server、room
        commonParams!!["tn"] = "10000i"
        // 应用名称,(app:学生pad[toc_studypad、studypad] 学生手机[toc_stu_phone、stu_phone] toc_wxuser, 教师:)
        commonParams!!["app"] = "learn"
        // vn	String	T 应用版本号(标准格式：主版本+次版本+修订版本 )
        commonParams!!["vn"] = DeviceUtils.getVersionCode().toString()
        // vc	String	T 应用版本码(唯一自增id)
        commonParams!!["vc"] = "16777216"
        // os	String	T 操作系统
        commonParams!!["os"] = "a"
        // ovn	String	T 系统版本号：如iOS 10.0
        commonParams!!["ovn"] = "Android ${DeviceUtils.getSystemVersion()}"
        // ovc	String	T 系统版本码：如iOS 10.0.0
        commonParams!!["ovc"] = Build.VERSION.SDK_INT.toString()
        // mod	String	T 设备型号
        commonParams!!["mod"] = DeviceUtils.getSystemModel()
        // man	String	T 设备厂商
        commonParams!!["man"] = DeviceUtils.getDeviceBrand()
        // dis	String	T 屏幕分辨率，格式为垂直分辨率_水平分辨率如：1334_750或者720*1280
        commonParams!!["dis"] =
            ScreenUtil.getScreenHeight(ApplicationHelper.mAppContext).toString() + "_" + ScreenUtil.getScreenWidth(
                ApplicationHelper.mAppContext
            )
        // den	String	T 屏幕密度
        commonParams!!["den"] = SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "density", "3.0")
        // net	String	T 网络状态: 2g 3g 4g wifi none
        commonParams!!["net"] = NetWorkUtils.getNetworkState()
        // apn	String	T 移动运营商(中国移动 中国联通 中国电信)
        commonParams!!["apn"] = NetWorkUtils.getOperatorName()
        // aid	String	T 应用包名
        commonParams!!["aid"] = "com.cyvonex.studypad"
    }

    /**
     * One map shared by every instance and every request. addKey overwrites an existing key of the
     * same name.
     */
    companion object {
        //公共参数

        var commonParams: MutableMap<String, String> = HashMap()

        //添加公参
        fun addKey(key: String, value: String) {
            commonParams!![key] = value
        }

        //移除公参
        fun removeKey(key: String) {
            commonParams!!.remove(key)
        }
    }

    //获取post请求参数内容
    private fun getParamContent(body: RequestBody?): String {
        // Reads the whole body into memory as UTF-8 so it can be parsed as JSON. A null body gives
        // an empty string.
        val buffer: Buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    //重新构建get请求
    private fun rebuildGetRequest(request: Request): Request {
        // 网络切换
        val baseUrl = SharePreUtil.getStringData(
            ApplicationHelper.mAppContext,
            Constanst.EVN_ONLINE_TEACH,
            Constanst.DEFAULT_HOST
        )
        // Only the host is taken from the stored base URL. Path, query and port come from the
        // original request.
        val httpUrl = Uri.parse(baseUrl)
        val getUrlBuild = StringBuilder(
            request.url()
                .newBuilder()
                .host(httpUrl!!.host)
                .build().toString()
        )
        if (baseUrl.contains("https") && !getUrlBuild.contains("https")) {
            getUrlBuild.insert(4, "s")
        }
        val flagPosition = getUrlBuild.lastIndexOf("?")
        val params = commonParams
        if (params != null && params.size > 0) {
            if (flagPosition == -1) {
                getUrlBuild.append("?")
            }
            for (key in params.keys) {
                if (getUrlBuild.indexOf("?") + 1 == getUrlBuild.length) {
                    getUrlBuild.append(key).append("=").append(params[key])
                } else {
                    getUrlBuild.append("&").append(key).append("=").append(params[key])
                }
            }
        }

        // addHeader appends, so any value already on the request is kept alongside these.
        val newRequest = request.newBuilder()
            .url(getUrlBuild.toString())
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("User-Agent", "CYVONEX-android-StudyCenter")
            .addHeader("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader(
                "Authorization",
                SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", "")
            )
            .build()
        return newRequest
    }

    //重新构建post请求
    private fun rebuildPostRequest(request: Request): Request {
        var newBody: RequestBody?
        val oldBody = request.body()
        // Original form fields are copied first and common parameters after them. A name present
        // in both is sent twice.
        if (oldBody is FormBody) {
            val encodedBody: FormBody = oldBody
            val builder: FormBody.Builder = FormBody.Builder()
            for (i in 0 until encodedBody.size()) {
                builder.add(encodedBody.name(i), encodedBody.value(i))
            }
            val params = commonParams

            if (params != null && params.size > 0) {
                for (key in params.keys) {
                    builder.add(key, params[key])
                }
            }
            newBody = builder.build()
        } else if (oldBody is MultipartBody) {
            newBody = oldBody
        } else {
            // An empty body starts a new JSON object; otherwise the body text must parse as a JSON
            // object. put overwrites body fields that share a name with a common parameter.
            try {
                val parameters =
                    if (oldBody != null && oldBody.contentLength() == 0.toLong()) {
                        JSONObject()
                    } else {
                        JSONObject(getParamContent(oldBody))
                    }
                val params = commonParams
                if (params != null && params.size > 0) {
                    for (key in params.keys) {
                        parameters.put(key, params[key])
                    }
                }
                val newRequestBody =
                    RequestBody.create(oldBody?.contentType(), parameters.toString())
                newBody = newRequestBody
            } catch (e: Exception) {
                // 解析失败时保留原请求体
                newBody = oldBody
                e.printStackTrace()
            }
        }
        // Only the host (and https scheme) is taken from the stored base URL; the original path and
        // query are kept. header() replaces existing values, unlike addHeader.
        val postBaseUrl = SharePreUtil.getStringData(
            ApplicationHelper.mAppContext,
            Constanst.EVN_ONLINE_TEACH,
            Constanst.DEFAULT_HOST
        )
        val postUrlBuilder = request.url().newBuilder()
            .host(Uri.parse(postBaseUrl)!!.host)
        if (postBaseUrl.contains("https")) {
            postUrlBuilder.scheme("https")
        }
        val newRequest = request.newBuilder()
            .url(postUrlBuilder.build())
            .header("User-Agent", "CYVONEX-android-StudyCenter")
            .header("Content-Type", "application/json;charset=UTF-8")
            .header("Accept-Language", "zh-Hans-CN;q=1")
            .addHeader(
                "Authorization",
                SharePreUtil.getStringData(ApplicationHelper.getmAppContext(), "Authorization", "")
            )
            .method(request.method(), newBody)
            .build()
        return newRequest
    }

    /**
     * Only POST and GET are rewritten; every other method passes through as it came.
     */
    private fun rebuildRequest(request: Request): Request {
        when {
            "POST" == request.method() -> return rebuildPostRequest(request)
            "GET" == request.method() -> return rebuildGetRequest(request)
            else -> return request
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(rebuildRequest(request))
    }
}
