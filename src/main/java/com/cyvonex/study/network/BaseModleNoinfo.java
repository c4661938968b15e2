/*
 * Holds the code and msg fields shared by API responses and is used on its own for bodies with no
 * payload. Both fields stay null when a response leaves them out, and code is kept as a string,
 * not a number.
 */
package com.cyvonex.study.network;

import org.jetbrains.annotations.Nullable;

public class BaseModleNoinfo {

    @Nullable
    private String code;

    @Nullable
    private String msg;

    @Nullable
    public final String getCode() {
        return code;
    }

    @Nullable
    public final String getMsg() {
        return msg;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setMsg(@Nullable String msg) {
        this.msg = msg;
    }
}
