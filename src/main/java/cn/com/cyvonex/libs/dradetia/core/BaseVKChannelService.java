/*
 * Turns channel lifecycle callbacks into file log lines and EmasInfo events built by
 * ErrorMessages, each tagged with an event name and the service id. Subclasses such as CoreService
 * call super first and then do their own dispatch.
 */
package cn.com.cyvonex.libs.dradetia.core;

import com.taobao.accs.base.TaoBaseService;

import dradetia.ErrorMessages;
import dradetia.DradeTiaHolder;

/**
 * Forwards channel callbacks to the held DradeTia for logging and listener events; every call
 * checks the holder first because callbacks can arrive before build2 finishes.
 */
public abstract class BaseVKChannelService extends TaoBaseService {

    @Override
    public void onBind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreService#onBind : " + errorCode);
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("bindService", errorCode, serviceId));
        }

        // A successful bind (code 200) yields a second "connected" event after the "bindService"
        // event carrying the same code.
        if (errorCode == 200 && DradeTiaHolder.getInstance() != null)
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("connected", 200, serviceId));
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // Unbinds are only logged to file and are not sent to the listener.
        if (DradeTiaHolder.getInstance() != null)
            DradeTiaHolder.getInstance().writeLog("CoreService#onUnbind : " + errorCode);
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // Received data is reported with a fixed code of 200 and no file log; the payload itself
        // is not forwarded here.
        if (DradeTiaHolder.getInstance() != null)
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("receMsg", 200, serviceId));
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreService#onSendData : " + errorCode);
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("sendMsg", errorCode, serviceId));
        }
    }

    @Override
    public void onResponse(String serviceId, String deviceId, int errorCode, byte[] data, ExtraInfo extraInfo) {
        if (DradeTiaHolder.getInstance() != null) {
            DradeTiaHolder.getInstance().writeLog("CoreService#onResponse : " + errorCode);
            // Responses are reported under the same "sendMsg" event name as onSendData, with the
            // response's code.
            DradeTiaHolder.getInstance().notifyReceiver(ErrorMessages.buildEmasInfo("sendMsg", errorCode, serviceId));
        }
    }
}
