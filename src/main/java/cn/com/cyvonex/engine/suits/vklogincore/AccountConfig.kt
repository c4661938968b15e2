/*
 * Holds the login module's account settings in a process-wide singleton. init records the debug
 * flag, then fills appId, channelId, channelName and clientId from the app's manifest meta-data
 * only where they are still empty, so values set in code before init take precedence. An empty
 * appId or channelId throws in debug mode and is only logged otherwise, both in the setters and in
 * init.
 */
package cn.com.cyvonex.engine.suits.vklogincore

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

object AccountConfig {

    enum class ENV {
        ONLIN, //线上或生产
        PRE,  //准生产
        STAGE //测试环境
    }

    var appId: String = ""
        set(value) {
            // mIsDebug is false until init runs, so setting an empty value before init only logs.
            if (TextUtils.isEmpty(value)) {
                if (mIsDebug) {
                    throw IllegalArgumentException("the appId for AccountConfig can not be null.")
                } else {
                    Log.e("vklogin", "the appId for AccountConfig can not be null.")
                }
            }
            field = value
        }

    var channelId: String = ""
        set(value) {
            if (TextUtils.isEmpty(value)) {
                if (mIsDebug) {
                    throw IllegalArgumentException("the channelId for AccountConfig can not be null.")
                } else {
                    Log.e("vklogin", "the channelId for AccountConfig can not be null.")
                }
            }
            field = value
        }

    var channelName: String = ""

    var clientId: String = ""

    var needCheckAdult: Boolean = true

    /**
     * Defaults to the production environment.
     */
    var env = ENV.ONLIN

    private var mIsDebug = false

    internal fun init(context: Context, isDebug: Boolean) {
        mIsDebug = isDebug

        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // With no meta-data, an empty Bundle makes each lookup return null, so the field falls
        // back to an empty string.
        val metaData = appInfo.metaData ?: Bundle()

        // Example: appId set to "a1" before init stays "a1". If appId is empty and the manifest
        // holds account_app_id as the integer 12345, toString gives "12345". The assignment goes
        // through the setter, so in debug mode an empty result throws here, before the combined
        // check below.
        appId = if (TextUtils.isEmpty(appId)) metaData["account_app_id"]?.toString() ?: "" else appId
        channelId = if (TextUtils.isEmpty(channelId)) metaData["channel_id"]?.toString() ?: "" else channelId
        channelName = if (TextUtils.isEmpty(channelName)) metaData["channel_name"]?.toString() ?: "" else channelName
        clientId = if (TextUtils.isEmpty(clientId)) metaData["client_id"]?.toString() ?: "" else clientId
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            if (mIsDebug) {
                throw IllegalArgumentException("the appId or channelId for AccountConfig can not be null.")
            } else {
                Log.e("vklogin", "the appId or channelId for AccountConfig can not be null.")
            }
        }

    }

    const val DK_APP_ID = "APP_ID_PLACEHOLDER"

    const val HOST_ONLINE = "https://api.learning.example/pub/union-account/"
    const val HOST_PRE = "http://pre-api.learning.example/pub/union-account/"
    const val HOST_STAGE = "http://test-api.learning-qa.example/pub/union-account/"

    const val HOST_ONLINE_PX = "https://account.learning.example/rest/ucaccount/"
    const val HOST_PRE_PX = "https://pre-account.learning.example/rest/ucaccount/"
    const val HOST_STAGE_PX = "http://stage-account.learning-qa.example/rest/ucaccount/"

}
