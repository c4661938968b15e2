/*
 * Collects received messages grouped by biz type until a caller takes them. Incoming payloads are
 * parsed as JSON and stored. The send, response and contains hooks of the base contract do nothing
 * here. getAllGarbageMessage hands over a group and forgets it in one step.
 */
package cn.com.cyvonex.libs.dradetia.core;

import android.text.TextUtils;

import com.taobao.accs.base.TaoBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GarbageDataCenter extends AbsDataCenter<Void> {

    private Map<String, List<GarbageMessage>> garbageMessages = new HashMap<>();

    @Override
    public boolean contains(String bizType) {
        return false;
    }

    @Override
    public Void insertWhenSend(String flag) {

        return null;
    }

    @Override
    public void updateAfterSend(String dataId, int code) {

    }

    @Override
    public void updateWhenReceiveDownData(String serviceId, String dataId, String deviceId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {

        try {
            JSONObject jsonObject = new JSONObject(new String(data));
            // optString gives an empty string for a missing key, so payloads without a biz field
            // are dropped below; for {"biz":"a","body":"x"}, a GarbageMessage with body "x" is
            // appended to the list under "a".
            String bizType = jsonObject.optString(UNPACK_KEY_BIZ);
            String content = jsonObject.optString(UNPACK_KEY_BODY);
            if (!TextUtils.isEmpty(bizType)) {

                List<GarbageMessage> msgs = garbageMessages.get(bizType);
                if (msgs == null) {
                    msgs = new ArrayList<>();
                    garbageMessages.put(bizType, msgs);
                }
                msgs.add(new GarbageMessage(deviceId, dataId, content));
            }
        } catch (JSONException e) {
            // A payload that is not valid JSON is only printed and stores nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void updateWhenResponse(String deviceId, int code, byte[] data) {

    }

    public List<GarbageMessage> getAllGarbageMessage(String bizType) {
        // Removes as it returns: a second call for the same biz type, or a call for one never
        // seen, returns null.
        return garbageMessages.remove(bizType);
    }
}
