/*
 * Holds the account service's settings in one process-wide object: gateway and account base URLs,
 * an environment choice, and the app, channel and client identifiers. init records the debug flag
 * first, then fills each identifier that is still empty from the application's manifest meta-data,
 * so values assigned in code before init win over meta-data. The appId and channelId setters and
 * the final check in init treat an empty value as an error that throws in debug mode and is only
 * logged otherwise.
 */
package com.cyvonex.vkradio.account

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

/**
 * 账号服务配置
 */
object AccountConfig {

    /**网关环境*/
    const val HOST_ONLINE = "https://mobile.radio-app.example/rest/gw/union-account/"
    const val HOST_PRE = "https://pre-mobile.radio-app.example/rest/gw/union-account/"
    const val HOST_STAGE = "http://test-api.radio-app-qa.example/pub/union-account/"

    /**皮夏环境*/
    const val HOST_ONLINE_PX = "https://account.radio-app.example/rest/ucaccount/"
    const val HOST_PRE_PX = "https://pre-account.radio-app.example/rest/ucaccount/"
    const val HOST_STAGE_PX = "http://stage-account.radio-app-qa.example/rest/ucaccount/"

    /**
     * Values held by env, which starts as ONLIN.
     */
    enum class ENV {
        ONLIN,
        PRE,
        STAGE
    }

    /**服务账号*/
    var appId: String = ""
        set(value) {
            // The check runs before the assignment, so in debug mode an empty value throws and the
            // old value stays; otherwise the empty value is logged and still stored.
            if (TextUtils.isEmpty(value)) {
                if (debugMode) {
                    throw IllegalArgumentException("the appId for AccountConfig can not be null.")
                } else {
                    Log.e("vklogin", "the appId for AccountConfig can not be null.")
                }
            }
            field = value
        }

    /**渠道ID*/
    var channelId: String = ""
        set(value) {
            if (TextUtils.isEmpty(value)) {
                if (debugMode) {
                    throw IllegalArgumentException("the channelId for AccountConfig can not be null.")
                } else {
                    Log.e("vklogin", "the channelId for AccountConfig can not be null.")
                }
            }
            field = value
        }

    /**渠道资源位*/
    var channelName: String = ""

    /**当前客户端ID*/
    var clientId: String = ""

    //当前客户端环境
    var env: ENV =
        ENV.ONLIN

    /**是否为DEBUG模式*/
    var debugMode: Boolean = false

    fun init(context: Context, isDebug: Boolean) {

        // Set before the assignments below, because the appId and channelId setters read debugMode
        // to choose between throwing and logging.
        debugMode = isDebug

        val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // A missing meta-data bundle or key yields "", which in debug mode already throws from the
        // appId setter before the combined check below is reached.
        appId = if (TextUtils.isEmpty(appId)) {
            applicationInfo.metaData?.get("account_app_id")?.toString() ?: ""
        } else {
            appId
        }

        channelId = if (TextUtils.isEmpty(channelId)) {
            applicationInfo.metaData?.get("channel_id")?.toString() ?: ""
        } else {
            channelId
        }

        channelName = if (TextUtils.isEmpty(channelName)) {
            applicationInfo.metaData?.get("channel_name")?.toString() ?: ""
        } else {
            channelName
        }

        clientId = if (TextUtils.isEmpty(clientId)) {
            applicationInfo.metaData?.get("client_id")?.toString() ?: ""
        } else {
            clientId
        }

        // In release mode this logs again after any setter log; channelName and clientId may stay
        // empty without any error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            if (debugMode) {
                throw IllegalArgumentException("the appId or channelId for AccountConfig can not be null.")
            } else {
                Log.e("vklogin", "the appId or channelId for AccountConfig can not be null.")
            }
        }
    }
}
