/*
 * Its fields are final and set once, and status tags what the item is. The audio array is kept as
 * given, not copied, so it must not change after queuing.
 */
package com.cyvonex.iscp.engine.internal;

import org.json.JSONObject;

/**
 * One item of SocketWorker's send queue: the init parameters, a voice package, the last package,
 * or the end of the queue.
 */
public class StructData {

    public enum DataStatus {
        init, voice, last, clear
    }

    public final DataStatus status;

    public final JSONObject initData;

    public final byte[] audio;

    public StructData(DataStatus status, JSONObject initData, byte[] audio) {
        this.status = status;
        this.initData = initData;
        this.audio = audio;
    }
}
