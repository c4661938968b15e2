/*
 * Default app-level receiver for the ACCS client: it tells the client which service class handles
 * each service id, and turns app and user bind results into log lines, listener events and
 * follow-up steps. A successful app bind triggers the binding of the core service, and user bind
 * results set or clear the user id on the HTTP and IM engines.
 */
package cn.com.cyvonex.libs.dradetia.core;

import cn.com.cyvonex.libs.dradetia.core.http.HttpEngine;
import cn.com.cyvonex.libs.dradetia.core.im.ImEngine;

import com.taobao.accs.IAppReceiver;

import java.util.HashMap;
import java.util.Map;

import dradetia.ErrorMessages;
import dradetia.DradeTiaHolder;
import dradetia.RookieConstants;
import dradetia.RookieLog;

public final class CoreReceiver implements IAppReceiver {

    /**
     * Static and mutable: DradeTia.registerChannelServices adds or replaces entries before
     * bindApp, and getAllServices returns this map itself.
     */
    public static final Map<String, String> CHANNEL_SERVICE_MAP = new HashMap<>();

    static {
        CHANNEL_SERVICE_MAP.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
        // The core service id is RookieConstants.ENVIRONMENT as read when this class is first
        // loaded.
        CHANNEL_SERVICE_MAP.put(RookieConstants.ENVIRONMENT, "cn.com.cyvonex.libs.dradetia.core.CoreService");
    }

    @Override
    public Map<String, String> getAllServices() {
        return CHANNEL_SERVICE_MAP;
    }

    @Override
    public String getService(String serviceId) {
        // Unknown ids map to an empty string.
        if (CHANNEL_SERVICE_MAP.containsKey(serviceId)) {
            return CHANNEL_SERVICE_MAP.get(serviceId);
        }
        return "";
    }

    @Override
    public void onBindApp(int errorCode) {
        // RookieLog always receives the code; the file log and listener event need a published
        // DradeTia.
        RookieLog.logInfo("onBindApp: " + errorCode);

        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreReceiver#onBindApp : " + errorCode);
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("bindapp", errorCode, null));
        }

        // On success this binds the core service; BaseEngine.initService reads the holder without
        // a null check and relies on the DradeTia constructor publishing before bindApp.
        if (errorCode == 200) BaseEngine.initService();
    }

    @Override
    public void onUnbindApp(int errorCode) {
        RookieLog.logInfo("onUnbindApp: errorCode " + errorCode);
        // Only failed unbinds reach the file log, and no listener event is sent.
        if (errorCode != 200 && DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreReceiver#onUnbindApp : " + errorCode);
        }
    }

    @Override
    public void onBindUser(String userId, int errorCode) {
        RookieLog.logInfo("onBindUser: userId: " + userId + "errorCode: " + errorCode);

        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreReceiver#onBindUser : " + errorCode);
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("binduser", errorCode, null));
        }

        // Only a successful bind sets the id on both engines; a successful unbind below resets
        // them to an empty string.
        if (errorCode == 200) {
            HttpEngine.getInstance().setUserId(userId);
            ImEngine.getInstance().setUserId(userId);
        }
    }

    @Override
    public void onUnbindUser(int errorCode) {
        RookieLog.logInfo("onBindUser: errorCode " + errorCode);

        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreReceiver#onUnbindUser : " + errorCode);
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("unbinduser", errorCode, null));
        }

        if (errorCode == 200) {
            HttpEngine.getInstance().setUserId("");
            ImEngine.getInstance().setUserId("");
        }
    }

    @Override
    public void onData(String userId, String dataId, byte[] data) {
        // The payload bytes are decoded with the platform default charset, only for logging.
        RookieLog.logInfo("onData: userId:" + userId + ";dataId:" + dataId + "; data:" + new String(data));
    }

    @Override
    public void onSendData(String dataId, int errorCode) {
        RookieLog.logInfo("onSendData: dataId:" + dataId + ";errorCode:" + errorCode);
    }
}
