/*
 * Holds the outcome of a network call as one of three kinds: success, business error or exception.
 * The kind is chosen by the int passed to the constructor, and the result also carries an optional
 * payload, code and error objects.
 */
package com.cyvonex.app.net.util;

import com.cyvonex.app.net.api.ParentBusinessException;

public class NetResult<T> {

    public static final int TYPE_SUCCESS = 0;

    public static final int TYPE_BUSINESS_ERROR = 1;

    public static final int TYPE_EXCEPTION = 2;

    /**
     * A value other than the three constants makes isSuccess, isBusinessError and isException all
     * return false.
     */
    int type;

    /**
     * These fields have no setters and are package-private, so only code in this package can fill
     * them; unset ones read as null or 0.
     */
    ParentBusinessException parentBusinessException;

    Throwable throwable;

    int code;

    T data;


    public NetResult(int type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return type == TYPE_SUCCESS;
    }

    public boolean isBusinessError() {
        return type == TYPE_BUSINESS_ERROR;
    }

    public boolean isException() {
        return type == TYPE_EXCEPTION;
    }


    public ParentBusinessException getParentBusinessException() {
        return parentBusinessException;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
