/*
 * Builds a JSON payload for one login request outcome and sends it to the APM engine as a business
 * or business-error event under a fixed type. It also logs the payload under the vklogin tag. Both
 * methods fill the same fields, and NetLiveData calls them for each result.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import android.util.Log
import apm.ApmEngine
import com.cyvonex.apm.eventenum.EventType
import org.json.JSONObject

object APMTrack {
    val VERIFY_TYPE_SMS = "sms"
    val VERIFY_TYPE_VOICE = "voice"

    /**
     * Event type sent with every event from both methods.
     */
    private var TYPE = "unionLogin"

    fun business(url: String, verifyType: String?, resultCode: Int, error: String = "", countryCode: String?, alias: String?) {
        val data = JSONObject()
        // putOpt skips null values, so a null verifyType, countryCode or alias leaves its key out
        // of the payload, as does a null error in businessError.
        data.putOpt("loginUrl", url)
        data.putOpt("verifyType", verifyType)
        data.putOpt("resultCode", resultCode)
        data.putOpt("error", error)
        data.putOpt("countryCode", countryCode)
        data.putOpt("alias", alias)
        val event: EventType = EventType.business
        val type: String = TYPE
        ApmEngine.getInstance().sendEvent(event, type, data)
        Log.d("vklogin", "business: event=$event, type=$type, content=$data")
    }

    fun businessError(url: String, verifyType: String?, resultCode: Int, error: String?, countryCode: String?, alias: String?) {
        val data = JSONObject()
        data.putOpt("loginUrl", url)
        data.putOpt("verifyType", verifyType)
        data.putOpt("resultCode", resultCode)
        data.putOpt("error", error)
        data.putOpt("countryCode", countryCode)
        data.putOpt("alias", alias)
        val event: EventType = EventType.business_err
        val type: String = TYPE
        ApmEngine.getInstance().sendEvent(event, type, data)
        Log.d("vklogin", "businessError: event=$event, type=$type, content=$data")
    }
}
