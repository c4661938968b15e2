/*
 * OkHttp interceptor that appends a fixed set of device and app query parameters to every request
 * URL. The values are read once, when the interceptor is built, and reused for every call.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import android.content.Context
import android.os.Build
import com.cyvonex.appengine.vkconfig.ConfigBean
import com.cyvonex.appengine.vkconfig.ConfigHelper
import com.cyvonex.study.utils.DeviceUtils
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CommonParamsInterceptor(context: Context) : Interceptor {
    /**
     * Public and mutable, so entries changed later apply to later requests. HashMap iteration
     * gives no fixed order for the parameters in the URL.
     */
    val params: HashMap<String, String> = hashMapOf()

    private fun getVersionCode(context: Context): Number {
        val pInfo =
            try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                null
            }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pInfo?.longVersionCode
            ?: -1 else pInfo?.versionCode ?: -1
    }

    /**
     * Falls back to "0.0" if the package lookup throws or versionName is null.
     */
    private fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0.0"
        } catch (e: Exception) {
            "0.0"
        }
    }

    init {
        params["uid"] = DeviceUtils.getAndroidId(context)
        params["mod"] = Build.MODEL
        params["man"] = Build.MANUFACTURER
        params["vn"] = getVersionName(context)
        val configInfo: ConfigBean = ConfigHelper.getConfigInfo()
        params["app"] = configInfo.getApp_name_en()
        params["os"] = "a"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var originalRequest = chain.request()
        var commonParamsUrlBuilder = originalRequest.url().newBuilder();
        for (entry in params) {
            // addQueryParameter appends rather than replaces, so a request that already carries,
            // say, uid ends up with both values.
            commonParamsUrlBuilder.addQueryParameter(entry.key, entry.value)
        }
        val request: Request = originalRequest.newBuilder()
            .url(commonParamsUrlBuilder.build())
            .build()
        return chain.proceed(request)
    }
}
