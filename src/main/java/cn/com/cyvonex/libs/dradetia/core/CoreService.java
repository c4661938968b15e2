/*
 * Channel service for the core service id. After the base class logs and notifies, it keeps
 * HttpEngine's init flag in step with bind and unbind of that id. It hands received data, send
 * results and responses to the DataDispatcher singleton.
 */
package cn.com.cyvonex.libs.dradetia.core;

import android.util.Log;

import cn.com.cyvonex.libs.dradetia.core.http.HttpEngine;

import dradetia.RookieConstants;
import dradetia.RookieLog;

public final class CoreService extends BaseVKChannelService {

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo info) {
        super.onBind(serviceId, errorCode, info);
        RookieLog.logError("core service bind errorcode " + errorCode + " serviceId:" + serviceId);
        // The id is matched case-insensitively; binds of other ids, and failed binds, leave the
        // flag as it is.
        if (serviceId.equalsIgnoreCase(RookieConstants.ENVIRONMENT) && errorCode == 200) {
            HttpEngine.getInstance().setInitSuccess(true);
        }
    }

    @Override
    public void onData(String serviceId, String userId, String deviceId, byte[] data, ExtraInfo info) {
        super.onData(serviceId, userId, deviceId, data, info);
        Log.e("im", "onData: " + new String(data));
        // Runs after the base notification, so the listener event fires before dispatch begins.
        DataDispatcher.getInstance().dispatch(serviceId, userId, deviceId, data, info);
    }

    @Override
    public void onSendData(String serviceId, String flag, int errorCode, ExtraInfo info) {
        super.onSendData(serviceId, flag, errorCode, info);
        DataDispatcher.getInstance().dispatchSendData(serviceId, flag, errorCode, info);
    }

    @Override
    public void onResponse(String serviceId, String deviceId, int code, byte[] data, ExtraInfo info) {
        super.onResponse(serviceId, deviceId, code, data, info);
        DataDispatcher.getInstance().dispatchResponse(serviceId, deviceId, code, data, info);
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        super.onUnbind(serviceId, errorCode, extraInfo);
        // Only a successful unbind of the core id clears the flag set in onBind.
        if (serviceId.equalsIgnoreCase(RookieConstants.ENVIRONMENT) && errorCode == 200) {
            HttpEngine.getInstance().setInitSuccess(false);
        }
    }

}
