/*
 * Routes incoming messages to a business engine from ImEngine, chosen by the JSON field under
 * AbsDataCenter.UNPACK_KEY_BIZ. The single instance owns one GarbageDataCenter. That center takes
 * the messages no engine claims, along with the send and response results, which it matches by
 * data id.
 */
package cn.com.cyvonex.libs.dradetia.core;

import android.text.TextUtils;

import cn.com.cyvonex.libs.dradetia.core.im.BusinessImEngine;
import cn.com.cyvonex.libs.dradetia.core.im.ImEngine;

import com.taobao.accs.base.TaoBaseService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Hands each down message to the business engine registered for its "biz" type; messages no
 * engine takes are kept in the garbage center until one registers.
 */
public final class DataDispatcher {

    private static final DataDispatcher INSTANCE = new DataDispatcher();

    private final GarbageDataCenter garbageDataCenter = new GarbageDataCenter();

    public static DataDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info) {
        try {
            // The bytes are decoded with the platform default charset, and a message that is not a
            // JSON object is logged and dropped rather than kept.
            JSONObject jsonObject = new JSONObject(new String(data));
            String bizType = jsonObject.optString(AbsDataCenter.UNPACK_KEY_BIZ);
            // optString gives "" for a missing field, so such messages skip the lookup and go to
            // the garbage center.
            BusinessImEngine engine = TextUtils.isEmpty(bizType) ? null : ImEngine.getInstance().getBusinessEngine(bizType);
            if (engine != null) {
                // Only the body field reaches the receiver. With a "chat" engine,
                // {"biz":"chat","body":"hi"} delivers "hi"; without one, the raw bytes are kept.
                engine.getReceiver().onReceiveDownData(userId, dataId, jsonObject.optString(AbsDataCenter.UNPACK_KEY_BODY));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        garbageDataCenter.updateWhenReceiveDownData(serviceId, dataId, userId, data, info);
    }

    public void dispatchSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo info) {
        garbageDataCenter.updateAfterSend(dataId, errorCode);
    }

    public void dispatchResponse(String serviceId, String dataId, int code, byte[] data, TaoBaseService.ExtraInfo info) {
        garbageDataCenter.updateWhenResponse(dataId, code, data);
    }

    public List<GarbageMessage> getAllGarbageMessage(String bizType) {
        return garbageDataCenter.getAllGarbageMessage(bizType);
    }
}
