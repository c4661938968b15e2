/*
 * Contract for message stores fed by channel traffic: insertWhenSend creates a T for an outgoing
 * flag, and the update methods record send results, received data and responses. The UNPACK keys
 * name JSON fields that implementations read from payloads.
 */
package cn.com.cyvonex.libs.dradetia.core;

import com.taobao.accs.base.TaoBaseService;

public abstract class AbsDataCenter<T> {

    protected static final String UNPACK_KEY_STATUS = "status";
    protected static final String UNPACK_KEY_HEADERS = "headers";
    protected static final String UNPACK_KEY_BODY = "body";
    protected static final String UNPACK_KEY_BIZ = "biz";

    public abstract boolean contains(String bizType);

    public abstract T insertWhenSend(String flag);

    public abstract void updateAfterSend(String dataId, int code);

    public abstract void updateWhenReceiveDownData(String serviceId, String dataId, String deviceId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    public abstract void updateWhenResponse(String deviceId, int code, byte[] data);
}
