/*
 * Network-state message for the JS side that holds a code and the source that raised it.
 */
package cn.com.cyvonex.fm.hyper.data;

import cn.com.cyvonex.fm.hyper.base.BaseJsMethodType;

public class NetWorkNotifyCode extends BaseJsMethodType {

    /**
     * eventFrom takes FROM_NET_RECEIVE (0) or FROM_H5_CHECK (1). The no-arg constructor keeps
     * eventFrom at 0 and code at 0.
     */
    public static final int FROM_NET_RECEIVE = 0;
    public static final int FROM_H5_CHECK = 1;

    private int code;
    private int eventFrom = FROM_NET_RECEIVE;

    public NetWorkNotifyCode(int code, int eventFrom){
        this.code  = code;
        this.eventFrom = eventFrom;
    }

    public NetWorkNotifyCode() {
    }

    public int getCode() {
        return code;
    }

    public int getEventFrom() {
        return eventFrom;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEventFrom(int eventFrom) {
        this.eventFrom = eventFrom;
    }
}
