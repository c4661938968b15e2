package com.cyvonex.study.network;

/**
 * Values of the "code" field of BaseModleNoinfo that mean success.
 */
public class StateCode {

    /**
     * 接口状态码 200 为成功（ApiObserver）
     */
    public static final String STATE_SUCCESS = "200";

    /**
     * 接口状态码 0 为成功（JsonObserver）
     */
    public static final String JSON_SUCCESS = "0";
}
