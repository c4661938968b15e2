package com.cyvonex.app.net.api;

import com.google.gson.annotations.SerializedName;

import me.zeyuan.lib.network.ResponseWrapper;

/**
 * The parent app services' envelope {"code":0,"desc":"success","data":...}; code 0 is success.
 */
public class ParentResponseWrapper<T> implements ResponseWrapper<T> {

    public int code;
    @SerializedName("desc")
    public String message;
    public T data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isOk() {
        return code == 0;
    }
}
